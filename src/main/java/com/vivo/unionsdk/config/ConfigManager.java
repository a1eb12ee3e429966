/*
 * Keeps server-provided settings in a ConfigStore and decides, on each fetchConfig call, whether
 * the stored settings are fresh enough or a new request is needed. init must run first, because it
 * creates the store, the listener list and a main-thread Handler. Listeners queued by fetchConfig
 * are called on the main thread and then removed from the list. A server reply stores the received
 * map, records the update time in SettingsStore and notifies again.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ConfigManager {
    /**
     * Length in milliseconds of one unit of the stored refresh interval, one minute.
     */
    private static long intervalMillis = 1 * 60 * 1000;
    /**
     * Default number of interval units when none is stored; 60 times 60000 ms gives a one-hour
     * window.
     */
    private static long defaultIntervalSeconds = 60;


    private ConfigManager() {
    }

    /**
     * InstanceHolder creates the single instance on first access, but none of its state exists
     * until init has been called.
     */
    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.get();
    }

    public interface ConfigListener {
        void onConfigUpdated();
    }

    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager get() {
            return INSTANCE;
        }
    }

    private Context appContext;
    private ConfigStore settings;
    private List<ConfigListener> listeners;
    private boolean loading;
    private Handler mainHandler;

    public void init(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        appContext = context.getApplicationContext();
        settings = new ConfigStore(appContext);
        // Vector synchronizes each add and clear; fetchConfig may add from any thread while the
        // posted notification walks the list on the main thread.
        listeners = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getSetting(String key, String defValue) {
        return settings.getString(key, defValue);
    }

    public void fetchConfig(String pckName, ConfigListener listener) {
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 196) + pckName);

        // A null listener is allowed: the fetch still runs, but no one is told when it ends.
        if (listener != null) {
            listeners.add(listener);
        }

        boolean cache = false;
        String pckNameCache = settings.getString(StringDecoder.decodeString(new byte[]{}, 43), "");
        // contains is a substring test, so the stored value may hold several package names; a null
        // or empty pckName never counts as cached.
        if (!TextUtils.isEmpty(pckName) && pckNameCache.contains(pckName)){
            LOG.i(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 170));
            cache = true;
        }

        long lastUpdate = SettingsStore.getInstance(appContext).getLastUpdateTime();


        try {
            // The stored interval counts minutes: the default string 60 parses to 60, and times
            // 60000 gives 3600000 ms. A non-numeric value throws, gets logged, and leaves cache as
            // the package check set it.
            long interval = Integer.parseInt(settings.getString(StringDecryptor.decryptString(new byte[]{}, 111), String.valueOf(defaultIntervalSeconds))) * intervalMillis;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 100), StringDecoder.decodeString(new byte[]{}, 116) + interval);
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 245), StringDecryptor.decryptString(new byte[]{}, 140) + lastUpdate);
            LOG.i(StringDecoder.decodeString(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 37) + System.currentTimeMillis());
            // The stored config is still fresh
            if (interval + lastUpdate > System.currentTimeMillis()) {
                // With the default interval, an update stamped at time T keeps the cache in use
                // until T plus 3600000 ms.
                cache = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 153), StringDecryptor.decryptString(new byte[]{}, 149) + e);
        }

        // A cached or still-fresh config only notifies listeners; no request is sent.
        if (cache) {
            notifyListeners();
            return;
        }

        // If some update happened before, listeners are answered at once from the stored settings
        // and the request below refreshes them. A zero timestamp means nothing is stored yet, so
        // listeners wait for the server reply.
        if (lastUpdate != 0L) {
            notifyListeners();
        }

        requestFromServer(pckName);
    }

    /**
     * Clearing after the loop drops the listeners just notified, while any added later wait for
     * the next notification.
     */
    private void notifyListeners() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                for (ConfigListener listener : listeners) {
                    listener.onConfigUpdated();
                }
                listeners.clear();
            }
        });
    }

    private void requestFromServer(String pckName) {

        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 148), StringDecoder.decodeString(new byte[]{}, 228));
        params.put(StringDecryptor.decryptString(new byte[]{}, 36), pckName);
        params.put(StringDecryptor.decryptString(new byte[]{}, 160), StringDecoder.decodeString(new byte[]{}, 75));

        // On Android 10 (API 29) and later, an extra stored value is sent; older releases leave
        // this parameter out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String cachedValue = new ConfigStore(appContext).getString(StringDecoder.decodeString(new byte[]{}, 124), "");
            params.put(StringDecryptor.decryptString(new byte[]{}, 127), cachedValue);
        }

        // The last account name recorded by AccountCookieManager goes with every config request.
        String accountName = AccountCookieManager.getInstance(appContext).getLastAccount();
        params.put(StringDecoder.decodeString(new byte[]{}, 157), accountName);

        DataLoader.load(SdkConstants.CONFIG_URL, params, new DataLoadCallback() {

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                Map<String, String> map = (Map<String, String>) response.getData();
                // A null map leaves the stored settings as they were, but listeners are still
                // notified and the update time still advances.
                if (map != null) {
                    settings.putAll(map);
                }
                notifyListeners();
                // Recording the time opens a new freshness window for later fetchConfig calls; a
                // failed load does not record it, so the next call requests again.
                SettingsStore.getInstance(appContext).setLastUpdateTime(System.currentTimeMillis());
                loading = false;
            }

            @Override
            public void onDataLoadFailed(RequestError error) {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 153), StringDecoder.decodeString(new byte[]{}, 62) + error.toString());
                // Listeners are notified on failure too, and they see whatever settings the store
                // already holds.
                notifyListeners();
                loading = false;
            }
        }, new ConfigDataParser(appContext));
    }
}
