/*
 * Reads text files bundled in the app's assets. hasAsset checks that a name appears in its
 * directory's listing before readAsset opens it, so a missing asset gives an empty string rather
 * than an exception. Both methods are static and keep no state, and I/O failures are printed and
 * swallowed.
 */
package ad.sdk.util.thread;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.message.dispatch.base.SingletonBase;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AssetReader extends SingletonBase {

    /**
     * Splits fname at the last occurrence of a string from decryptString into a directory part and
     * a bare name, then scans AssetManager.list for that directory for an exact match. A null or
     * empty name returns false at once.
     */
    public static boolean hasAsset(String fname, Context ctx) {
        if (TextUtils.isEmpty(fname)) {
            return false;
        }
        AssetManager mgr = ctx.getAssets();
        try {
            String path = "";
            // The test is "> 0", so a match at index 0, or no match at all, leaves path empty and
            // the root of the assets is listed.
            if (fname.lastIndexOf(StringDecryptor.decryptString(new byte[]{},20)) > 0) {
                path = fname.substring(0, fname.lastIndexOf(StringDecoder.decryptString(new byte[]{68},107)));
                fname = fname.substring(fname.lastIndexOf(StringDecryptor.decryptString(new byte[]{},55)) +1, fname.length());
            }

            String[] list = mgr.list(path);
            if (list != null) {
                for (String ele : list) {
                    if (ele.equals(fname)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String readAsset(String fname, Context ctx) {
        String out = "";
        if (hasAsset(fname, ctx)) {
            try {
                InputStream is = ctx.getAssets().open(fname);
                // The buffer is sized from available() and filled by a single read call, so the
                // whole file is held in memory at once.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // API 19 and above use the StandardCharsets constant, and older levels look the
                // charset up by a name returned from StringDecryptor.
                if (Build.VERSION.SDK_INT >= 19) {
                    out = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    out = new String(buffer, Charset.forName(StringDecryptor.decryptString(new byte[]{},178)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return out;
    }
}
