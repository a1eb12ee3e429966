package base.log;

import android.util.Log;

/** Log lines through android.util.Log. */
public class LogUtil {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
