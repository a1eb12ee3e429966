/*
 * Computes a CRC-64 over a string's UTF-8 bytes with the reflected ECMA-182 polynomial and a
 * 256-entry table built once. The register starts at all ones and is inverted at the end.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;

/** The SDK's 64-bit checksum of a string (CRC-64, ECMA-182 polynomial), used to sign request params. */
public class Wave {
    private static final long POLY = 0xC96C5795D7870F42L;
    private static long[] table;

    public static synchronized void init() {
        if (table != null) {
            return;
        }
        long[] t = new long[256];
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int j = 0; j < 8; j++) {
                // Each round drops the low bit and folds in the polynomial when that bit was 1;
                // after 8 rounds t[i] is the CRC of byte i.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ POLY : crc >>> 1;
            }
            t[i] = crc;
        }
        table = t;
    }

    public static long waveStringNet(String text) {
        init();
        long crc = -1L;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            // The & 0xff removes the sign extension of a negative byte and selects the table slot.
            crc = table[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return ~crc;
    }
}
