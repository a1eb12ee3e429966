package sdk.platform.core.runtime.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.consent.config.SdkBridge;

/** The pay settings the app declares as meta-data in its manifest. */
public final class PayConfigHelper {
    private static final PayConfigHelper INSTANCE = new PayConfigHelper();

    public static PayConfigHelper getInstance() {
        return INSTANCE;
    }

    /** The meta-data value of the name, or "" when the app does not declare it. */
    public String getExtra(String name) {
        Context context = SdkBridge.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
