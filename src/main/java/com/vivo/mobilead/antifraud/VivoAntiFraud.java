package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.crash.ContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;

import java.util.Collections;
import java.util.Set;

/**
 * The anti-fraud part: started with the app's options, it keeps the device's ids in its store and
 * asks the server for the device id, telling the callback how that went.
 */
public final class VivoAntiFraud {

    /** Told of the server's device id, or of the code of its failure. */
    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    /** What the app tells the anti-fraud part. */
    public static final class VivoOption {
        private final String appId;
        private final String posId;
        private final String packageName;
        private final String channel;
        private final boolean secure;
        private final boolean enabled;
        private final Set<String> excludedItems;

        public VivoOption(String appId, String posId, String packageName, String channel, boolean secure, boolean enabled,
                          Set<String> excludedItems) {
            this.appId = appId;
            this.posId = posId;
            this.packageName = packageName;
            this.channel = channel;
            this.secure = secure;
            this.enabled = enabled;
            this.excludedItems = excludedItems == null ? Collections.<String>emptySet() : excludedItems;
        }

        public String getAppId() {
            return appId;
        }

        public String getPosId() {
            return posId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getChannel() {
            return channel;
        }

        /** Secure mode leaves the phone's hardware details out of what is sent. */
        public boolean isSecure() {
            return secure;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** The id places the app does not want read or written. */
        public Set<String> getExcludedItems() {
            return excludedItems;
        }
    }

    public static volatile VivoOption option;
    private static volatile IDeviceIdCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    /** Starts the part: its context and options, its id store, and the device-id request. */
    public static synchronized void init(Context context, VivoOption sdkOption, IDeviceIdCallback callback) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        ContextHolder.context = app;
        AppContextHolder.context = app;
        option = sdkOption;
        serverIdCallback = callback;
        DeviceIdStore.getInstance().init(sdkOption.getPackageName(), sdkOption.getAppId());
        DeviceIdManager.getInstance().startPolling();
    }
}
