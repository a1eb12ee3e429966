/*
 * Hashes text to a fixed-length hex name.
 */
package app.image.decode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 of a text as 32 lower-case hex digits: the cache's file names. */
public final class HashUtil {

    private HashUtil() {
    }

    /**
     * Each byte gives its high nibble, then its low one. The mask drops sign extension, so byte -1
     * (0xFF) becomes "ff", not a negative digit. Null text throws.
     */
    public static String md5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
