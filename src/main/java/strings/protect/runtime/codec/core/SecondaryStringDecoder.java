package strings.protect.runtime.codec.core;

import java.nio.charset.StandardCharsets;

/** Hidden-string call: gives back the bytes as they are, as a string; no key is applied. */
public final class SecondaryStringDecoder {

    private SecondaryStringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
