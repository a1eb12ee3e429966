/*
 * Singleton that runs one verification request and routes SDK commands. verify ignores repeat
 * calls for one second, then stores the callback, activity and app id. It fills params from the
 * session cache and, when the dynamic client is ready, connects a PluginConnector. It launches
 * PluginContext straight away if there is no connector, and otherwise waits for onSessionResult to
 * launch it. onVerifyOk and onVerifyFailed notify the stored callback, report the outcome and
 * reset the request state. dispatchCommand and checkApkAbility use the plugin's execute service
 * while it is usable and fall back to CommandClient otherwise.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.login.PluginConnector;
import com.vivo.unionsdk.login.Session;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class VerifyManager implements Session.Listener {
    /**
     * Debounce flag: true for one second after an accepted verify call.
     */
    private boolean pending = false;
    private Activity activity;
    private String appId;
    private PluginConnector pluginSession;
    private AuthenticCallback callback;

    /**
     * Created when the singleton is built, so it binds to the Looper of the thread that first
     * calls getInstance; that thread must have a Looper.
     */
    private Handler handler = new Handler();
    /**
     * getParams hands out this same map, so callers see later putParams writes.
     */
    private HashMap<String, String> params = new HashMap();
    private String pluginId;
    private String accessKey;
    private String pluginName;

    private VerifyManager() {
    }

    /**
     * Returns null when there is no connector or it has no execute service yet.
     */
    private ExecuteServiceAIDL getExecuteService() {
        PluginConnector connection = this.pluginSession;
        return connection != null && connection.getExecuteService() != null ? this.pluginSession.getExecuteService() : null;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    /**
     * accessKey must be set through setAccessKey before verify, or a null value is stored.
     * pluginId and pluginName keep their earlier values when loadPluginInfo finds no cache entry.
     */
    private void putParams() {
        this.params.put(StringDecoder.decode(new byte[]{}, 77), this.accessKey);
        this.params.put(StringDecryptor.decode(new byte[]{}, 192), this.pluginId);
        this.params.put(StringDecoder.decode(new byte[]{}, 96), this.pluginName);
    }

    public static VerifyManager getInstance() {
        return VerifyManager.InstanceHolder.INSTANCE;
    }

    public void setAccessKey(String key) {
        this.accessKey = key;
    }

    public void dispatchCommand(String identification, BaseCommand command) {
        if (this.isDynamicReady()) {
            this.sendCommand(identification, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(identification, command);
        }

    }

    public boolean checkApkAbility(String identification) {
        return this.isDynamicReady() ? this.checkAbility(identification) : CommandClient.getInstance().checkApkAbility(identification);
    }

    public boolean isDynamicReady() {
        return DynamicClientInfo.getInstance().isReady();
    }

    /**
     * Leaves both fields unchanged when the package has no cache entry.
     */
    private void loadPluginInfo(String packageName) {
        CacheEntry entry = SessionCache.getInstance().findEntry(packageName);
        if (entry != null) {
            this.pluginId = entry.resolveKey();
            this.pluginName = entry.getPluginName();
        }

    }

    /**
     * Clears only the per-request objects; appId, accessKey, pluginId, pluginName and params
     * survive into the next verify.
     */
    private void reset() {
        this.activity = null;
        this.pluginSession = null;
        this.callback = null;
        UnionSdkManager.getInstance().clearCommandHandler();
        UnionSdkManager.getInstance().checkExitState();
    }

    @Override
    public void onSessionResult(int resultCode) {
        if (resultCode != 0) {
            this.pluginSession = null;
        }

        PluginContext.create(this.callback, this.activity, this.appId, this.accessKey, this.pluginId, this.pluginName).launch();
    }

    /**
     * The callback may already be null after an earlier reset; the event is still reported.
     */
    public void onVerifyFailed(int resultCode) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 41) + resultCode);
        if (this.callback != null) {
            this.callback.verifyFailed(resultCode);
        }

        PayReporter.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 94), new String[]{String.valueOf(resultCode)});
        this.reset();
    }

    public void onVerifyOk() {
        LOG.d(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 154));
        if (this.callback != null) {
            this.callback.verifyOk();
        }

        PayReporter.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 173),
                new String[]{StringDecoder.decode(new byte[]{}, 174)});
        this.reset();
    }

    /**
     * Calls made while pending is true are silently dropped.
     */
    public void verify(AuthenticCallback callback, Activity activity, String appId) {
        if (!this.pending) {
            String verify = StringDecryptor.decode(new byte[]{}, 205);
            LOG.d(StringDecoder.decode(new byte[]{}, 120), verify + activity.getPackageName());
            // allow a new verify call again after one second
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VerifyManager.this.pending = false;
                }
            }, 1000L);
            this.pending = true;
            this.callback = callback;
            this.activity = activity;
            this.appId = appId;
            // Cache lookup and params must come before initPlugin so the launched PluginContext
            // receives the current pluginId and pluginName.
            this.loadPluginInfo(activity.getPackageName());
            this.putParams();
            PayReporter.reportEvent(this.activity, StringDecryptor.decode(new byte[]{}, 59), new String[0]);
            this.initPlugin(activity);
            // No connector means the dynamic client was not ready, so there is no onSessionResult
            // to wait for and the launch happens here.
            if (this.pluginSession == null) {
                PluginContext.create(callback, activity, appId, this.accessKey, this.pluginId, this.pluginName).launch();
            }

        }
    }

    /**
     * CommandClient is initialised only on the dynamic path, alongside the connector.
     */
    private void initPlugin(Context context) {
        if (this.isDynamicReady()) {
            int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 182));
            this.pluginSession = new PluginConnector(context, StringDecoder.decode(new byte[]{}, 79), 1, versionCode, this);
            this.pluginSession.start();
            CommandClient.getInstance().init(context);
        } else {
            this.pluginSession = null;
        }

    }

    /**
     * A RemoteException from the plugin falls back to CommandClient, so the command is still sent
     * by one route or the other.
     */
    private void sendCommand(String identification, BaseCommand command) {
        try {
            if (this.getExecuteService() != null) {
                this.getExecuteService().doCommand(command.getCommandKey(), command.getJsonArg(), identification, 4771);
            } else {
                CommandClient.getInstance().sendCommandToServer(identification, command);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 16), StringDecryptor.decode(new byte[]{}, 6), e);
            CommandClient.getInstance().sendCommandToServer(identification, command);
        }

    }

    /**
     * Returns false both when no execute service is available and when the remote call fails.
     */
    private boolean checkAbility(String identification) {
        if (this.getExecuteService() != null) {
            try {
                return this.getExecuteService().checkApkAbility(identification, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static class InstanceHolder {
        public static VerifyManager INSTANCE = new VerifyManager();
    }
}
