package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.client.load.SdkInitManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.HashMap;
import java.util.List;

/**
 * The game-union SDK's open API. The SDK's start runs its start-up checks and client loading
 * (SdkInitManager); the calls go to the built-in client that the client policy makes, which hands
 * them on to UnionSdkManager.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    // before the start the built-in client takes the calls; UnionSdkManager, not started, lets them go
    private static ISdkClient client = new DefaultSdkClient();
    private static boolean started;
    private static boolean privacyAgreed;

    private static ISdkClient client() {
        return client;
    }

    public static void initSdk(Context context, String appId, boolean isDebug) {
        VivoConfigInfo configInfo = new VivoConfigInfo();
        configInfo.setSelfCheck(isDebug);
        initSdk(context, appId, isDebug, configInfo);
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        LOG.DEBUG = isDebug;
        if (privacyAgreed) {
            // the player agreed before the start
            configInfo.setPassPrivacy(true);
        }
        CrashReporter.getInstance().init(context);
        try {
            SdkInitManager.getInstance().initialize(context, appId, configInfo);
        } catch (RuntimeException e) {
            // a start-up check failed: reported, and the built-in client is used
            CrashReporter.getInstance().report(e, false);
        }
        client = new ClientPolicyImpl().createClient(context, appId,
                SdkInitManager.getInstance().collectActivityInfo(context), configInfo.getAppType());
        HashMap<String, String> config = new HashMap<String, String>();
        configInfo.appendToMap(config);
        try {
            client().initSdk(context, appId, config, new SdkInitCallback() {
                @Override
                public void onInitFinished() {
                    LOG.i(TAG, "client ready");
                }
            }, configInfo.getInitCallback());
            started = true;
            if (privacyAgreed) {
                client().onPrivacyAgreed(context);
            }
        } catch (IllegalArgumentException e) {
            // the client refuses the start (no app id, not on the main thread): reported, the SDK stays off
            LOG.e(TAG, "the SDK did not start", e);
            CrashReporter.getInstance().report(e, false);
        }
    }

    /** Before the start the agreement is kept for it; after, the SDK starts its work. */
    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
        if (started) {
            client().onPrivacyAgreed(context);
        }
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String transNo) {
        client().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> orders, boolean paySuccess) {
        client().reportOrderComplete(orders, paySuccess);
    }
}
