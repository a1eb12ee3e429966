/*
 * Turns byte arrays, and digests of strings, into hex text. toHex maps each byte through byteToHex
 * and the HEX_DIGITS table. hashToHex and digestHex each hash a string's platform-default bytes
 * with an algorithm named by a returned string. digestHex formats bytes by integer arithmetic
 * rather than through the table.
 */
package ad.sdk.util.thread;

import java.security.MessageDigest;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class HashUtil {
    /**
     * Sixteen entries indexed by a nibble value from 0 to 15, and byteToHex relies on both the
     * count and the order.
     */
    public static final String[] HEX_DIGITS = new String[]{
            StringDecryptor.decryptString(new byte[]{}, 155),
            StringDecoder.decryptString(new byte[]{}, 156),
            StringDecryptor.decryptString(new byte[]{}, 118),
            StringDecryptor.decryptString(new byte[]{}, 70),
            StringDecryptor.decryptString(new byte[]{}, 174),
            StringDecoder.decryptString(new byte[]{}, 185),
            StringDecoder.decryptString(new byte[]{}, 80),
            StringDecoder.decryptString(new byte[]{}, 95),
            StringDecryptor.decryptString(new byte[]{}, 176),
            StringDecoder.decryptString(new byte[]{}, 175),
            StringDecryptor.decryptString(new byte[]{}, 2),
            StringDecryptor.decryptString(new byte[]{}, 151),
            StringDecryptor.decryptString(new byte[]{}, 140),
            StringDecoder.decryptString(new byte[]{}, 126),
            StringDecryptor.decryptString(new byte[]{}, 22),
            StringDecoder.decryptString(new byte[]{}, 98),
    };

    /**
     * Appends two table entries per byte in array order. An empty array gives "", and a null array
     * throws.
     */
    public static String toHex(final byte[] array) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; ++i) {
            sb.append(byteToHex(array[i]));
        }
        return sb.toString();
    }

    public static String hashToHex(final String s) {
        String hex = null;
        try {
            // hex is set before hashing, so if the algorithm lookup or the digest throws, the
            // result is this copy of s. A null s makes this line throw, and null is returned.
            hex = new String(s);
            final MessageDigest instance = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 168));
            hex = toHex(instance.digest(hex.getBytes()));
        }
        catch (Exception ex) {}
        return hex;
    }

    public static String digestHex(final String s) {
        try {
            final byte[] digest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{-13, -73, -126}, 190)).digest(s.getBytes());
            final StringBuilder sb = new StringBuilder();
            // Example: byte -1 becomes 0xFF, then ORed gives "ffffffff" and substring(6) gives
            // "ff". Byte 10 gives "ffffff0a" and then "0a", so every byte yields exactly two
            // digits with any leading zero kept.
            for (int length = digest.length, i = 0; i < length; ++i) {
                // Pad to eight hex digits, then keep the last two.
                sb.append(Integer.toHexString((digest[i] & 0xFF) | 0xFFFFFF00).substring(6));
            }
            return sb.toString();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // On failure this returns an empty string, whereas hashToHex returns its input.
            return "";
        }
    }

    public static String byteToHex(final byte b) {
        // Maps the signed byte onto 0 to 255. For example, -1 becomes 255, giving indices 15 and
        // 15, and 58 gives indices 3 and 10.
        int n = b;
        if (n < 0) {
            n += 256;
        }
        return HashUtil.HEX_DIGITS[n / 16] + HashUtil.HEX_DIGITS[n % 16];
    }
}
