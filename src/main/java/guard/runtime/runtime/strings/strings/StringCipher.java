package guard.runtime.runtime.strings.strings;

import java.nio.charset.StandardCharsets;

/** Hidden-string call: gives back the bytes as they are, as a string; no key is applied. */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decryptString(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
