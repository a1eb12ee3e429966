/*
 * A singleton that starts the SDK client and lets callers use it before it exists. Callers get a
 * dynamic proxy whose calls are recorded and queued in an SdkInitQueue. initialize sets up
 * activity tracking, merges config into a shared map, installs a process-wide HTTPS hostname
 * verifier and starts a ClientLoader. Its ClientLoadCallback stores the loaded client, reports
 * timing and finishes on the UI thread. initSdk passes the stored client and merged config to the
 * queue's startInit. collectActivityInfo takes the activities tracked during startup once, after
 * which tracking is off.
 */
package com.vivo.unionsdk.client.load;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.UnionStarter;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.hostname.CertHostnameVerifier;
import com.vivo.unionsdk.init.queue.ReflectiveInvoker;
import com.vivo.unionsdk.init.queue.SdkInitQueue;
import com.vivo.unionsdk.internal.lifecycle.activity.ActivityTracker;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.reflect.SdkStartupChecker;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SdkInitManager {

    // Methods guarded against repeated calls
    private static final Set<String> interceptedMethodNames = new HashSet<>();
    // Methods that first request the device ids
    private static final Set<String> deviceIdMethodNames = new HashSet<>();

    static {
        interceptedMethodNames.add(StringDecryptor.decryptString(new byte[] {}, 69));
        interceptedMethodNames.add(StringDecryptor.decryptString(new byte[] {}, 180));
        interceptedMethodNames.add(StringDecoder.decodeString(new byte[] {}, 163));
        // Every intercepted method also triggers the device-id request, so the second set starts
        // as a copy of the first.
        deviceIdMethodNames.addAll(interceptedMethodNames);
        deviceIdMethodNames.add(StringDecoder.decodeString(new byte[] {}, 69));
        deviceIdMethodNames.add(StringDecryptor.decryptString(new byte[] {}, 202));
        deviceIdMethodNames.add(StringDecoder.decodeString(new byte[] {}, 187));
    }

    /**
     * Defaults to 1 until initialize copies it from the config, and the proxy passes it to
     * UnionStarter.
     */
    private int appType = 1;
    private Context appContext;
    /**
     * Set by onClientLoaded and null until then; the proxy logs a warning and getClientClassLoader
     * falls back while it is null.
     */
    private ISdkClient loadedClient;
    /**
     * Built lazily by getProxyClient and kept for the life of the singleton.
     */
    private ISdkClient proxyClient;

    private SdkInitCallback initCallback;

    /**
     * The delegate used by the installed default verifier for hosts not in the host list.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    /**
     * Receives each proxy call as a ReflectiveInvoker, and initSdk starts it with the client.
     */
    private final SdkInitQueue initializer = new SdkInitQueue();
    /**
     * Shared by putConfig, initialize and initSdk, which both append VivoConfigInfo entries; this
     * map is what initSdk hands to startInit.
     */
    private final Map<String, String> configParams = new HashMap<>();
    /**
     * collectActivityInfo sets this to null, after which initialize skips registration and later
     * collection returns an empty array.
     */
    private ActivityTracker activityProvider = new ActivityTracker();
    /**
     * Taken from the ClientLoader after loading; initSdk passes whatever is stored here at the
     * time it runs.
     */
    private ISdkClient sdkClient;

    private SdkInitManager() {
    }

    public static SdkInitManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfig(String key, String value) {
        configParams.put(key, value);
    }

    public ISdkClient getProxyClient() {
        // initialize calls this before loading starts, so calls made during loading already reach
        // the proxy; later calls return the same instance.
        if (this.proxyClient == null) {
            this.proxyClient = createProxyClient();
        }
        return this.proxyClient;
    }

    // Proxy that queues every call on the client instead of invoking it directly
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A guarded method that DoubleCallInterceptor flags as a repeat is logged and
                // dropped, so it is neither queued nor counted below.
                if (SdkInitManager.getInterceptedMethodNames().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String log = StringDecryptor.decryptString(new byte[] {}, 108) + method.toGenericString();
                    LOG.e(StringDecryptor.decryptString(new byte[] {}, 9), log);
                    return null;
                }
                String log = StringDecoder.decodeString(new byte[] {}, 66) + method.
                        toGenericString() + StringDecoder.decodeString(new byte[] {}, 197) + 
                        Helpers.isDynamicEnv();
                LOG.d(StringDecryptor.decryptString(new byte[] {}, 140), log);
                String methodName = method.getName();
                // One specific method first turns UnionStarter on with the current app type.
                if (TextUtils.equals(StringDecoder.decodeString(new byte[] {}, 195), methodName)) {
                    UnionStarter.getInstance().setEnabled(true, getAppType(SdkInitManager.this));
                }
                if (SdkInitManager.getDeviceIdMethodNames().contains(method.getName())) {
                    // Device-id methods first request the MIIT ids with the application context,
                    // which initialize sets.
                    MiitIds.getDeviceAvalidIds(getAppContext(SdkInitManager.this));
                }
                ReflectiveInvoker action = new ReflectiveInvoker(method, args);
                // Every remaining call is queued with its arguments whether or not the client is
                // loaded; the warning below only records that it came early.
                getInitializer(SdkInitManager.this).enqueue(action);
                if (getLoadedClient(SdkInitManager.this) == null) {
                    log = StringDecryptor.decryptString(new byte[] {}, 255) + 
                            method.toGenericString();
                    LOG.w(StringDecryptor.decryptString(new byte[] {}, 238), log);
                }
                // Every proxied method returns null, so ISdkClient return values are never
                // available through the proxy.
                return null;
            }
        };
        // The proxy is defined in this class's loader and implements only ISdkClient.
        return (ISdkClient) Proxy.newProxyInstance(SdkInitManager.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    /**
     * Returns the loaded client's loader, which may be a plugin loader, or this class's own loader
     * before loading completes.
     */
    public ClassLoader getClientClassLoader() {
        if (loadedClient == null) {
            return SdkInitManager.class.getClassLoader();
        }
        return loadedClient.getClass().getClassLoader();
    }

    /**
     * Replaces the default hostname verifier for all HttpsURLConnection use in the process. It
     * returns early when a setting equals one decoded value, or when the app's package name is not
     * in a configured list.
     */
    private void installHostnameVerifier(Context context) {
        try {
        ConfigManager config = ConfigManager.getInstance();
        String hostnameVerify = config.getSetting(StringDecoder.decodeString(new byte[] {}, 45), 
                StringDecoder.decodeString(new byte[] {}, 38));
            if (TextUtils.equals(hostnameVerify, StringDecoder.decodeString(new byte[] {}, 146))) {
                return;
            }
            String packageNames = ConfigManager.getInstance().getSetting(StringDecryptor.
                    decryptString(new byte[]{}, 31), "");
            // contains works on the raw setting string, so a package name that is a substring of
            // any listed entry also passes.
            if (!packageNames.contains(context.getPackageName())) {
                return;
            }
            // The variable is reused to read a second setting, a host list; an empty value leaves
            // only the delegating branch in effect.
            hostnameVerify = config.getSetting(StringDecryptor.decryptString(new byte[] {
                    106, 101, 75, 82, 53, 97, 102, 76, 113, 115, 109, 105, 55, 111, 102, 
                    48, 103, 65, 61, 61, 10}, 229), "");
            String hostnamePinning = hostnameVerify;
            // The platform verifier is captured before replacement so the new one can fall back to
            // it.
            final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Any host contained in the list is refused outright; because this is
                    // substring matching, a host inside a longer listed entry is refused too.
                    if (!TextUtils.isEmpty(hostnamePinning) && hostnamePinning.contains(hostname)) {
                        LOG.e(StringDecryptor.decryptString(new byte[] {}, 243), StringDecryptor.decryptString(new byte[] {}, 248));
                        return false;
                    }
                    try {
                        // Otherwise CertHostnameVerifier decides. The platform verifier is asked
                        // only if it throws, and with neither available the host is refused.
                        return SdkInitManager.getHostnameVerifier(SdkInitManager.this).
                                verify(hostname, session);
                    } catch (Exception e) {
                        if (platformVerifier != null) {
                            return platformVerifier.verify(hostname, session);
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
                // A failure while reading config or installing is logged and leaves the previous
                // default verifier in place.
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 133), StringDecoder.decodeString(
                        new byte[]{}, 53), e);
        }
    }

    public void initialize(Context context, String clientId, VivoConfigInfo configInfo) {
        // The order is needed. ConfigManager is set up before installHostnameVerifier reads it,
        // tracking registers before collectActivityInfo can take results, and the proxy exists
        // before loading so early calls are queued.
        SdkStartupChecker.checkSdkInterfaces();
        ConfigManager.getInstance().init(context);
        StabilityReporter.InitRecord stabilityRecord = new StabilityReporter.InitRecord();
        long startInitTime = System.currentTimeMillis();
        appContext = context.getApplicationContext();

        CrashReporter.getInstance().init(context);
        if (activityProvider != null) {
            activityProvider.register(context);
        }
        configInfo.appendToMap(configParams);

        appType = configInfo.getAppType();
        // The privacy flag from the config decides whether UnionStarter starts enabled; the proxy
        // can enable it later.
        UnionStarter.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());

        getProxyClient();

        installHostnameVerifier(context);

        final ClientLoader loader = new ClientLoader();
        loader.loadClient(context, new ClientLoadCallback(this, loader, stabilityRecord, startInitTime, context, clientId, configInfo), configInfo.getAppType());
        // Measures only the time until loadClient returns. For example, start 1000 and return 1030
        // give 30, however long loading itself takes.
        stabilityRecord.initializeDuration = System.currentTimeMillis() - startInitTime;
    }

    public void initSdk(Context context, String clientId, VivoConfigInfo configInfo) {
        // Appends the config to the shared map again, then starts the queue with the stored
        // client. The first callback only logs, and the config's own callback is passed alongside.
        configInfo.appendToMap(configParams);
        initializer.startInit(sdkClient, context, clientId, configParams, new SdkInitCallback() {
                            @Override
                            public void onInitFinished() {
                                LOG.i(StringDecryptor.decryptString(new byte[] {}, 137), StringDecryptor.
                                        decryptString(new byte[] {}, 61));
                            }
                        }, configInfo.getInitCallback());
    }

    public void reportStatus(Context context, String clientId, String result) {
        // Builds four properties: a constant entry, the client id, the result, and a value chosen
        // by whether the client id equals a decoded constant. PayReporter.reportWithAppInfo
        // receives them with the context.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put(StringDecryptor.decryptString(new byte[] {}, 178), StringDecryptor.decryptString(
                new byte[] {}, 46));
        properties.put(StringDecoder.decodeString(new byte[] {}, 48), clientId);
        properties.put(StringDecoder.decodeString(new byte[] {}, 55), result);
        properties.put(StringDecryptor.decryptString(new byte[] {}, 165), 
                TextUtils.equals(StringDecoder.decodeString(new byte[] {}, 76), clientId) ? 
                StringDecryptor.decryptString(new byte[] {}, 148) : 
                StringDecryptor.decryptString(new byte[] {},
                223));
        PayReporter.reportWithAppInfo(properties, context);
    }

    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        // This works once: it unregisters the tracker and drops it. Later calls return an empty
        // SparseArray, and a later initialize skips tracking.
        if (activityProvider == null) {
            return new SparseArray<ActivityInfo>();
        }
        activityProvider.unregister(context);
        SparseArray<ActivityInfo> infoList = activityProvider.getActivityInfos();
        activityProvider = null;
        return infoList;
    }

    public static Set getInterceptedMethodNames() {
        return interceptedMethodNames;
    }

    public static Set getDeviceIdMethodNames() {
        return deviceIdMethodNames;
    }

    /**
     * Carries what initialize knew so the load callback, which may run later, can finish startup;
     * appKey is the clientId given to initialize.
     */
    public static class ClientLoadCallback implements ClientLoader.Callback2 {
        public final SdkInitManager sdkInitManager;
        public final ClientLoader clientLoader;
        public final StabilityReporter.InitRecord stabilityRecord;
        public final long startTime;
        public final Context context;
        public final String appKey;
        public final VivoConfigInfo configInfo;

        public ClientLoadCallback(SdkInitManager sdkInitManager, ClientLoader clientLoader, StabilityReporter.InitRecord stabilityRecord, long startTime, Context context, String appKey, VivoConfigInfo configInfo) {
            this.sdkInitManager = sdkInitManager;
            this.clientLoader = clientLoader;
            this.stabilityRecord = stabilityRecord;
            this.startTime = startTime;
            this.context = context;
            this.appKey = appKey;
            this.configInfo = configInfo;
        }

        @Override
        public void onClientLoaded(ISdkClient loadedClient, int startupResult) {
            String log = StringDecoder.decodeString(new byte[] {}, 138) + loadedClient.getClass().
                    getClassLoader();
            LOG.d(StringDecoder.decodeString(new byte[] {}, 47), log);
            SdkInitManager.setLoadedClient(sdkInitManager, loadedClient);
            // loadedClient comes from the argument while sdkClient is read from the ClientLoader,
            // so the two fields can hold different objects.
            SdkInitManager.setSdkClient(sdkInitManager, clientLoader.getClient());
            // Load time is measured from the start of initialize, and a new timestamp begins the
            // finish phase; start 1000 and loaded at 1400 give loadDuration 400.
            stabilityRecord.loadDuration = System.currentTimeMillis() - startTime;
            long startInitTime = System.currentTimeMillis();
            // The record is reported here, before the finish phase sets finishDuration.
            StabilityReporter.report(context, startupResult, stabilityRecord);

            final InitFinishCallback initFinishCallback = new InitFinishCallback(this, startInitTime);
            // Finishing is posted to the UI thread through InitFinishRunnable with this callback.
            ThreadUtils.runOnUiThread(new InitFinishRunnable(this, initFinishCallback));
        }

        /**
         * Forwards completion to any callback set through setInitCallback, then records how long
         * the finish phase took and logs the whole record.
         */
        public static class InitFinishCallback implements SdkInitCallback {
            public final ClientLoadCallback clientLoadCallback;
            public final long startTime;

            public InitFinishCallback(ClientLoadCallback clientLoadCallback, long startTime) {
                this.clientLoadCallback = clientLoadCallback;
                this.startTime = startTime;
            }

            @Override
            public void onInitFinished() {
                if (SdkInitManager.getInitCallback(clientLoadCallback.sdkInitManager) != null) {
                    SdkInitManager.getInitCallback(clientLoadCallback.sdkInitManager).onInitFinished();
                }
                clientLoadCallback.stabilityRecord.finishDuration = System.currentTimeMillis() - startTime;
                String log = StringDecryptor.decryptString(new byte[] {}, 153) + String.
                        valueOf(clientLoadCallback.stabilityRecord);
                LOG.d(StringDecoder.decodeString(new byte[]{}, 250), log);
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created on first use of the holder, and class initialisation makes
     * that thread-safe.
     */
    public static class InstanceHolder {
        private static final SdkInitManager INSTANCE = new SdkInitManager();

        public static SdkInitManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * These static accessors let the nested and anonymous classes reach private fields; the
     * setters return the value they stored.
     */
    public static ISdkClient setLoadedClient(SdkInitManager sdkInitManager, ISdkClient loadedClient) {
        sdkInitManager.loadedClient = loadedClient;
        return loadedClient;
    }

    public static ISdkClient setSdkClient(SdkInitManager sdkInitManager, ISdkClient sdkClient) {
        sdkInitManager.sdkClient = sdkClient;
        return sdkClient;
    }

    public static HostnameVerifier getHostnameVerifier(SdkInitManager sdkInitManager) {
        return sdkInitManager.hostnameVerifier;
    }

    public static SdkInitCallback getInitCallback(SdkInitManager sdkInitManager) {
        return sdkInitManager.initCallback;
    }

    public static int getAppType(SdkInitManager sdkInitManager) {
        return sdkInitManager.appType;
    }

    public static ISdkClient getLoadedClient(SdkInitManager sdkInitManager) {
        return sdkInitManager.loadedClient;
    }

    public static SdkInitQueue getInitializer(SdkInitManager sdkInitManager) {
        return sdkInitManager.initializer;
    }

    public static Context getAppContext(SdkInitManager sdkInitManager) {
        return sdkInitManager.appContext;
    }

    public static Map getConfigParams(SdkInitManager sdkInitManager) {
        return sdkInitManager.configParams;
    }
}
