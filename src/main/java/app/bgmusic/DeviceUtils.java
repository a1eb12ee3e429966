/*
 * Static helpers for device facts: the app's version code from PackageManager, the screen size in
 * pixels chosen by API level, and a check for Android 7.x. getPhysicalScreenSize uses window
 * metrics on API 30 and up, the display's real size on API 21 to 29, and DisplayMetrics when
 * neither branch ran.
 */
package app.bgmusic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.RequiresApi;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;

public class DeviceUtils {
    private static final String TAG = null;

    /**
     * From API 28 it uses the long version code, and earlier it widens the int versionCode. If the
     * package is not found, it logs the message and returns 0.
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(StringDecryptor.decryptString(new byte[]{}, 250), StringDecryptor.decryptString(new byte[]{}, 115) + e.getMessage());
        }
        return 0;
    }

    /**
     * w and h start at -1 as a marker that no API branch ran. On API 33 with window bounds of
     * 1080x2400, the result is (1080, 2400).
     */
    public static Pair<Integer, Integer> getPhysicalScreenSize(Context context) {
        int w = -1, h = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size size = getPhysicalScreenSize30(context);
            w = size.getWidth();
            h = size.getHeight();
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 161), StringDecoder.decryptString(new byte[]{}, 193) + size.getWidth() + StringDecryptor.decryptString(new byte[]{}, 117) + size.getHeight());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Size size = getPhysicalScreenSize29(context);
            w = size.getWidth();
            h = size.getHeight();
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 102), StringDecoder.decryptString(new byte[]{}, 115) + size.getWidth() + StringDecryptor.decryptString(new byte[]{}, 105) + size.getHeight());
        }
        // This is reached only below API 21. A helper that found no WindowManager returns 0x0,
        // which passes through as (0, 0) rather than falling back.
        if (w == -1 || h == -1) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        return new Pair<>(w, h);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Size getPhysicalScreenSize29(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 157));
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize fills the point with the display's full size without subtracting system
            // decoration areas.
            display.getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private static Size getPhysicalScreenSize30(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 69));
        if (windowManager != null) {
            // These are the bounds of the current window, which can be smaller than the screen in
            // multi-window mode.
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Rect re = windowMetrics.getBounds();
            return new Size(re.width(), re.height());
        }
        return new Size(0, 0);
    }

    /**
     * This is true only for API levels 24 and 25.
     */
    public static boolean isAndroid7() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

}
