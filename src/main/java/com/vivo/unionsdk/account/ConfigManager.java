/*
 * Records the host context, app id and config for a later SDK start, and decides whether a caller
 * is allowed to proceed. reportSuccess marks the singleton verified and starts SdkInitManager with
 * the values stored by init, so init must run first. checkVerify reads one of two stored flags,
 * chosen by the device check in Helpers, combines it with a version code test and passes the
 * result through isAllowed. That result can depend on whether reportSuccess has already run.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.client.load.SdkInitManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ConfigManager {
    private Context appContext;
    /**
     * Starts false and is only set to true, by reportSuccess; nothing here clears it.
     */
    private boolean verified = false;

    private String appId;
    private VivoConfigInfo configInfo;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.INSTANCE;
    }

    /**
     * Keeps the application context rather than the passed one, so the singleton does not hold on
     * to an Activity.
     */
    public void init(Context app, String appId, VivoConfigInfo configInfo) {
        this.appContext = app.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    /**
     * Uses appContext directly, so calling this before init throws a NullPointerException at the
     * getPackageName call.
     */
    public void reportSuccess() {
        this.verified = true;
        LOG.d(StringDecryptor.decode(new byte[]{}, 192), StringDecryptor.decode(new byte[]{}, 95));
        SdkInitManager.getInstance().initSdk(this.appContext, this.appId, this.configInfo);
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put(StringDecryptor.decode(new byte[]{}, 186), StringDecryptor.decode(new byte[]{}, 154));
        PayReporter.reportWithAppInfo(reportParams, this.appContext, 1, this.appContext.getPackageName(), null);
    }

    /**
     * Parsed as (!device && !param) ? verified : param. A true param always returns true; a false
     * param returns verified off the device family and false on it.
     */
    public boolean isAllowed(boolean param) {
        return !Helpers.isVivoMobile() && !param ? this.verified : param;
    }

    /**
     * On the device family the stored flag is used as is; elsewhere the other flag is inverted, so
     * a missing flag read as false counts as passing.
     */
    public boolean checkVerify(Context context, int versionCode) {
        SettingsStore configStore = SettingsStore.getInstance(context);
        boolean rv;
        if (Helpers.isVivoMobile()) {
            rv = configStore.getBoolean(StringDecryptor.decode(new byte[]{}, 226));
        } else {
            rv = !configStore.getBoolean(StringDecryptor.decode(new byte[]{}, 225));
        }

        String mobile = StringDecryptor.decode(new byte[]{}, 227);
        LOG.d(StringDecryptor.decode(new byte[]{}, 50),
                mobile + Helpers.isVivoMobile() + StringDecoder.decode(new byte[]{}, 217) + rv);
        // Only a version code of exactly 2 fails this test. For example, rv true with versionCode
        // 2 passes false to isAllowed, which then returns verified off the device family.
        boolean isD530on = versionCode != 2;
        return getInstance().isAllowed(rv && isD530on);
    }

    /**
     * The holder class creates the singleton lazily the first time getInstance touches INSTANCE.
     */
    public static class InstanceHolder {
        public static ConfigManager INSTANCE = new ConfigManager();
    }
}
