/*
 * Decodes big-endian unsigned shorts and signed ints at an offset. Each byte is masked with 0xff
 * so a negative byte adds no sign bits; for example, ff 01 reads as 65281.
 */
package com.vivo.secboxsdk.protocol;

/** Reads the packet's big-endian numbers. */
public class PacketReader {
    public static int readShort(byte[] bytes) {
        return readShort(bytes, 0);
    }

    public static int readShort(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
    }

    public static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }
}
