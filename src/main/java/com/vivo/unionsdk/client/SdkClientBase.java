/*
 * Holds the setup shared by clients. initSdk parses params into configInfo and hands privacy and
 * app type to UnionStarter. It then requires the main looper and a non-empty access key, and
 * compares the process name against the configured main process. In a secondary process it sets
 * subProcess and stops. Otherwise it initializes the core managers, records state 1 and starts
 * hooking; the hook task loads plugins, records state 2 and calls onInitFinished. The same
 * StateManager value is moved to 3 and then 4 by registerLoginInfo. Several ISdkClient methods get
 * empty defaults here for subclasses to override.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppInitializer;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.UnionStarter;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.internal.lifecycle.StateManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.realname.call.CallHandlerFactory;
import com.vivo.unionsdk.plugin.loader2.PluginLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.HookManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientEnvironment;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Base client: checks the running process and does the common initialization.
 */
public abstract class SdkClientBase implements ISdkClient {
    // not main process
    public boolean subProcess;

    /**
     * Created once per client and filled by initSdk from the caller's params; subclasses read it
     * after super.initSdk, and a second initSdk parses into this same object.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    /**
     * Throws IllegalArgumentException when called off the context's main looper or with a null or
     * empty accessKey. The expected process name defaults to the package name when the config
     * gives none, and app type -1 becomes 1 on the passed config. Returns true and leaves
     * subProcess alone on a name match; otherwise sets subProcess to true and returns false.
     * Nothing here sets subProcess back to false.
     */
    private boolean checkCurrentProcess(Context context, String accessKey, VivoConfigInfo params) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 70));
        }

        if (TextUtils.isEmpty(accessKey)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 168));
        }

        String mainProcessName = params.getProcessName();
        if (TextUtils.isEmpty(mainProcessName))
        {
            // Example: with no process name configured and package com.example.game, a call from a
            // process named com.example.game:push compares unequal and marks this client as a
            // secondary process.
            mainProcessName = context.getPackageName();
        }

        if (params.getAppType() == -1) {
            params.setAppType(1);
        }

        String currentProcessName = Helpers.getCurrentProcessNameNew(context);

        String logMessage = StringDecoder.decode(new byte[]{}, 63) + mainProcessName
                + StringDecryptor.decrypt(new byte[]{}, 249) + currentProcessName;
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 61), logMessage);

        // The comparison is exact String equality, so a null current process name also marks a
        // secondary process.
        if (!mainProcessName.equals(currentProcessName)) {
            subProcess = true;
            return false;
        }
        return true;
    }

    @Override
    public void initSdk(final Context context, final String accessKey, final Map<String, String> params, final SdkInitCallback sdkCallback, final InitCallback initCallback) {

        // fill ConfigInfo
        configInfo.fromMap(params);
        configInfo.setInitCallback(initCallback);

        // Runs before checkCurrentProcess, so UnionStarter sees the app type as parsed from
        // params, -1 included, not the 1 substituted there; it also runs in secondary processes.
        UnionStarter.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());

        // stop here when not running in the main process
        checkCurrentProcess(context, accessKey, configInfo);
        // The early return reads the field that checkCurrentProcess sets, and subclasses read the
        // same field after this method returns.
        if (subProcess) {
            return;
        }

        Wave.init();
        AppInitializer.init(context);
        ChannelInfoManager.getInstance().init(context);
        // ConfigManager is initialized here before updateProductFlag asks it to fetch
        // configuration.
        ConfigManager.getInstance().init(context);

        updateProductFlag(context);

        VerifyManager.getInstance().setAccessKey(accessKey);
        // State 1 marks the synchronous setup as done; state 2 comes later from the hook task.
        StateManager.getInstance().setState(1);

        // The hook setting is read from the raw params map by key, not from configInfo, and the
        // remaining work is handed to HookManager as a SafetyTask, which decides when doTask runs.
        HookManager.startHook(context, params.get(StringDecryptor.decrypt(new byte[]{}, 26)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 117));

                // load plugin
                PluginLoader.loadPlugins(ClientEnvironment.getContext(), params);

                // State 2 and onInitFinished follow plugin loading; sdkCallback must be non-null,
                // or the call inside the task throws NullPointerException.
                StateManager.getInstance().setState(2);

                sdkCallback.onInitFinished();
            }
        });
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // ChannelInfoManager is initialized only in the main-process branch of initSdk.
        ChannelInfoManager.getInstance().register(callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String openAuthToken, String userName, String level) {
        // Example: state 2 after init, or 1 before the hook task finished, ends at 4 after passing
        // through 3; a state already above 2, such as 4, is left as is, so repeated calls do not
        // step it again.
        if (StateManager.getInstance().getState() <= 2) {
            StateManager.getInstance().setState(3);
            StateManager.getInstance().setState(4);
        }
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo creditPayInfo, VivoPayCallback callback) {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo withholdPayInfo, VivoPayCallback callback) {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override
    public void gameVibrate(int vibrateEffect) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // Fills a HashMap through five put calls, two of them with the activity's package name
        // under different keys, and passes it along with that package name to
        // JumpUtils.jumpToGameCenter.
        HashMap<String, String> bundle = new HashMap<String, String>();
        bundle.put(StringDecoder.decode(new byte[]{}, 111), StringDecryptor.decrypt(new byte[]{}, 233));

        String packageName = activity.getPackageName();
        bundle.put(StringDecoder.decode(new byte[]{}, 170), packageName);

        String callingPkgName = activity.getPackageName();
        bundle.put(StringDecoder.decode(new byte[]{}, 23), callingPkgName);

        bundle.put(StringDecoder.decode(new byte[]{}, 77), StringDecryptor.decrypt(new byte[]{}, 185));

        bundle.put(StringDecryptor.decrypt(new byte[]{}, 31), StringDecryptor.decrypt(new byte[]{}, 160));


        String callPackageName = activity.getPackageName();
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 189), callPackageName, bundle);
    }

    private void updateProductFlag(final Context context) {
        // One of two setting names is chosen by Helpers.isVivoMobile, and the same name is used
        // both to read the fetched setting and to store the result.
        final String productType = Helpers.isVivoMobile() ? StringDecryptor.decrypt(new byte[]{}, 97) : StringDecoder.decode(new byte[]{}, 231);
        ConfigManager.getInstance().fetchConfig(context.getPackageName(), new ConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated() {
                String filterProducts = ConfigManager.getInstance().getSetting(productType, "");
                // True only when the setting is non-empty and contains either the fixed marker or
                // this device's product name. Example: an empty setting stores false, and a
                // setting that lists the product name stores true.
                boolean value = !TextUtils.isEmpty(filterProducts) && (filterProducts.contains(StringDecoder.decode(new byte[]{}, 48)) || filterProducts.contains(Device.getProductName()));
                SettingsStore.getInstance(context).setBoolean(productType, value);
            }
        });
    }

    @Override
    public void doCall(SdkCall call) {
        // The handler is chosen from the call alone and receives this client, so it can reach any
        // ISdkClient method, subclass overrides included.
        CallHandlerFactory.create(call).handle(this, call);
    }

    @Override
    public void onCrash(Throwable t) {
        // Every throwable that reaches this client is reported with true as the second argument.
        CrashReporter.getInstance().report(t, true);
    }

    @Override
    public void reset() {
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // Pairs with the UnionStarter.setEnabled call at the start of initSdk, which runs in
        // secondary processes too.
        UnionStarter.getInstance().startUp(context);
    }

    @Override
    public void sendCommand(Context context, String cmd, String params, VivoCallback callback) {
        // default don't handle
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, String accessKey) {
        // Verification uses the accessKey passed here, independently of the one stored by
        // setAccessKey in initSdk.
        VerifyManager.getInstance().verify(callback, activity, accessKey);
    }

    @Override
    public void showCoolLight(int color) {
        // default don't handle
    }

    @Override
    public String getVersion() {
        // Returns a constant produced by StringDecryptor and reads no client state.
        return StringDecryptor.decrypt(new byte[]{}, 166);
    }
}
