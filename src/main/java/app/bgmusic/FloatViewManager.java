/*
 * Groups entry points for showing floating icons over an activity, with string keys and a show
 * delay held as constants. The method bodies are empty, so calls return at once.
 */
package app.bgmusic;

import android.app.Activity;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class FloatViewManager {

    private static final String KEY_EMAIL = StringDecoder.decryptString(new byte[]{}, 136);
    private static final String KEY_QQ = StringDecryptor.decryptString(new byte[]{}, 211);
    private static final String KEY_SHOW_PRIVACY = StringDecryptor.decryptString(new byte[]{}, 216);
    private static final String KEY_SHOW_MORE = StringDecryptor.decryptString(new byte[]{}, 254);
    /**
     * The delay is 2500 ms, the same delay initMusic uses, stored as a boxed Long.
     */
    private static final Long SHOW_DELAY = 2500L;

    public static void showFloatViews(final Activity activity, boolean isFirst) {
    }


    private static void showFeedbackFloatIcon(Activity activity) {
    }


    private static void showMoreGameFloatIcon(Activity activity) {
    }


    private static void showPrivacyIcon(Activity activity) {
    }



}
