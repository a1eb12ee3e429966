/* Stand-in for the XML scene engine's xfermode helper (theme.engine.core.util.XfermodeUtils): an xfermode attribute names a Porter-Duff mode. */
package theme.engine.core.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.Locale;

public final class XfermodeUtils {
    private XfermodeUtils() {
    }

    /** "dst_out" gives the DST_OUT mode; an unknown name throws IllegalArgumentException. */
    public static Xfermode parse(String name) {
        return new PorterDuffXfermode(PorterDuff.Mode.valueOf(name.trim().toUpperCase(Locale.ROOT)));
    }
}
