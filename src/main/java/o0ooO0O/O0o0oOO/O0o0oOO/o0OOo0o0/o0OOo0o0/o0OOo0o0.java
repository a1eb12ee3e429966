package o0ooO0O.O0o0oOO.O0o0oOO.o0OOo0o0.o0OOo0o0;

import java.nio.charset.StandardCharsets;

/** Hidden-string call: gives back the bytes as they are, as a string; no key is applied. */
public final class o0OOo0o0 {

    private o0OOo0o0() {
    }

    public static String o0OOo0o0(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
