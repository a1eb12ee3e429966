package ad.sdk.util.thread;

import app.crypto.StringDecoder;

/** Hidden keys shared by the attribution side and the readers of its ids. */
public final class StringConstants {
    public static final String stringAt46 = StringDecoder.decode(new byte[]{}, 46);
    public static final String stringAt84 = StringDecoder.decode(new byte[]{}, 84);
    public static final String stringAt143 = StringDecoder.decode(new byte[]{}, 143);

    private StringConstants() {
    }
}
