package app.sdk.core.util.common;

import android.content.Context;

/** A hidden-string decoder: gives back its text as it is; no key is applied. */
public final class TextDecryptor {
    private TextDecryptor() {
    }

    public static String decrypt(Context context, String text) {
        return text;
    }
}
