/*
 * Converts text to and from hex through HexBytes, using the platform default charset, and decode
 * returns "" when fromHex gives null.
 */
package ad.sdk.util.thread;

public final class StringCodec {
    public static String encode(String text) {
        return HexBytes.toHex(text.getBytes());
    }

    public static String decode(String text) {
        byte[] raw = HexBytes.fromHex(text);
        if (raw != null) {
            return new String(raw);
        }
        return "";
    }
}
