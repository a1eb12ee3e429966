package app.image.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The text encodings the image files are written in. */
public final class Encodings {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Encodings() {
    }
}
