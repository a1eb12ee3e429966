package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.data.DatabaseManager;
import com.vivo.mobilead.device.oaid.DeviceIdHelper;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.lifecycle.ActivityLifecycleTracker;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.UUID;

/**
 * The ad SDK as the app started it: the app's context and media id, and the SDK's id for this
 * install. {@link #init} starts the SDK's parts: ad records, media cache, downloads (with their file
 * cache), device ids and the anti-fraud device-id request, the activity tracker, and the resending of
 * the reports kept from before.
 */
public class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    private volatile Context context;
    private volatile String appId;
    private String sdkId;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        boolean newApp = this.context != app;
        this.context = app;
        this.appId = appId;
        if (newApp) {
            DatabaseManager.getInstance().initialize(this.context);
            MediaCache.getInstance().init(this.context);
            DownloadUtils.init(this.context);
            DeviceIdHelper.getInstance().setContext(this.context);
            VivoAntiFraud.init(this.context, new VivoAntiFraud.VivoOption(getAppId(), "", this.context.getPackageName(), "",
                    false, true, null), new VivoAntiFraud.IDeviceIdCallback() {
                @Override
                public void onSuccess(String deviceId) {
                    LogUtils.debug("AdManager2", "device id " + deviceId);
                }

                @Override
                public void onError(int code) {
                    LogUtils.w("AdManager2", "no device id: " + code);
                }
            });
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdClickReporter.resendPending();
                }
            });
            if (this.context instanceof Application) {
                ActivityLifecycleTracker.getInstance().register((Application) this.context);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    /** An id of this install of the SDK, kept in the SDK's preferences. */
    public synchronized String getSdkId() {
        if (sdkId == null) {
            sdkId = ConfigManager.getPreferences().getString("sdk_id", null);
            if (sdkId == null) {
                sdkId = UUID.randomUUID().toString();
                ConfigManager.getPreferences().edit().putString("sdk_id", sdkId).apply();
            }
        }
        return sdkId;
    }

    public ContentResolver getContentResolver() {
        return context == null ? null : context.getContentResolver();
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
