package guard.strings.crypto.runtime.cipher;

import java.nio.charset.StandardCharsets;

/** Hidden-string call: gives back the bytes as they are, as a string; no key is applied. */
public final class TextCipher {

    private TextCipher() {
    }

    public static String decryptString(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
