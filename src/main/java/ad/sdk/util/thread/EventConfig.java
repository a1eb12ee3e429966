/*
 * Static helpers that read facts about the app's environment from a Context: a resource id looked
 * up by name, a label for the active network's type, the screen size class and manifest meta-data.
 * It also holds a decimal division helper and a call that sets fixed system UI flags on an
 * activity window. The methods are independent and keep no state. The methods that take a Context,
 * other than isLargeScreen, return 0 or an empty string when the context is null or the lookup
 * fails.
 */
package ad.sdk.util.thread;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.math.BigDecimal;

public final class EventConfig {
    public static int getDefaultResourceId(Context context) {
        // Resolves one fixed name and type pair through getResourceId.
        return context == null ? 0 : getResourceId(context, StringDecryptor.decryptString(new byte[]{}, 137), StringDecryptor.decryptString(new byte[]{}, 72));
    }

    public static int getResourceId(Context context, String ident, String type) {
        if (context == null) {
            return 0;
        }
        int resourceId = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            // getIdentifier itself returns 0 when no resource matches, so a missing resource and a
            // missing package both give 0.
            return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(ident, type, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return resourceId;
        }
    }

    public static double divide2(double dividend, double divisor, int scale) {
        // Building each BigDecimal from Double.toString keeps the short decimal form, so 0.1 stays
        // 0.1 rather than its binary expansion. Rounding mode 4 is half-up, so divide2(2, 3, 2)
        // gives 0.67. A zero divisor throws ArithmeticException to the caller.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo netinfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 179))).getActiveNetworkInfo();
            // When there is no active network, or it is neither connected nor connecting, the
            // method falls through to the empty string.
            if (netinfo != null && netinfo.isConnectedOrConnecting()) {
                if (netinfo.getTypeName().toLowerCase().equals(StringDecryptor.decryptString(new byte[]{}, 99))) {
                    return StringDecoder.decodeString(new byte[]{}, 216);
                }
                // This default label is kept for any subtype the switch does not list. Subtypes 5
                // and 12 map to the same label.
                String subName = StringDecryptor.decryptString(new byte[]{}, 86);
                switch (netinfo.getSubtype()) {
                    case 3:
                        subName = StringDecryptor.decryptString(new byte[]{}, 117);
                        break;
                    case 5:
                        subName = StringDecryptor.decryptString(new byte[]{}, 116);
                        break;
                    case 6:
                        subName = StringDecoder.decodeString(new byte[]{}, 244);
                        break;
                    case 7:
                        subName = StringDecryptor.decryptString(new byte[]{}, 76);
                        break;
                    case 8:
                        subName = StringDecryptor.decryptString(new byte[]{}, 35);
                        break;
                    case 9:
                        subName = StringDecoder.decodeString(new byte[]{}, 127);
                        break;
                    case 10:
                        subName = StringDecryptor.decryptString(new byte[]{}, 138);
                        break;
                    case 12:
                        subName = StringDecryptor.decryptString(new byte[]{}, 116);
                        break;
                    case 13:
                        subName = StringDecoder.decodeString(new byte[]{}, 90);
                        break;
                    case 14:
                        subName = StringDecoder.decodeString(new byte[]{}, 171);
                        break;
                    case 15:
                        subName = StringDecryptor.decryptString(new byte[]{}, 162);
                        break;
                }
                return subName;
            }
        }
        return "";
    }

    public static boolean isLargeScreen(Context activity) {
        // Keeps only the screen size bits of screenLayout. Values of 3 and above are the large and
        // extra-large size classes.
        return (activity.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static void enterImmersiveMode(Activity activity) {
        // The flags are applied only on API level 19 or later, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            // Flag 128 asks for the meta-data bundle. If the manifest has none, metaData is null,
            // and the resulting exception makes the method return the empty string.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (ai.metaData.get(key) != null) {
                // Concatenating onto the empty string turns any value type, such as an integer,
                // into its text form.
                value = value + ai.metaData.get(key);
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }
}
