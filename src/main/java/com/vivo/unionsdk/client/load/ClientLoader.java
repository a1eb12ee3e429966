/*
 * Builds an ISdkClient in the background and hands it to a Callback2 at most once per pending
 * callback. loadClient stores the callback and schedules a 5-second UI-thread timeout that
 * delivers a default client. It also runs selectClient on a worker thread, which tries the stored
 * plugin only when the config gates and the SDK level allow it, and falls back to the built-in
 * ClientPolicyImpl otherwise. Both paths check and clear the callback while locked on this loader,
 * so whichever finishes first delivers and the other does nothing.
 */
package com.vivo.unionsdk.client.load;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.plugin.loader.PluginLoader;
import com.vivo.unionsdk.plugin.model.PluginInfo;
import com.vivo.unionsdk.plugin.model.PluginInfoStore;
import com.vivo.unionsdk.plugin.model.update.UpdateDispatcher;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Client加载器，动态加载Client
 */
public class ClientLoader {

    /**
     * Pending receiver for the current load; it is set to null once a client has been delivered,
     * which is what blocks a second delivery.
     */
    private Callback2 callback;
    /**
     * Degrade client from the most recently used policy, read through getClient; it is not the
     * client handed to the callback.
     */
    private ISdkClient client;

    /**
     * 动态加载Client并回调通过Callback获取Client
     */
    public void loadClient(final Context context, Callback2 callback, final int paySafeType) {
        // A second call before the first finishes replaces the pending callback, so the earlier
        // caller is never notified.
        this.callback = callback;
        //增加一个5s的超时任务，如果超时直接选择使用默认client
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                //如果在超时前成功加载插件，则callback=null，不会执行该方法
                synchronized (ClientLoader.this) {
                    if (ClientLoader.this.callback != null) {
                        // Type 3 marks a timeout delivery; the default client is built here on the
                        // UI thread.
                        ClientLoader.this.callback.onClientLoaded(createDefaultClient(context, paySafeType), 3);
                        ClientLoader.this.callback = null;
                    }
                }
            }
        };
        // The delay is in milliseconds. If the worker finishes first it removes this task, and if
        // the task has already run, the null check in selectClient skips the second delivery.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);

        //在本地存储中读取插件信息，插件加载是一个耗时操作，不能放在主线程
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The timeout is removed only after selection and delivery, so a timeout that
                // fires meanwhile is resolved by the shared lock and null check.
                selectClient(context, paySafeType);

                //取消超时任务
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    /**
     * Returns null when installation reports the plugin unusable; class-loading and instantiation
     * failures propagate to createClientSafely.
     */
    private ISdkClient createPluginClient(Context hostContext, PluginInfo currPi, int paySafeType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        boolean available = PluginLoader.installPlugin(hostContext, currPi);
        if (!available) {
            return null;
        }

        ClassLoader cl = PluginLoader.loadPlugin(hostContext, currPi);
        // The policy class is looked up through the plugin's class loader without initializing it
        // at lookup, then created with its no-arg constructor.
        IClientPolicy policy = (IClientPolicy) Class.forName(StringDecryptor.decryptString(new byte[]{}, 29), false, cl).newInstance();
        // Sets the shared client field as a side effect before the main client is built.
        client = policy.createDegradeClient(hostContext);
        SparseArray<ActivityInfo> activityStubs = SdkInitManager.getInstance().collectActivityInfo(hostContext);
        return policy.createClient(hostContext, StringDecryptor.decryptString(new byte[]{}, 167), activityStubs, paySafeType);
    }

    public ISdkClient getClient() {
        return client;
    }

    private ISdkClient createDefaultClient(Context context, int paySafeType) {
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        client = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityStubs = SdkInitManager.getInstance().collectActivityInfo(context);
        return clientPolicy.createClient(context, StringDecryptor.decryptString(new byte[]{}, 242), activityStubs, paySafeType);
    }

    private void selectClient(Context context, int paySafeType) {
        ISdkClient selectedClient = null;

        // 1: plugin not tried, 0: plugin client, 2: plugin unavailable
        int clientType = 1;
        // Stays 0 unless plugin creation returns null; it becomes the reported type once a stored
        // plugin record exists.
        int failedReason = 0;
        String dropInstallValue = ConfigManager.getInstance().getSetting(StringDecryptor.decryptString(new byte[]{}, 116), StringDecryptor.decryptString(new byte[]{}, 154));
        // The plugin path is enabled only when the stored setting equals the expected flag string;
        // a missing setting yields the default passed to getSetting.
        boolean enable = TextUtils.equals(dropInstallValue, StringDecoder.decryptString(new byte[]{0x2E},0x1F));
        // The value 23 is passed both as the setting default and as the parse fallback.
        int minAvailableSdk = Helpers.stringToInt(ConfigManager.getInstance().getSetting(StringDecoder.decryptString(new byte[]{}, 152), String.valueOf(23)), 23);
        // For example, with minAvailableSdk 23, a device at API 22 skips the plugin and keeps
        // clientType 1.
        if (Helpers.isThirdApp() && enable && (android.os.Build.VERSION.SDK_INT >= minAvailableSdk)) {
            //检查插件更新
            if (!Helpers.isVivoMobile()) {
                UpdateDispatcher.checkForUpdates(context);
            }

            PluginInfo pi = PluginInfoStore.getInstance(context).getCurrentPlugin();
            // With no stored plugin, clientType stays 1 and nothing is reported.
            if (pi != null) {
                LOG.d(StringDecoder.decryptString(new byte[]{}, 230), StringDecoder.decryptString(new byte[]{}, 61) + pi.pluginName);
                selectedClient = createClientSafely(context, pi, paySafeType);
                if (selectedClient == null) {
                    failedReason = 2;
                }

                StabilityReporter.report(context, failedReason, pi.pluginName, 1);
                clientType = failedReason;
            }
        }

        // This covers both an untried plugin and a null result from createClientSafely.
        if (selectedClient == null) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 50), StringDecryptor.decryptString(new byte[]{}, 25));
            selectedClient = createDefaultClient(context, paySafeType);
        }

        // Uses the same lock and null check as the timeout task, so only the first of the two
        // paths delivers.
        synchronized (this) {
            if (callback != null) {
                callback.onClientLoaded(selectedClient, clientType);
                callback = null;
            }
        }
    }

    /**
     * Any Throwable from installing, loading or instantiating is passed to CrashReporter and
     * replaced by the default client, so a null result comes from createPluginClient itself, such
     * as a failed install check.
     */
    private ISdkClient createClientSafely(Context context, PluginInfo pi, int paySafeType) {
        ISdkClient client = null;
        try {
            client = createPluginClient(context, pi, paySafeType);
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t, false);
            client = createDefaultClient(context, paySafeType);
        }

        return client;
    }

    /**
     * type is the client type code: 0 plugin, 1 plugin not tried, 2 plugin unavailable, 3 timeout
     * default.
     */
    public interface Callback2 {
        void onClientLoaded(ISdkClient client, int type);
    }

}
