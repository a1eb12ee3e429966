/*
 * Static entry points the game calls: initSdk starts the client, and the other methods pass their
 * arguments unchanged to the proxy client from SdkInitManager. A static privacy flag links
 * onPrivacyAgreed to a later initSdk. If SdkInitManager.initialize throws a RuntimeException,
 * CrashReporter records it and startBuiltInClient sets up clients through ClientPolicyImpl
 * instead.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.load.SdkInitManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;
import java.util.Map;

/**
 * The game-union SDK's open API. Its calls go to the client proxy of SdkInitManager, which queues them
 * until the SDK's client is set up and then runs them on it; the client hands them on to UnionSdkManager.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    /**
     * Set by onPrivacyAgreed and never cleared. It is read only at initSdk, so an agreement after
     * the start reaches the client only through the proxy call.
     */
    private static boolean privacyAgreed;

    private static ISdkClient client() {
        return SdkInitManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, boolean isDebug) {
        VivoConfigInfo configInfo = new VivoConfigInfo();
        // The short form ties self-check to the debug flag and leaves other settings at their
        // defaults.
        configInfo.setSelfCheck(isDebug);
        initSdk(context, appId, isDebug, configInfo);
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        // Log output follows isDebug for the whole process; it is set before anything else runs.
        LOG.DEBUG = isDebug;
        if (privacyAgreed) {
            // the player agreed before the start
            configInfo.setPassPrivacy(true);
        }
        // CrashReporter is set up before initialize so the catch below can report through it.
        CrashReporter.getInstance().init(context);
        try {
            SdkInitManager.getInstance().initialize(context, appId, configInfo);
        } catch (RuntimeException e) {
            // a start-up check failed: reported, and the built-in clients are set up as the loader sets them
            CrashReporter.getInstance().report(e, false);
            startBuiltInClient(context, appId, configInfo);
        }
    }

    private static void startBuiltInClient(Context context, String appId, VivoConfigInfo configInfo) {
        SdkInitManager manager = SdkInitManager.getInstance();
        IClientPolicy policy = new ClientPolicyImpl();
        // The degraded client is set first. The full client is then built from the app's collected
        // activities, with appType passed as the policy's pay-safe type.
        SdkInitManager.setSdkClient(manager, policy.createDegradeClient(context));
        ISdkClient client = SdkInitManager.setLoadedClient(manager,
                policy.createClient(context, appId, manager.collectActivityInfo(context), configInfo.getAppType()));
        Map<String, String> config = SdkInitManager.getConfigParams(manager);
        // configInfo's settings are added to the manager's config params before startInit gets
        // them.
        configInfo.appendToMap(config);
        // This SdkInitCallback only logs. The game hears of the finish through configInfo's
        // InitCallback, which may be null.
        SdkInitManager.getInitializer(manager).startInit(client, context, appId, config, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(TAG, "client ready");
            }
        }, configInfo.getInitCallback());
    }

    /** A call before the start waits for it; the agreement also lets the start begin at once. */
    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
        // The flag is set before forwarding, so an initSdk that runs afterwards marks passPrivacy
        // even when the game passed its own config.
        client().onPrivacyAgreed(context);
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
        // The open names and the client methods differ: missed-order handlers register as
        // order-result handlers, and queryMissOrderResult calls queryOrderResult.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String transNo) {
        client().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> orders, boolean paySuccess) {
        client().reportOrderComplete(orders, paySuccess);
    }
}
