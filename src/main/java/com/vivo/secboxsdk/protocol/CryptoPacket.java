package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A sealed packet. Layout (big-endian): magic int, total length int, reserved short, version short
 * (500), then the header (key token, key version int, encrypt type int) and the fields iv, encrypted
 * key, aad, tag, checksum (each a short length and its bytes), then the body (an int length and its bytes).
 */
public class CryptoPacket {
    public static final int MAGIC = 0x53425850;
    public static final int VERSION = 500;

    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] body;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private byte[] aad;
    private byte[] tag;
    private byte[] checksum;

    public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] body, byte[] iv, byte[] encryptedKey) {
        this.keyToken = keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.body = body;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public void setAad(byte[] aad) {
        this.aad = aad;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    private static void writeField(DataOutputStream out, byte[] field) throws IOException {
        if (field == null) {
            out.writeShort(0);
        } else {
            out.writeShort(field.length);
            out.write(field);
        }
    }

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream rest = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(rest);
            writeField(out, keyToken == null ? null : keyToken.getBytes(StandardCharsets.UTF_8));
            out.writeInt(keyVersion);
            out.writeInt(encryptType);
            writeField(out, iv);
            writeField(out, encryptedKey);
            writeField(out, aad);
            writeField(out, tag);
            writeField(out, checksum);
            out.writeInt(body == null ? 0 : body.length);
            if (body != null) {
                out.write(body);
            }
            out.flush();

            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(packet);
            head.writeInt(MAGIC);
            head.writeInt(12 + rest.size());
            head.writeShort(0);
            head.writeShort(VERSION);
            head.write(rest.toByteArray());
            head.flush();
            return packet.toByteArray();
        } catch (IOException e) {
            // a byte array stream does not fail
            throw new IllegalStateException(e);
        }
    }
}
