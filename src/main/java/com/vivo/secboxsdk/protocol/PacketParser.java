/*
 * Reads, all at once in the constructor, the layout that CryptoPacket.toBytes writes. It checks
 * the magic, skips the 12-byte fixed head, then moves a cursor through the key token, the two
 * header ints, the five short-length fields and the int-length body. Parsing stops at the first
 * part that does not fit, so that part and every later one stay null.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;

/** Reads a packet that CryptoPacket wrote; a part it can't read is null. */
public class PacketParser {
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] aad;
    private byte[] tag;
    private byte[] checksum;
    private byte[] body;
    /**
     * Cursor into data; field() and parse() advance it past each part they read.
     */
    private int pos;
    private final byte[] data;

    public PacketParser(byte[] data) {
        this.data = data;
        parse();
    }

    /**
     * Reads a 2-byte length at pos, then that many bytes: 00 03 61 62 63 gives a 3-byte array and
     * moves pos by 5. A length running past the end throws, and parse() catches it.
     */
    private byte[] field() {
        int len = PacketReader.readShort(data, pos);
        pos += 2;
        if (pos + len > data.length) {
            throw new IndexOutOfBoundsException("field past the packet's end");
        }
        byte[] out = new byte[len];
        System.arraycopy(data, pos, out, 0, len);
        pos += len;
        return out;
    }

    private void parse() {
        try {
            // A wrong magic leaves every part null, and a buffer under 4 bytes throws here with
            // the same result.
            if (PacketReader.readInt(data, 0) != CryptoPacket.MAGIC) {
                return;
            }
            // Skips magic, total length, reserved short and version (4+4+2+2 = 12); the length and
            // version are not checked.
            pos = 12;
            String keyToken = new String(field(), StandardCharsets.UTF_8);
            int keyVersion = PacketReader.readInt(data, pos);
            int encryptType = PacketReader.readInt(data, pos + 4);
            pos += 8;
            header = new CryptoHeader(keyToken, keyVersion, encryptType);
            iv = field();
            encryptedKey = field();
            aad = field();
            tag = field();
            checksum = field();
            int bodyLen = PacketReader.readInt(data, pos);
            pos += 4;
            // The body length is a signed int, so a negative or overlong value leaves body null
            // while the header and fields already read stay set.
            if (bodyLen < 0 || pos + bodyLen > data.length) {
                return;
            }
            body = new byte[bodyLen];
            System.arraycopy(data, pos, body, 0, bodyLen);
        } catch (IndexOutOfBoundsException e) {
            // a short packet: what was read stays, the rest is null
        }
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getAad() {
        return aad;
    }

    public byte[] getTag() {
        return tag;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public byte[] getBody() {
        return body;
    }
}
