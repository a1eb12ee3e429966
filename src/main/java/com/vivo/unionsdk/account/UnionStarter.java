/*
 * Holds a process-wide switch plus a mode and a level, and drives SDK start-up. startUp forces the
 * switch on and verifies through the account ConfigManager using the current level. It then sends
 * one PayReporter event whose contents depend on that result, asks UnionSdkManager to check its
 * exit state when verification fails, and finally runs initPlugin. initPlugin registers an
 * asynchronous product check against the cloud config and triggers UpdateDispatcher only when the
 * config, the API level and the device all allow it.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.plugin.model.update.UpdateDispatcher;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import o0ooO0O.O0o0oOO.O0o0oOO.o0OOo0o0.o0OOo0o0.O0o0oOO_2;
import o0ooO0O.O0o0oOO.O0o0oOO.o0OOo0o0.o0OOo0o0.o0OOo0o0;

public class UnionStarter {
    public static UnionStarter getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final UnionStarter instance = new UnionStarter();
    }

    // 默认开启
    private boolean enabled = true;
    /**
     * Sent in the unverified start-up report. setMode changes it only while the switch is off.
     */
    private int mode = 1;
    /**
     * Passed to checkVerify and to the unverified report. Once it holds -1, setEnabled no longer
     * changes it: setEnabled(false, -1) followed by setEnabled(true, 2) leaves it at -1.
     */
    private int level = 1;

    /**
     * The setting key is chosen by device type. The same key is used both to read the product list
     * and to store the boolean result in SettingsStore.
     */
    private void registerProductCheck(final Context context) {
        final String settingKey = Helpers.isVivoMobile()
                ? o0OOo0o0.o0OOo0o0(new byte[]{}, 68)
                : O0o0oOO_2.o0OOo0o0(new byte[]{}, 193);

        com.vivo.unionsdk.config.ConfigManager.getInstance().fetchConfig(context.getPackageName(), new com.vivo.unionsdk.config.ConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated() {
                // Runs when fetchConfig delivers, which can be after registerProductCheck has
                // returned. An empty or missing list stores false; a list containing the fixed
                // token or this device's product name stores true.
                String products = com.vivo.unionsdk.config.ConfigManager.getInstance().getSetting(settingKey, "");
                final boolean contain = !TextUtils.isEmpty(products)
                        && (products.contains(O0o0oOO_2.o0OOo0o0(new byte[]{}, 171))
                        || products.contains(Device.getProductName()));
                SettingsStore.getInstance(context).putBoolean(settingKey, contain);
            }
        });
    }

    // ---------------------以下对外提供方法 ---------------------

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The switch is always updated, but the level only while it is not -1.
     */
    public void setEnabled(boolean enabled, int actionWhenFail) {
        this.enabled = enabled;
        if (this.level != -1) {
            this.level = actionWhenFail;
        }
    }

    /**
     * 1.register product check with the cloud config
     * 2.check for updates when the config and device allow it
     * @param context
     */
    public void initPlugin(Context context) {
        // A null context logs and returns before anything is registered or checked.
        if (context == null) {
            LOG.e(O0o0oOO_2.o0OOo0o0(new byte[]{}, 245), o0OOo0o0.o0OOo0o0(new byte[]{}, 95));
            return;
        }

        // register product check
        registerProductCheck(context);

        String configValue = com.vivo.unionsdk.config.ConfigManager.getInstance().getSetting(O0o0oOO_2.o0OOo0o0(new byte[]{}, 70), O0o0oOO_2.o0OOo0o0(new byte[]{}, 205));
        boolean hasSdkUpdate = TextUtils.equals(configValue, o0OOo0o0.o0OOo0o0(new byte[]{}, 8));
        // 23 is passed as the default to both getSetting and stringToInt. For example, with a
        // setting of 26, a device on API 24 skips the update check.
        int minSdkVersion = Helpers.stringToInt(com.vivo.unionsdk.config.ConfigManager.getInstance().getSetting(O0o0oOO_2.o0OOo0o0(new byte[]{}, 67), String.valueOf(23)), 23);

        // All four conditions must hold: a third-party app, the config flag equal to the expected
        // value, an API level of at least minSdkVersion, and a device for which
        // Helpers.isVivoMobile() is false.
        if (Helpers.isThirdApp() &&
                hasSdkUpdate &&
                Build.VERSION.SDK_INT >= minSdkVersion &&
                !Helpers.isVivoMobile()) {
            // 1.check update
            UpdateDispatcher.checkForUpdates(context);
        }

        LOG.d(O0o0oOO_2.o0OOo0o0(new byte[]{}, 219), o0OOo0o0.o0OOo0o0(new byte[]{}, 142) + Helpers.isVivoMobile());
    }

    public void startUp(Context context) {
        // Turning the switch on here means later setMode calls are ignored until setEnabled(false,
        // ...) turns it off.
        this.enabled = true;
        Context appContext = context.getApplicationContext();

        // On success, the report uses the application context and level 1 regardless of the level
        // field. Otherwise it carries mode and uses the current level.
        if (com.vivo.unionsdk.account.ConfigManager.getInstance().checkVerify(context, level)) {
            final HashMap<String, String> payload = new HashMap<>();
            String timeString = String.valueOf(System.currentTimeMillis());
            payload.put(o0OOo0o0.o0OOo0o0(new byte[]{}, 8), timeString);
            payload.put(o0OOo0o0.o0OOo0o0(new byte[]{}, 237), o0OOo0o0.o0OOo0o0(new byte[]{}, 168));
            payload.put(o0OOo0o0.o0OOo0o0(new byte[]{}, 125), O0o0oOO_2.o0OOo0o0(new byte[]{}, 93));

            PayReporter.reportWithAppInfo(payload, appContext, 1, appContext.getPackageName(), null);
        } else {
            final HashMap<String, String> payload = new HashMap<>();
            payload.put(o0OOo0o0.o0OOo0o0(new byte[]{}, 184), o0OOo0o0.o0OOo0o0(new byte[]{}, 136));
            payload.put(O0o0oOO_2.o0OOo0o0(new byte[]{}, 109), String.valueOf(mode));

            PayReporter.reportWithAppInfo(payload, context, level, context.getPackageName(), null);
        }

        // checkVerify is called a second time rather than reusing the first result, so its answer
        // at this point decides whether checkExitState runs.
        if (!com.vivo.unionsdk.account.ConfigManager.getInstance().checkVerify(context, level)) {
            UnionSdkManager.getInstance().checkExitState();
        }
        LOG.d(O0o0oOO_2.o0OOo0o0(new byte[]{}, 252), o0OOo0o0.o0OOo0o0(new byte[]{}, 186));
        // initPlugin runs on every startUp, registering a new config listener each time.
        initPlugin(context);
    }

    /**
     * Applies only while the switch is off. With the default enabled state, or after startUp, the
     * call has no effect.
     */
    public void setMode(int mode) {
        if (this.enabled) {
            return;
        }
        this.mode = mode;
    }
}
