/*
 * Gate for OUID lookups: init records whether OuidManager supports the device and marks the shared
 * OuidState as initialized, and both isSupported and readOuid throw a RuntimeException until init
 * has run. The application context is always passed down.
 */
package app.identity.vendor.ouid.sdk.api;

import android.content.Context;

import app.identity.core.ouid.support.OuidManager;
import app.identity.core.ouid.support.OuidState;

public class DeviceIdSdk {

    public static boolean isSupported() {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        } else {
            return OuidState.supported;
        }
    }

    public static void init(Context context) {
        OuidState.supported = OuidManager.Holder.INSTANCE.isSupported(context.getApplicationContext());
        OuidState.initialized = true;
    }

    public static String readOuid(Context context) {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        } else {
            return OuidManager.Holder.INSTANCE.queryId(context.getApplicationContext(), "OUID");
        }
    }

}
