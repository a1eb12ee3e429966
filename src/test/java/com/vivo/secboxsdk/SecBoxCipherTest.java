package com.vivo.secboxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.PacketParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {

    @Test
    public void aSealedPacketOpensAgainWithItsKey() throws Exception {
        byte[] key = SecBoxCipher.getInstance().generateAdvRandomKey();
        byte[] packet = SecBoxCipher.getInstance().aesEncrypt("order=42".getBytes(StandardCharsets.UTF_8), key);

        PacketParser parser = new PacketParser(packet);
        byte[] plain = SecBoxNative.aesDecrypt(parser.getBody(), key, parser.getIv());
        assertEquals("order=42", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void aPacketWithoutAKeyTokenIsRefused() throws Exception {
        byte[] key = SecBoxCipher.getInstance().generateAdvRandomKey();
        // the token the cipher seals with is one of the SDK's hidden strings, empty here
        byte[] packet = SecBoxCipher.getInstance().aesEncrypt("order=42".getBytes(StandardCharsets.UTF_8), key);
        try {
            SecBoxCipher.getInstance().aesDecrypt(packet, key);
            fail("opened a packet without its key token");
        } catch (SecBoxCipherException e) {
            assertEquals(-20, e.getCode());
        }
    }
}
