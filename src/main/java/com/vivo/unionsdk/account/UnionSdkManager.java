/*
 * Connects a host app to a separate client app and turns the host's login, pay, recharge,
 * sign-pay, community, vibrate, secretary and missing-order requests into command objects sent
 * through CommandClient. An AuthSession holds a state, and a request is carried out only when that
 * state is 0. Until then the request is parked in pendingAction and matching fields, with a
 * progress dialog shown, and handleStartResult replays it once a start result of 0 arrives.
 * Replies from the client come back through the on*, handle* and dispatch* methods. These find the
 * caller's callback in a keyed map or a single field, call it once and drop it. Activity state
 * changes from StateManager show or hide a floating assist view.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.PayResultHandler;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SensitiveDataMasker;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.FeatureManager;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.UserInfoStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.internal.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.internal.lifecycle.StateManager;
import com.vivo.unionsdk.login.AuthSession;
import com.vivo.unionsdk.login.PluginConnector;
import com.vivo.unionsdk.login.Session;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * One instance per process, reached through getInstance. init must run before any other call:
 * postToMain drops work while mainHandler is null, and checkSdkState throws while context is null.
 */
public class UnionSdkManager {
    
    private static UnionSdkManager instance;
    /**
     * Static counter read by nextSequence, which returns the old value and then increments it. The
     * first recharge in the process gets trans number "0", the next gets "1", and so on.
     */
    private static int sequence;
    private FillRealNameCallback realNameCallback;
    private Context context;
    private Handler mainHandler;
    /**
     * Its getState value gates every request: 0 means ready; 2 means not ready, with no warning; 1
     * is warned about but not restarted; any other value is warned about and restarted by
     * checkSdkState.
     */
    private AuthSession stateManager;
    private String packageName;
    /**
     * Created lazily on the main thread by addAccountCallback. As a set it stores a given callback
     * object only once, and notifyLoginCallbacks iterates it for every login, logout and cancel
     * event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    private int appType;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private PayFlow assistHelper;
    /**
     * Holds x at index 0 and y at index 1. updateAssistView loads it from UserInfoStore on first
     * use, and setAssistViewPosition creates or overwrites it.
     */
    private int[] assistViewPosition;
    private FeatureManager featureManager;
    private VivoPayInfo payInfo;
    private ProgressDialog progressDialog;
    /**
     * Counts the assist view refreshes made by checkPendingOrders. Once it reaches 5, later calls
     * still fail pending pay callbacks but no longer refresh the view.
     */
    private int retryCount;
    /**
     * Activity of the parked request. It is read when handleStartResult replays that request, and
     * showProgressDialog uses the same activity.
     */
    private Activity activity;
    private VivoRechargeInfo rechargeInfo;
    private VivoPayCallback payCallback;
    private SignPayInfo signPayInfo;
    private int payMode;
    private SignPayResultCallback signPayCallback;
    /**
     * accountNo, accessKey, extraParam1 and extraParam2 hold the account, password, custom data
     * and sign of a registerLogin call parked under pendingAction 4.
     */
    private String accountNo;
    private String accessKey;
    private ResultCallback commandHandler;
    /**
     * Set to true only by sendMissOrderRegister and to false when registerMissOrder finds the
     * feature unsupported. reportOrders and queryPendingOrders log and return while it is false.
     */
    private boolean missOrderReady;
    private String extraParam1;
    private String extraParam2;
    private OrderManager orderHelper;
    private MissOrderEventHandler missOrderHandler;
    private VibrateStatusCallback vibrateCallback;
    private SecretaryHandler secretaryHandler;
    private PayResultHandler payResultHandler;
    /**
     * Set to true by init. updateAssistView skips the view when this is false and no session entry
     * exists.
     */
    private boolean isEnabled = true;
    private boolean selfCheck = true;
    /**
     * Built once on the first successful start. Adding the same hook thread a second time makes
     * Runtime.addShutdownHook throw IllegalArgumentException, which handleStartResult catches and
     * logs.
     */
    private Thread shutdownHook = null;
    /**
     * Maps an order key to the callback that waits for its result. startPay and startPayWithType
     * use payInfo.getCallbackKey, startRecharge uses the generated trans number, and the result
     * handlers look up the cp order number or the trans number. Each entry is removed when its
     * result arrives or when checkPendingOrders fails it.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
    /**
     * Keyed by cp agreement number. A second sign-pay with the same number replaces the first
     * callback, so only the later one is answered by handleSignPayResult.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<String, SignPayResultCallback>();
    /**
     * Keyed by the action string passed to callVivoUnion. A repeated action replaces the earlier
     * callback, and onCallbackResult removes the entry after a single use.
     */
    private Map<String, VivoCallback> vivoUnionCallbacks = new HashMap<String, VivoCallback>();
    // SDK 启动完成前暂存的操作：0 登录，1 支付，2 指定方式支付，3 充值，4 注册登录，5 签约支付，6 掉单注册
    private int pendingAction = -1;
    /**
     * Set by sendSecretaryRegister. notifyMessageCount forwards counts only after this is true.
     */
    private boolean secretaryReady = false;

    /**
     * Reacts only when the package named in the intent's data equals one fixed package name. Both
     * matching actions cancel any queued refreshRunnable and queue it again 500 ms later, so a
     * burst of broadcasts within that window causes a single restart.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            // For a URI of the form scheme:part, the scheme-specific part is the text after the
            // colon. Null data gives null, which never equals the fixed name, so such a broadcast
            // is ignored.
            String packages = uri != null ? uri.getSchemeSpecificPart() : null;
            String msg = StringDecoder.decode(new byte[]{}, 72) + action + StringDecoder.decode(new byte[]{}, 76) + packages;
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 221), msg);
            if (!StringDecryptor.decryptString(new byte[]{}, 96).equals(packages)) {
                return;
            }
            if (StringDecryptor.decryptString(new byte[]{}, 207).equals(action)) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            }else if (StringDecryptor.decryptString(new byte[]{}, 117).equals(action)) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            }
        }
    };

    /**
     * Restarts the auth session and clears the assist helper's launch state. It runs only on the
     * main handler, after the 500 ms delay set by the receiver.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            stateManager.start();
            if (assistHelper != null) {
                assistHelper.resetLaunchState();
            }
        }
    };

    /**
     * Synchronized, so two threads calling at the same time cannot create two instances. The
     * constructor is private and empty, so all setup happens in init.
     */
    public synchronized static UnionSdkManager getInstance(){
        if(instance == null){
            instance = new UnionSdkManager();
        }
        return instance;
    }

    private UnionSdkManager() {

    }

    /**
     * Runs once: while context is non-null, further calls log a warning and return. After
     * clearContext a new call performs the full setup again, including a fresh receiver, listener
     * and session.
     */
    public void init(Context appContext, String accessKey, boolean selfCheck,VivoConfigInfo config) {
        if (context != null) {
            LOG.w(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 145));
            return;
        }
        // Stores the application context, so the singleton holds no activity. The other entry
        // points check context against null to see whether init has run.
        context = appContext.getApplicationContext();
        isEnabled = true;
        ConfigManager.getInstance().init(appContext, accessKey,config);
        // selfCheck and appType are read from config after ConfigManager is initialised. The
        // appType value then drives the pay parameter, logout and feature-manager branches.
        this.selfCheck = config.isSelfCheck();
        this.appType = config.getAppType();
        this.packageName = context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 86) + packageName);

        // All work posted by postToMain runs on this main-looper handler, and so do the delayed
        // dialog timeout and the refresh runnable.
        this.mainHandler = new Handler(context.getMainLooper());
        this.featureManager = new FeatureManager(context, this.appType);
        registerNetworkReceiver();
        this.assistHelper = new PayFlow(context);
        this.stateManager = new AuthSession(context, accessKey, appType);

        // The session is started here only when UnionStarter is enabled. Otherwise
        // handleStartResult later records the result as a mode and replays nothing.
        if (UnionStarter.getInstance().isEnabled()) {
            this.stateManager.start();
        }
        registerComponentListeners();
    }

    /**
     * The data scheme limits delivery to intents whose data URI uses that scheme. This is why
     * onReceive takes the package name from the URI and not from an extra.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        filter.addAction("");
        filter.addDataScheme(StringDecoder.decode(new byte[]{}, 116));
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Sends one fixed report event with a single fixed argument. startPay and startPayWithType
     * call it each time the assist helper accepts a pay.
     */
    private void notifyLoginStatus() {
        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 43), new String[]{StringDecoder.decode(new byte[]{}, 58)});
    }


    /**
     * Registers with the client first, then builds a new OrderManager around the current
     * missOrderHandler, replacing any earlier one. missOrderReady is set last, so a ready flag
     * implies a helper exists.
     */
    private void sendMissOrderRegister() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        this.orderHelper = new OrderManager(context,missOrderHandler);
        missOrderReady = true;
    }

    /**
     * Unlike the missing-order path, no local helper is created here. Later counts go straight to
     * secretaryHandler, which registerSecretary assigns before calling this.
     */
    private void sendSecretaryRegister() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        secretaryReady = true;
    }

    /**
     * Links activity state codes to the assist view and the feature manager. State 4 is the only
     * state in which updateAssistView shows the view and hideAssistViewIfNotOpen skips hiding it.
     */
    private void registerComponentListeners() {
        StateManager.getInstance().addListener(new ActivityStateListener() {

            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // For app types 0 and 1 the feature manager is deactivated if it is running.
                    // The assist view is then refreshed, and type 0 also stops watching.
                    case 4:
                        if ((appType == 0 || appType == 1) && featureManager.isRunning()) {
                            featureManager.deactivate();
                        }
                        updateAssistView(StringDecryptor.decryptString(new byte[]{}, 97));
                        if (appType == 0) {
                            featureManager.stopWatch();
                        }
                        break;
                    // Asks the client to hide the view after 200 ms, but only if the state is not
                    // 4 at this moment. App type 0 resumes watching.
                    case 5:
                        hideAssistViewIfNotOpen(200L, StringDecryptor.decryptString(new byte[]{}, 254));
                        if (appType == 0) {
                            featureManager.startWatch();
                        }
                        break;
                    case 6:
                        // The state is read again after 200 ms, so a change away from 6 inside
                        // that window cancels both the logout request and the reactivation.
                        mainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (StateManager.getInstance().getState() == 6) {
                                    // Logout code 20001. requestLogout only resets the launch
                                    // state for app types 0 and 2, so just the other types send a
                                    // logout command.
                                    requestLogout(20001);
                                    if ((appType == 0 || appType == 1) && !featureManager.isRunning()) {
                                        featureManager.activate();
                                    }
                                }
                            }
                        }, 200L);
                        break;
                    case 7:
                        // Hides with no delay, unlike state 5. The hide is still skipped if the
                        // state is 4 when it is checked.
                        hideAssistViewIfNotOpen(0L, StringDecryptor.decryptString(new byte[]{}, 199));
                        if (appType == 0) {
                            featureManager.startWatch();
                        }
                        break;
                }
            }
        });

        // Configuration changes are forwarded only when checkSdkState(false) reports ready, which
        // means state 0. No toast is shown in this path.
        context.registerComponentCallbacks(new ComponentCallbacks() {

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (!checkSdkState(false)) {
                    return;
                }
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * Fails every waiting pay callback with code -100, using its map key as the trans number, and
     * then empties the map. For example, entries "a" and "b" each receive -100 once. After that
     * the assist view is refreshed, at most five times in total, when there is a top activity and
     * a PluginConnector session that is not below 620.
     */
    public void checkPendingOrders() {
        boolean hasActivity = StateManager.getInstance().getCurrentActivity() != null;
        LOG.i(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 122) + hasActivity);

        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String key = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(key).build(), callback);
            }
            payCallbacks.clear();
            Session session = stateManager.getSession();
            if (session instanceof PluginConnector && hasActivity && !((PluginConnector) session).isVersionBelow620()) {
                if (retryCount < 5) {
                    retryCount++;
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 113));
                    updateAssistView(StringDecoder.decode(new byte[]{}, 85));
                }
            }
        } catch (Exception e) {
            // Any exception from the callbacks or the refresh is only logged, so payCallbacks may
            // stay partly filled if a callback throws before the clear.
            LOG.e(StringDecoder.decode(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 26) + e);
        }
    }

    /**
     * After this, the null checks in many methods return early, checkSdkState throws, and init can
     * run its setup again.
     */
    public void clearContext() {
        context = null;
    }

    /**
     * Picks a route from the version code of a fixed package and whether this package has a
     * session entry. With a session, 1540 or higher sends an indirect forum command, and 600 to
     * 1539 opens a URL with a placeholder replaced by the package name. With no session, 1500 or
     * higher jumps with type 2. Anything else, such as a session at version 550, falls through to
     * the client activity jump with value 26.
     */
    private void openForumPage() {
        int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 47));
        boolean hasSession = SessionCache.getInstance().findEntry(packageName) != null;
        if (hasSession && versionCode >= 600) {
            if (versionCode >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decryptString(new byte[]{}, 6));
                map.put(StringDecryptor.decryptString(new byte[]{}, 217), StringDecryptor.decryptString(new byte[]{}, 15));
                String jumpUrl = StringDecryptor.decryptString(new byte[]{}, 161).replace(StringDecoder.decode(new byte[]{}, 207), packageName);
                JumpUtils.jumpTo(getTopActivity(), jumpUrl, packageName, map);
            }
        } else if (!hasSession && versionCode >= 1500) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(new byte[]{}, 132), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, packageName, map);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(new byte[]{}, 54), String.valueOf(26));
            map.put(StringDecoder.decode(new byte[]{}, 207), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getTopActivity(), StringDecryptor.decryptString(new byte[]{}, 137), context.getPackageName(), map);
        }
    }

    /**
     * Does nothing when the activity is gone or finishing. The dialog field is kept even after
     * dismiss, so showProgressDialog can check isShowing on it.
     */
    private void dismissProgress(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike login, the readiness check runs on the caller's thread. When ready, the work is
     * posted to the main thread, where the entry is registered in SessionCache under this package
     * before the register command goes to the client.
     */
    public void registerLogin(Activity activity, String account, String password, String customData, String sign) {
        if (context == null) {
            return;
        }
        if (checkSdkReady()) {
            pendingAction = -1;
            final CacheEntry entry = new CacheEntry();
            entry.setSessionKey(account);
            entry.setPassword(password);
            entry.setCustomData(customData);
            entry.setSign(sign);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    SessionCache.getInstance().register(context.getPackageName(), entry, null);
                    RegisterLoginCommand command = new RegisterLoginCommand();
                    command.setCommandParams(account, password, customData, sign);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            });
        } else {
            // Parks the request under code 4. handleStartResult replays it only when both the
            // activity and accountNo are non-null.
            pendingAction = 4;
            showProgressDialog(activity);
            this.accountNo = account;
            this.activity = activity;
            this.accessKey = password;
            this.extraParam1 = customData;
            this.extraParam2 = sign;
        }
    }

    /**
     * The whole check runs on the main thread. A null activity is dropped without any callback.
     */
    public void login(Activity activity) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (checkSdkReady()) {
                    ChannelInfoManager.getInstance().fetchChannelInfo();
                    pendingAction = -1;
                    // The jump is sent only if the assist helper accepts the start for this app
                    // type. The command carries a false flag, the stored account number and, when
                    // SettingsStore holds true under the activity's package name, an extra true
                    // flag.
                    if (assistHelper.startPay(activity, UnionSdkManager.this.appType)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(StringDecryptor.decryptString(new byte[]{}, 114), String.valueOf(false));
                        String account = UserInfoStore.getInstance(context).getAccountNo();
                        params.put(StringDecoder.decode(new byte[]{}, 230), account);
                        if (SettingsStore.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                            LOG.i(StringDecoder.decode(new byte[]{}, 103), StringDecryptor.decryptString(new byte[]{}, 57));
                            params.put(StringDecoder.decode(new byte[]{}, 152), String.valueOf(true));
                        }
                        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 5),
                                new String[]{StringDecoder.decode(new byte[]{}, 22)});
                        JumpCommand command = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);

                    }
                } else {
                    // Parks the request under code 0. The replay in handleStartResult calls login
                    // again with the stored activity.
                    pendingAction = 0;
                    UnionSdkManager.this.activity = activity;
                    showProgressDialog(activity);
                    LOG.i(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 30));
                }
            }
        });
    }

    /**
     * Same as payWithOrder, so an empty cp order number is reported as a result of -1.
     */
    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithOrder(activity, payInfo, callback);
    }

    /**
     * Needs a cp agreement number. It marks the info as a withhold pay, which startPay turns into
     * jump type 45, but it still goes through payWithOrder. For example, agreement "A1" with an
     * empty cp order number ends with a result of -1.
     */
    public void payWithHoldPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callbacks) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
            payWithOrder(activity,payInfo,callbacks);
        }else {
            notifyPayResult(-1,OrderResultInfo.fromOrderResultInfo(payInfo),callbacks);
        }
    }

    /**
     * Rejects info that is null or has an empty cp order number with code -1 through
     * notifyPayResult. That call does nothing if the built result or the callback is null.
     */
    public void payWithOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            startPay(activity, payInfo, callback);
        }else {
            notifyPayResult(-1,OrderResultInfo.fromOrderResultInfo(payInfo),callback);
        }
    }

    /**
     * Same gate as payWithOrder, but it continues to startPayWithType with the caller's payType.
     */
    public void payWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            startPayWithType(activity, payInfo, callback, payType);
        }else {
            notifyPayResult(-1,OrderResultInfo.fromOrderResultInfo(payInfo),callback);
        }
    }

    /**
     * Changes payInfo before turning it into a map. App type 1 copies uid, ext uid and token from
     * this package's cached session entry and keeps its open id. App type 2 uses the ext uid as
     * the uid. Other types only log. The open id is null unless type 1 found an entry.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String openId = null;
        if (appType == 1) {
            CacheEntry entry = SessionCache.getInstance().findEntry(packageName);
            if (entry != null) {
                openId = entry.getOpenId();
                payInfo.setUid(entry.resolveKey());
                payInfo.setExtUid(entry.getOpenId());
                payInfo.setToken(entry.getToken());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecoder.decode(new byte[]{}, 74), StringDecryptor.decryptString(new byte[]{}, 142));
        }

        Map<String, String> params =  payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 47), openId);
        return params;
    }

    /**
     * Counts sent before registerSecretary has registered are logged and dropped. Once
     * secretaryReady is true, secretaryHandler was already set by registerSecretary.
     */
    public void notifyMessageCount(int count) {
        if (!secretaryReady) {
            LOG.e(StringDecoder.decode(new byte[]{}, 32), StringDecryptor.decryptString(new byte[]{}, 186));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * The callback is added on the main thread. Before init mainHandler is null, so the
     * registration is silently lost.
     */
    public void addAccountCallback(Activity activity, VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * If the state is not ready, the request returns with only a toast and the callback is never
     * called. A PluginConnector session below 620 gets false with nulls right away. Otherwise the
     * callback waits in communityCallback for onCommunityResult, and a second request overwrites
     * it.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (!checkSdkReady()) {
                    return;
                }
                communityCallback = callback;
                Session session = stateManager.getSession();
                if (session instanceof PluginConnector &&
                    ((PluginConnector) session).isVersionBelow620()) {
                    communityCallback.onCommunityResult(false, null, null);
                    communityCallback = null;
                    return;
                }
                RequestCommunityCommand command = new RequestCommunityCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * A role report made before the state is ready is dropped, apart from the toast from
     * checkSdkReady. It is not parked for replay.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (!checkSdkReady()) {
                    return;
                }
                RoleInfoReportCommand command = new RoleInfoReportCommand();
                command.setCommandParams(roleInfo);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * Besides readiness, this needs the assist helper's primary ability check. Without it the
     * request is logged and dropped.
     */
    public void showCoolLight(int level) {
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (!checkSdkReady()) {
                    return;
                }
                if (!assistHelper.checkAbilityPrimary()) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 149));
                    return;
                }
                ShowCoolLightCommand command = new ShowCoolLightCommand();
                command.setLevel(level);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * A null payInfo or activity returns without calling the callback. For app type 2 the account
     * id is set on the caller's thread before the main-thread work is posted.
     */
    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {

        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        if (appType == 2) {
            SessionCache.getInstance().setAccountId(payInfo.getExtUid());
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (checkSdkReady()) {
                    pendingAction = -1;
                    // When the info has a second number and the client pay version check fails,
                    // the request stops here. The callback is not called and nothing is stored.
                    if (payInfo.hasSecondNum() && !assistHelper.checkPayVersion(activity)) {
                        return;
                    }
                    if (assistHelper.startOrderPay(activity, payInfo, callback, appType)) {
                        notifyLoginStatus();
                        // The callback is stored before the command is sent, so a fast result can
                        // already find it under the callback key.
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand command = null;
                        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 171));
                        // Withhold pays use type 45 with full parameters. With neither ext uid nor
                        // access open id, clients below 1500 convert units, register client type 0
                        // on a PluginConnector and use type 27, while newer clients use type 39.
                        // Otherwise clients below 1500 register the app type, using 1 when the
                        // type is -1, and type 3 is used. For example, app type -1, version 1200
                        // and ext uid "u1" give registerClient(1) and then type 3.
                        if (payInfo.isWithHoldPay()) {
                            command = new JumpCommand(activity, 45, UnionSdkManager.this.buildPayParams(payInfo));
                            
                        } else if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (versionCode < 1500) {
                                payInfo.unitConvert();
                                Session session = stateManager.getSession();
                                if (session instanceof PluginConnector) {
                                    ((PluginConnector)session).registerClient(0);
                                    Map<String,String> params = payInfo.toMapParams();
                                    command = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map<String,String> params = payInfo.toMapParams();
                                command = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            if (versionCode < 1500) {
                                int channelAppType = appType != -1 ? appType : 1;
                                Session session = stateManager.getSession();
                                if (session instanceof PluginConnector) {
                                    ((PluginConnector) session).registerClient(channelAppType);
                                }
                            }
                            Map<String,String> params = buildPayParams(payInfo);
                            command = new JumpCommand(activity, 3, params);
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        PayReporter.reportPayInfo(activity,payInfo);
                    }
                } else {
                    // Parks the request under code 1. The replay clears the activity, payInfo and
                    // payCallback fields after calling startPay again.
                    pendingAction = 1;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.payInfo = payInfo;
                    payCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });


    }

    /**
     * Writes the full toString of the pay info to the debug log.
     */
    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 218) + payInfo);
    }

    /**
     * Works like startPay, but the caller's payType is added to the parameters under a fixed key.
     * Tokenless requests use type 27 or 39. Requests with an ext uid or access open id use type
     * 40, and only when the session is a PluginConnector.
     */
    public void startPayWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {

        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (!checkSdkReady()) {
                    pendingAction = 2;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.payInfo = payInfo;
                    payCallback = callback;
                    payMode = payType;
                    showProgressDialog(activity);
                    return;

                }
                pendingAction = -1;
                // hasToken depends only on the ext uid and is computed before any parameters are
                // built. It tells the assist helper which jump path to take.
                boolean hasToken = !TextUtils.isEmpty(payInfo.getExtUid());
                if (payInfo.hasSecondNum() && !assistHelper.checkPayVersion(activity)) {
                    return;
                }
                if (assistHelper.jumpToPayActivity(activity, payInfo, callback, payType, appType, hasToken)) {
                    notifyLoginStatus();
                    payCallbacks.put(payInfo.getCallbackKey(), callback);
                    JumpCommand command = null;
                    if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 64));
                        if (versionCode < 1500) {
                            payInfo.unitConvert();
                            Map<String,String> params = payInfo.toMapParams();
                            params.put(StringDecryptor.decryptString(new byte[]{}, 113), String.valueOf(payType));
                            Session session = stateManager.getSession();
                            if (session instanceof PluginConnector) {
                                ((PluginConnector)session).registerClient(0);
                                command = new JumpCommand(activity, 27, params);
                            }
                        } else {
                            Map<String,String> params = payInfo.toMapParams();
                            params.put(StringDecryptor.decryptString(new byte[]{}, 17), String.valueOf(payType));
                            command = new JumpCommand(activity, 39, params);
                        }
                    } else {
                        Session session = stateManager.getSession();
                        Map<String,String> params = buildPayParams(payInfo);
                        params.put(StringDecryptor.decryptString(new byte[]{}, 247), String.valueOf(payType));
                        if (session instanceof PluginConnector) {
                            command = new JumpCommand(activity, 40, params);
                        }
                    }
                    logPayInfo(payInfo);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    PayReporter.reportPayInfo(activity,payInfo);
                }
            }
        });
    }

    /**
     * Codes seen in this class are 20000 after exit confirm, 20001 from activity state 6 and 20002
     * from showRealNameSignPage. App types 0 and 2 only reset the launch state. Otherwise the
     * command is skipped when the client is below 1500 and this package has no session entry.
     */
    public void requestLogout(int action) {

        if (appType == 0 || appType == 2) {
            if (assistHelper != null) {
                assistHelper.resetLaunchState();
            }
            return;
        }

        if (context == null) {
            return;
        }
        boolean hasSession = SessionCache.getInstance().findEntry(context.getPackageName()) != null;
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 213) + action + StringDecryptor.decryptString(new byte[]{}, 66) + hasSession);

        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 32));
        if (versionCode < 1500 && !hasSession) {
            return;
        }
        ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
        command.setCommandParams(action);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * Only refreshes the assist view with a fixed extra. It has an effect only in state 4 and when
     * the session or version conditions in updateAssistView allow it.
     */
    public void showPayPage() {
        updateAssistView(StringDecryptor.decryptString(new byte[]{}, 149));
    }

    public void clearCommandHandler() {
        this.commandHandler = null;
    }

    public void clearPayResultHandler() {
        this.payResultHandler = null;
    }

    /**
     * Sends logout code 20002, so the app type and version rules of requestLogout apply.
     */
    public void showRealNameSignPage() {
        requestLogout(20002);
    }

    public void showLoginPage() {
        updateAssistView(StringDecryptor.decryptString(new byte[]{}, 131));
    }

    /**
     * A PluginConnector below 600, or any other session type, confirms at once without a logout.
     * Otherwise jump type 31 is sent and the callback waits for onExitConfirm or onExitCancel. A
     * second call before the reply replaces the waiting callback.
     */
    public void confirmExit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                exitCallback = callback;
                Session session = stateManager.getSession();
                if (session instanceof PluginConnector) {
                    if (((PluginConnector) session).isVersionBelow600()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                    } else {
                        JumpCommand command = new JumpCommand(activity, 31, null);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }

            }
        });
    }

    /**
     * Only a waiting callback triggers logout 20000, and the logout is requested before the
     * callback runs. The launch state is reset in every case.
     */
    public void onExitConfirm(String msg) {
        LOG.d(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 164) + msg);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (assistHelper != null) {
            assistHelper.resetLaunchState();
        }
    }

    /**
     * Clears the waiting callback so that a later onExitConfirm does nothing.
     */
    public void onExitCancel(String msg) {
        LOG.d(StringDecoder.decode(new byte[]{}, 219), StringDecryptor.decryptString(new byte[]{}, 145) + msg);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * Uses checkSdkState(false), so there is no toast when the state is not ready. It also needs
     * the assist helper's tertiary ability.
     */
    public void openSecretary() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (!checkSdkState(false)){
                    return;
                }
                if (!assistHelper.checkAbilityTertiary())
                {
                    return;
                }
                ShowSecretaryCommand command = new ShowSecretaryCommand();
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            }
        });
    }

    /**
     * Needs readiness and the secondary ability. A failure is only logged, and the caller is not
     * told.
     */
    public void cancelVibrate() {
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (!checkSdkReady()) {
                    return;
                }
                if (!assistHelper.checkAbilitySecondary()) {
                    LOG.w(StringDecryptor.decryptString(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 114));
                    return;
                }
                CancelVibrateCommand command = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * Read through the static getAppType when the given context belongs to this package.
     */
    private int getAppType() {
        return appType;
    }

    private String getPackageName() {
        return packageName;
    }

    /**
     * Can return null when StateManager has no current activity. openForumPage passes the result
     * on as it is.
     */
    public Activity getTopActivity() {
        return StateManager.getInstance().getCurrentActivity();
    }

    public String getStoredValue() {
        return SettingsStore.getInstance(context).getStoredValue();
    }

    /**
     * A client version above 0 and below 640 fails at once. A version of 0 or less goes on and
     * sends the command. If the state is not ready, the request returns with only a toast and the
     * callback is never called.
     */
    public void requestRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (!checkSdkReady()) {
                    return;
                }
                realNameInfoCallback = callback;
                int packVersionCode = Helpers.getAppVersionCode(activity, StringDecryptor.decryptString(new byte[]{}, 136));
                if (packVersionCode > 0 && packVersionCode < 640) {
                    if(realNameInfoCallback != null) {
                        realNameInfoCallback.onGetRealNameInfoFailed();
                        realNameInfoCallback = null;
                    }
                    return;
                }
                GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
            }
        });
    }

    /**
     * The callback is stored first so that onVibrateStatus can answer it at once: 1 when not
     * ready, 2 when the secondary ability is missing. Otherwise the client replies later through
     * onVibrateStatus.
     */
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        final VibrateStatusCallback mCallback = callback;
        postToMain(new Runnable() {

            @Override
            public void run() {
                vibrateCallback = mCallback;
                if (!checkSdkReady()) {
                    onVibrateStatus(1);
                    return;
                }
                if (!assistHelper.checkAbilitySecondary()) {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * Needs readiness and the secondary ability, like cancelVibrate. The effect id is captured
     * before posting.
     */
    public void vibrateEffect(int effectId) {
        final int mId = effectId;
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (!checkSdkReady()) {
                    return;
                }
                if (!assistHelper.checkAbilitySecondary()) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 151));
                    return;
                }
                GameVibrateCommand command = new GameVibrateCommand();
                command.setEffectID(mId);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * Only FORUM and SECRETARY do anything, and other jump types fall through to the empty
     * default. Before init it logs and returns.
     */
    public void openPage(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decryptString(new byte[]{}, 60));
            return;
        }

        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 21), StringDecryptor.decryptString(new byte[]{}, 192));
            return;
        }

        switch (type) {
            case FORUM:
                openForumPage();
                break;
            case SECRETARY:
                openSecretary();
                break;
            default:
                break;
        }

    }

    /**
     * Runs on the caller's thread and throws for a null handler. The handler is stored before the
     * checks so it receives the refusal codes: 1 when not ready and 2 when the tertiary ability is
     * missing. Before init, checkSdkState throws because context is null.
     */
    public void registerSecretary(Context appContext,SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 25));
        }
        secretaryHandler = handler;
        if (!this.checkSdkState(false)){
            secretaryHandler.onSecretaryEnable(false, 1);
            return;
        }
        if (!assistHelper.checkAbilityTertiary()){
            secretaryHandler.onSecretaryEnable(false, 2);
            return;
        }
        sendSecretaryRegister();
    }

    /**
     * Only one result handler is held, so a second send replaces the first. dispatchResult does
     * not clear it, and clearCommandHandler does.
     */
    public void sendCommand(BaseCommand command,ResultCallback handler, String packageName) {
        commandHandler = handler;
        VerifyManager.getInstance().dispatchCommand(packageName,command);
    }
    /**
     * Keeps its own single handler, separate from the ResultCallback overload. dispatchPayResult
     * uses it until clearPayResultHandler is called.
     */
    public void sendCommand(BaseCommand command,PayResultHandler handler, String packageName) {
        this.payResultHandler = handler;
        VerifyManager.getInstance().dispatchCommand(packageName,command);
    }

    /**
     * Codes 0 and 1 are sent to the account callbacks as a logout carrying that code. Any other
     * code only resets the launch state. In both cases an immediate hide is requested, which
     * checkSdkState lets through only in state 0.
     */
    public void onLoginResult(int resultCode) {

        LOG.i(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 253) + resultCode);
        if (resultCode != 0 && resultCode != 1) {
            if (assistHelper != null) {
                assistHelper.resetLaunchState();
            }
        } else {
            notifyLoginCallbacks(2, null, resultCode);
        }
        hideAssistView(context.getPackageName(), 0L, StringDecoder.decode(new byte[]{}, 116));
    }

    /**
     * The handler is not cleared after use, so every later result goes to the same handler.
     */
    public void dispatchResult(int resultCode) {
        if (commandHandler != null) {
            commandHandler.onResult(resultCode);
        }
    }

    public void dispatchPayResult(VivoPayInfo info) {
        if (payResultHandler != null) {
            payResultHandler.onPayResult(info);
        }
    }

    /**
     * Treats the login as new, with hasSession false, and uses a fixed flow type. The entry must
     * therefore be non-null if account callbacks are registered.
     */
    public void login(CacheEntry entry) {
        login(entry, false, StringDecoder.decode(new byte[]{}, 79));
    }

    /**
     * Refreshes the assist view and sends the stored token to the client. When hasSession is
     * false, the account callbacks are told of a login, which reads fields of entry, and a report
     * naming flowType is sent.
     */
    public void login(CacheEntry entry, boolean hasSession, String flowType) {
        LOG.i(StringDecoder.decode(new byte[]{}, 66), StringDecryptor.decryptString(new byte[]{}, 74) + hasSession);
        if (context == null) {
            return;
        }
        updateAssistView(StringDecoder.decode(new byte[]{}, 181));
        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(UserInfoStore.getInstance(context).getToken(), hasSession);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        if (!hasSession) {
            notifyLoginCallbacks(0, entry, -1);
            PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 191),
                    new String[]{StringDecoder.decode(new byte[]{}, 170), flowType});
        }
    }

    public void onOrderResult(OrderResultInfo resultInfo, boolean isCpNotify) {
        LOG.d(StringDecoder.decode(new byte[]{}, 19), StringDecryptor.decryptString(new byte[]{}, 71) + resultInfo.toString());
        // isCpNotify picks the cp order number as the key, and otherwise the trans number is used.
        // The key must match the one used when the callback was stored. A missing callback is
        // ignored by notifyPayResult, and the key is removed either way.
        String key = isCpNotify ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        notifyPayResult(0, resultInfo, payCallbacks.get(key));
        removePayCallback(key);
    }

    public void onOrderResult(OrderResultInfo resultInfo, String msg, boolean isCpNotify) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 119), StringDecryptor.decryptString(new byte[]{}, 129) + resultInfo.toString() + StringDecoder.decode(new byte[]{}, 81) + msg);
        String key = isCpNotify ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        VivoPayCallback callback = payCallbacks.get(key);
        if (callback != null) {
            int resultCode = -100;
            try {
                // msg is read as the result code. For example, "5" gives 5, while an empty or
                // non-numeric msg such as "abc" keeps -100, and the parse error is logged.
                if (!TextUtils.isEmpty(msg)) {
                    resultCode = Integer.valueOf(msg);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 53), e.toString());
            }
            notifyPayResult(resultCode, resultInfo, callback);

        }
        removePayCallback(key);
    }

    /**
     * Always reports -1. callbackSuccess is only written to the log.
     */
    public void onOrderFailed(OrderResultInfo resultInfo, boolean callbackSuccess, boolean isCpNotify) {

        LOG.d(StringDecryptor.decryptString(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 19) + resultInfo.toString() + StringDecryptor.decryptString(new byte[]{}, 170) + callbackSuccess);
        String key = isCpNotify ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        notifyPayResult(-1, resultInfo, payCallbacks.get(key));
        removePayCallback(key);
    }

    private void removePayCallback(String key) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 36), StringDecryptor.decryptString(new byte[]{}, 155) + key);
        payCallbacks.remove(key);
    }

    /**
     * Acts only while realNameCallback is set. Boolean.parseBoolean maps "true" in any letter case
     * to status 1. Any other text, or null, gives 2. accountNo is only logged.
     */
    public void onRealNameResult(String accountNo, String verifyStatus) {

        LOG.d(StringDecoder.decode(new byte[]{}, 67), StringDecryptor.decryptString(new byte[]{}, 69) + accountNo + StringDecoder.decode(new byte[]{}, 51) + verifyStatus);
        if (realNameCallback != null) {
            if (verifyStatus != null) {
                if (Boolean.parseBoolean(verifyStatus)) {
                    onRealNameStatus(1);
                } else {
                    onRealNameStatus(2);
                }
            } else {
                onRealNameStatus(2);
            }
        }
    }

    /**
     * The caller must make sure realNameCallback is non-null. The status is reported, the callback
     * is called, and the field is cleared so the callback fires only once.
     */
    private void onRealNameStatus(int status) {
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 247), new String[]{String.valueOf(status)});
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }

    /**
     * The entry is removed even when no callback was found, so each action is answered at most
     * once.
     */
    public void onCallbackResult(String action, String code, String msg) {
        VivoCallback callback = vivoUnionCallbacks.get(action);
        if(callback != null) {
            callback.onCallbackResult(action, code, msg);
        }
        vivoUnionCallbacks.remove(action);
    }

    public void onCommunityResult(boolean success, String accountNo, String vorderNo) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(success, accountNo, vorderNo);
            communityCallback = null;
        }
    }

    public void onVibrateStatus(int status) {
        if (vibrateCallback != null) {
            vibrateCallback.onReceivedVibrateStatus(status);
            vibrateCallback = null;
        }
    }

    /**
     * Has no body, so the argument is ignored.
     */
    public void handleSdkEventPlaceholder(String info){
    }

    /**
     * Result 1 goes to notifyLoginCallbacks' final branch, so every account callback gets a login
     * cancel. errorCode is passed to the report.
     */
    public void handleCallbackEvent(String errorCode) {
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 254), StringDecryptor.decryptString(new byte[]{}, 244));
        notifyLoginCallbacks(1, null, -1);
        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 130),
                new String[]{StringDecoder.decode(new byte[]{}, 238), errorCode});
    }

    /**
     * A null or empty list, or a state that is not ready, is logged and dropped. A ready state
     * with no helper throws.
     */
    public void reportOrders(final List<String> orderIds) {

        if (orderIds ==null || orderIds.isEmpty()){
            LOG.e(StringDecoder.decode(new byte[]{}, 214), StringDecryptor.decryptString(new byte[]{}, 24));
            return;
        }
        if (!missOrderReady) {
            LOG.e(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 93));
            return;
        }
        if (orderHelper == null) {
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 230));
        }
        // The completion is only queued, so hasPendingOrder below sees the orders as they were
        // before it is sent, even when the caller is already on the main thread.
        postToMain(new Runnable() {

            @Override
            public void run() {
                orderHelper.sendCompleteOrders(orderIds);
            }
        });
        StringBuilder orderBuilder = new StringBuilder();
        // Joins the ids with a fixed separator, which is never placed after the last id. For
        // example, a, b and c give a, separator, b, separator, c.
        for (int i = 0; i < orderIds.size(); i++) {
            orderBuilder.append(orderIds.get(i));
            if (i < orderIds.size() - 1) {
                orderBuilder.append(StringDecryptor.decryptString(new byte[]{}, 248));
            }
        }
        boolean pendingResult = orderHelper.hasPendingOrder(orderIds);
        // The joined text is empty only when every id is empty, for example a list holding just
        // "". In that case nothing is reported.
        if(!TextUtils.isEmpty(orderBuilder.toString())) {
            PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 245),
                    pendingResult ? StringDecoder.decode(new byte[]{}, 98)
                            : StringDecoder.decode(new byte[]{}, 223)
                    , orderBuilder.toString());
        }
    }

    /**
     * A null handler simply drops the notice. After a successful registerSecretary the handler is
     * always set.
     */
    public void notifySecretaryEnable(boolean enable, int code) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enable, code);
        }
    }
    /**
     * A dialog that is already showing is reused. Otherwise a new one is built for this activity.
     * It cannot be cancelled, so it stays until dismissProgress runs or the 3 s timer fires.
     */
    private void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(SdkConstants.getText(StringDecryptor.decryptString(new byte[]{}, 60)));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Each call posts its own timer. The timer dismisses the dialog, and if the state is still
        // not 0 after 3 s, it shows a toast. For example, if the start finishes after 1 s, the
        // timer only dismisses again and shows no toast.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissProgress(activity);
                if (stateManager != null && stateManager.getState() != 0) {
                    Toast.makeText(context, SdkConstants.getText(StringDecryptor.decryptString(new byte[]{}, 151)), Toast.LENGTH_SHORT).show();
                }
            }
        }, 3000L);
    }

    /**
     * The view is shown only in state 0. Other states return without sending anything.
     */
    private void showAssistView(String pkgName, int x, int y, boolean isFullScreen, String extra) {
        if (!checkSdkState(false)) {
            return;
        }
        ShowAssitViewCommand command = new ShowAssitViewCommand();
        command.setCommandParams(x, y, isFullScreen, extra);
        
        CommandClient.getInstance().sendCommandToServer(pkgName, command);
    }

    /**
     * The delay is passed to the client inside the command and does not wait on this side.
     */
    private void hideAssistView(String pkgName, long delay, String extra) {
        if (!checkSdkState(false)) {
            return;
        }
        HideAssitViewCommand command = new HideAssitViewCommand();
        command.setCommandParams(delay, extra);
        CommandClient.getInstance().sendCommandToServer(pkgName, command);
    }

    private void updateAssistView(String extra) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 77), StringDecryptor.decryptString(new byte[]{}, 210));

        // With a session entry, the view goes on even on old clients or when disabled. For
        // example, no entry, version 1600 and enabled also go on, while no entry with version 1400
        // stops.
        boolean hasSession = SessionCache.getInstance().findEntry(context.getPackageName()) != null;
        int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 249));
        boolean lowerVersion = versionCode < 1500;
        if (!hasSession && (lowerVersion || !isEnabled)) {
            //不需要启用悬浮球或者版本过低时跳过。
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 187), StringDecryptor.decryptString(new byte[]{}, 246) + hasSession + StringDecryptor.decryptString(new byte[]{}, 136) + lowerVersion + StringDecoder.decode(new byte[]{}, 79) + isEnabled);
            return;
        }
        int state = StateManager.getInstance().getState();
        // The view is shown only in activity state 4. With no top activity, full screen is assumed
        // to be true.
        if (state == 4) {
            if (assistViewPosition == null) {
                assistViewPosition = UserInfoStore.getInstance(context).getAssistViewPosition();
            }
            Activity activity = getTopActivity();
            boolean isFullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            int[] position = assistViewPosition;
            showAssistView(context.getPackageName(), position[0], position[1], isFullScreen, extra);
        }
    }

    /**
     * In state 4 the hide is skipped, so the view is not hidden while that state holds.
     */
    private void hideAssistViewIfNotOpen(long delay,String extra) {
        LOG.d(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 175) + extra);
        int status = StateManager.getInstance().getState();
        if (status != 4) {
            hideAssistView(context.getPackageName(), delay, extra);
        }
    }

    /**
     * Same as checkSdkState with the toast turned on. Public entry points use it so the user sees
     * why a request did nothing.
     */
    private boolean checkSdkReady() {
        return checkSdkState(true);
    }

    /**
     * Throws when context is null or when this package no longer matches the stored name. Only
     * state 0 returns true. Worked cases: state 2 returns false with no log. State 1 logs with a
     * stack trace, shows a toast if asked, and is not restarted. State 3 does the same and also
     * queues stateManager.start on the main thread.
     */
    private boolean checkSdkState(boolean toast) {

        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 89));
        }
        final int state = stateManager.getState();
        if (state != 2 && state != 0) {
            if (toast) {
                Toast.makeText(context, SdkConstants.getText(StringDecryptor.decryptString(new byte[]{}, 112)), Toast.LENGTH_SHORT).show();
            }
            LOG.w(StringDecryptor.decryptString(new byte[]{}, 32),StringDecoder.decode(new byte[]{}, 208)+ state, new Throwable());
        }
        if (!isCurrentPackage(this.context)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 111));
        }
        if (state != 0 && state != 2 && state != 1) {
            postToMain(new Runnable() {

                @Override
                public void run() {
                    LOG.i(StringDecryptor.decryptString(new byte[]{}, 245), StringDecryptor.decryptString(new byte[]{}, 62) + state);
                    stateManager.start();
                }
            });
        }

        return state == 0;
    }

    /**
     * Before init mainHandler is null, so the runnable is dropped without any error. Even on the
     * main thread the work runs later, never inline.
     */
    private void postToMain(Runnable run) {
        if (mainHandler != null) {
            mainHandler.post(run);
        }
    }
    
    /**
     * Null before init. Otherwise it returns whatever session stateManager currently holds.
     */
    public Session getCurrentSession() {
        return stateManager == null ? null: stateManager.getSession();
    }

    /**
     * Restarts the session unless it is already in state 0.
     */
    public void checkExitState() {
        if (stateManager != null) {
            if (stateManager.getState() == 0) {
                LOG.d(StringDecoder.decode(new byte[]{}, 130), StringDecryptor.decryptString(new byte[]{}, 33));
                return;
            }
            stateManager.start();
        }
    }

    public void startRecharge(final Activity activity, final VivoRechargeInfo info, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (checkSdkReady()) {
                    pendingAction = -1;
                    // The trans number comes from the static counter, and the callback is stored
                    // under it. Clients below 622 get -1 at once, and the entry is removed again.
                    // For example, the third recharge in the process uses "2".
                    info.setTransNo(String.valueOf(nextSequence()));
                    Map<String, String> params = info.toMapParams();
                    payCallbacks.put(info.getTransNo(), callback);
                    params.put(StringDecryptor.decryptString(new byte[]{}, 117), String.valueOf(true));
                    int versionCode = Helpers.getAppVersionCode(activity, StringDecryptor.decryptString(new byte[]{}, 80));
                    if (versionCode < 622) {
                        String key = info.getTransNo();
                        OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(key).build();
                        notifyPayResult(-1, resultInfo, payCallbacks.get(key));
                        payCallbacks.remove(key);
                    } else {
                        JumpCommand command = new JumpCommand(activity, 13, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    // Parks the request under code 3 and keeps the info and callback for the
                    // replay.
                    pendingAction = 3;
                    UnionSdkManager.this.activity = activity;
                    rechargeInfo = info;
                    payCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * The checks run in order. A null callback drops the call. A null info gives -3 at once. A
     * null activity drops the call. Once ready, a failed info.check gives -3 and a failed version
     * check gives -1, each before the callback is stored.
     */
    public void startSignPay(final Activity activity, final SignPayInfo info, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (info == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (checkSdkReady()) {
                    pendingAction = -1;
                    if (!info.check()) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 173), info.toString());
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!assistHelper.checkVersionForActivity(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                    signPayCallbacks.put(info.getCpAgreementNo(), callback);
                    // An empty uid is filled from this package's cached session entry when one
                    // exists. If there is none, the uid stays empty.
                    if (TextUtils.isEmpty(info.getUid())) {
                        CacheEntry entry = SessionCache.getInstance().findEntry(packageName);
                        if (entry != null) {
                            info.setUid(entry.resolveKey());
                        }
                    }

                    JumpCommand command = new JumpCommand(activity, 49, info.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                } else {
                    // Parks the request under code 5. The replay clears the activity, signPayInfo
                    // and signPayCallback fields after calling startSignPay again.
                    pendingAction = 5;
                    UnionSdkManager.this.activity = activity;
                    signPayInfo = info;
                    signPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * For this package it returns the configured app type. For any other package it asks
     * CommandServer.
     */
    public static int getAppType(Context context, String packageName) {
        if (isCurrentPackage(context)) {
            return UnionSdkManager.getInstance().getAppType();
        }
        else {
            return CommandServer.getInstance(context).getAppType(packageName);
        }
    }

    /**
     * Returns false before init, because packageName is still empty. checkSdkState relies on this
     * and throws.
     */
    private static boolean isCurrentPackage(Context context) {
        String currentPkg = UnionSdkManager.getInstance().getPackageName();
        if (TextUtils.isEmpty(currentPkg)) {
            return false;
        }
        return currentPkg.equals(context.getPackageName());
    }

    /**
     * Does nothing, not even a report, when the result or the callback is null. The report carries
     * null, the code and the trans number.
     */
    public void notifyPayResult(int code, OrderResultInfo resultInfo, VivoPayCallback callback) {
        if (resultInfo == null || callback == null) {
            return;
        }
        callback.onMideDexResult(code, resultInfo);

        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 210),
                new String[]{null, String.valueOf(code), resultInfo.getTransNo()});
    }

    /**
     * Not synchronized. Its only caller runs inside a main-thread runnable.
     */
    private static int nextSequence() {
        return sequence++;
    }

    /**
     * Result 0 is a login, 2 is a logout with the code, and anything else is a cancel. The stored
     * flag is true only for result 0 with an entry. commit writes it synchronously before the
     * callbacks run.
     */
    private void notifyLoginCallbacks(final int result, final CacheEntry entry, final int code) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isLogining = result == 0 && entry != null;
            sp.edit().putBoolean(StringDecoder.decode(new byte[]{}, 0), isLogining).commit();
            if (entry != null) {
                UserInfoStore.getInstance(context).setAccountNo(entry.resolveKey());
            }
        }

        if (accountCallbacks != null) {
            for (final VivoAccountCallback accountCallback : accountCallbacks) {
                if (accountCallback == null) {
                    continue;
                }

                LOG.d(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 239) + accountCallback.toString());
                // An empty auth token falls back to the nickname. For example, token "" and
                // nickname "n" give "n". The user name is passed masked. Result 0 with a null
                // entry would throw here.
                if (result == 0) {
                    String authToken = entry.getAuthToken();
                    if (TextUtils.isEmpty(authToken)) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 179));
                        authToken = entry.getNickname();
                    }
                    String accountNat = SensitiveDataMasker.mask(entry.getUserName());
                    accountCallback.onVivoAccountLogin(entry.getOpenId(), authToken, accountNat);
                    // Called once for each registered callback, so the channel config is set again
                    // for every listener with the same entry.
                    PayManager.getInstance().setChannelConfig(entry);
                } else if (result == 2) {
                    accountCallback.onVivoAccountLogout(code);
                } else {
                    accountCallback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * An age of -1 means failure, and any other age is passed on as success. The callback is
     * cleared, so it is answered at most once.
     */
    public void onRealNameInfo(boolean supportReal, int age) {

        if(realNameInfoCallback != null) {
            if(age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            }else {
                realNameInfoCallback.onGetRealNameInfoSucc(supportReal, age);
            }
            realNameInfoCallback = null;
        }

    }

    public void callVivoUnion(Context activity, String action, String msgg, VivoCallback callback) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 70), StringDecryptor.decryptString(new byte[]{}, 251) + action);
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                if (!checkSdkReady()) {
                    return;
                }

                // Unlike requestRealNameInfo, version 640 itself is refused here. The callback is
                // called at once with a fixed code and an empty message, and nothing is stored.
                int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 104));
                if(versionCode <= 640) {
                    callback.onCallbackResult(action, StringDecoder.decode(new byte[]{}, 194), "");
                    return;
                }
                vivoUnionCallbacks.put(action, callback);
                VivoUnionCommand command = new VivoUnionCommand();
                command.setCommandParams(action, msgg);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
            }
        });
    }

    /**
     * Unsupported devices are reported and marked not ready. Null context or null handler throw.
     * When ready, an existing handler is kept and the new one is ignored. When not ready, the new
     * handler replaces any old one and the call is parked under code 6.
     */
    public void registerMissOrder(Context appContext,MissOrderEventHandler handler) {
        if (!assistHelper.isSupported(appContext)) {
            PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 107), new String[0]);

            missOrderReady = false;
            LOG.e(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 124));
            return;
        }
        if(context == null) {
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 142));
        }
        if (handler == null) {
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 164));
        }
        if (checkSdkReady()) {
            pendingAction = -1;
            if(missOrderHandler == null) {
                missOrderHandler = handler;
            }
            sendMissOrderRegister();
            return;
        }
        pendingAction = 6;
        missOrderHandler = handler;

        LOG.i(StringDecryptor.decryptString(new byte[]{}, 198), StringDecryptor.decryptString(new byte[]{}, 95));

    }

    /**
     * Needs a prior successful registration. The query is queued on the main thread, and the
     * report is sent right away. account is not sent with the query.
     */
    public void queryPendingOrders(String account) {

        if (!missOrderReady) {
            LOG.e(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 32));
            return;
        }
        if (orderHelper == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 216));
        }
        postToMain(new Runnable() {

            @Override
            public void run() {
                orderHelper.queryOrders();
            }
        });
        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 155),
                new String[]{StringDecoder.decode(new byte[]{}, 20)});

    }

    /**
     * Forwarded only after sendMissOrderRegister has created a helper. Before that the order
     * number is ignored.
     */
    public void handleQueryResult(String orderNo) {
        if (orderHelper != null) {
            orderHelper.handleQueryResult(orderNo);
        }
    }

    /**
     * Updates the in-memory position used by updateAssistView and also saves it in UserInfoStore.
     * It needs context to be set.
     */
    public void setAssistViewPosition(int x, int y) {
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }
        int[] position = assistViewPosition;
        position[0] = x;
        position[1] = y;
        UserInfoStore.getInstance(context).setAssistViewPosition(x, y);
    }

    /**
     * Passed straight to the assist helper. assistHelper is null before init.
     */
    public void onAssistStateChanged(int state, boolean flag) {
        assistHelper.handleExitCode(state, flag);
    }

    public void onAssistVisibilityChanged(boolean first, boolean second, int value) {
        assistHelper.onPauseResult(first, second, value);
    }

    /**
     * An empty agreement number is ignored. The code is parsed as in onOrderResult, falling back
     * to -100. The callback is removed before it is called, so it runs at most once.
     */
    public void handleSignPayResult(String vivoCode, String msg, String cpAgreementNo) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 251), StringDecryptor.decryptString(new byte[]{}, 251) + vivoCode + StringDecoder.decode(new byte[]{}, 121) + msg + StringDecoder.decode(new byte[]{}, 209) + cpAgreementNo);
        if(TextUtils.isEmpty(cpAgreementNo)) {
            return;
        }
        int code = -100;
        try {
            if(!TextUtils.isEmpty(vivoCode)) {
                code = Integer.valueOf(vivoCode);
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 77), e.toString());
        }
        SignPayResultCallback callback = signPayCallbacks.remove(cpAgreementNo);
        if (callback != null) {
            callback.onSignPayResult(code, msg);
        }
    }
    
    public void handleStartResult(int resultCode) {

        if (context != null) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 129), StringDecryptor.decryptString(new byte[]{}, 64) + resultCode + StringDecoder.decode(new byte[]{}, 120) + String.valueOf(stateManager.getSession()) + StringDecryptor.decryptString(new byte[]{}, 208) + getAppType(context, context.getPackageName()) + StringDecoder.decode(new byte[]{}, 100) + "4771" + StringDecoder.decode(new byte[]{}, 177) + StringDecoder.decode(new byte[]{}, 147) + StringDecryptor.decryptString(new byte[]{}, 12) + context.getPackageName());
        }


        // When UnionStarter is disabled, every result code is only stored as its mode, and nothing
        // is replayed or set up.
        if (!UnionStarter.getInstance().isEnabled()) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 252), StringDecryptor.decryptString(new byte[]{}, 139));
            UnionStarter.getInstance().setMode(resultCode);
            return;
        }

        // A non-zero result leaves the parked request and its dialog in place until the 3 s timer
        // dismisses the dialog.
        if (resultCode != 0) {
            return;
        }
        if (context == null) {
            return;
        }
        // Caches and the command client are set up before any command is sent, and the invoker is
        // switched to the current session first.
        SessionCache.getInstance().init(context);
        CommandClient.getInstance().init(context);
        CommandClient.getInstance().onInvokerChanged(stateManager.getSession());
        //向服务器宣告客户端启动成功。
        ClientLaunchCommand command = new ClientLaunchCommand();
        command.setParams(ChannelInfoManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(context));
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        //重连已建立链接的宿主应用。
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
        //重连已登录改应用包名的账户。
        CacheEntry entry = SessionCache.getInstance().findEntry(context.getPackageName());
        if (entry != null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 78), StringDecryptor.decryptString(new byte[]{}, 251) + entry.getOpenId());
            RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
            restoreLoginStateCommand.setCommandPrams(entry);
            // A parent entry is added only for a valid entry whose parent key resolves in
            // SessionCache.
            if (entry.isValid()) {
                CacheEntry parent = SessionCache.getInstance().getEntry(entry.getParentKey());
                if (parent != null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 125), StringDecryptor.decryptString(new byte[]{}, 8) + parent.getOpenId());
                    restoreLoginStateCommand.addParentParam(parent);
                }
            }
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginStateCommand);
        }
        assistHelper.resetLaunchState();
        PayReporter.clearCookies(context);
        if (appType == 0 || appType == 1) {
            featureManager.openPage();
        }
        if (shutdownHook == null) {
            // The hook only asks for the assist view to be hidden when the process shuts down.
            shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecryptor.decryptString(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 151));
                    hideAssistView(packageName, 0L, StringDecryptor.decryptString(new byte[]{}, 56));
                }
            });
        }
        try {
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        } catch (Exception e2) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 116), e2);
        }
        updateAssistView(StringDecryptor.decryptString(new byte[]{}, 124));

        // The replay goes back through the public method, which checks readiness again and may
        // park the request again. Codes 2, 3 and 4 keep their fields, and pendingAction returns to
        // -1 only when the replayed method reaches its ready branch.
        if (this.pendingAction == 0) {
            dismissProgress(activity);
            if (activity != null) {
                login(activity);
            }
        }else if (pendingAction == 1) {
            dismissProgress(activity);
            if (activity != null && payInfo != null && payCallback != null) {
                startPay(activity, payInfo, payCallback);
                // These clear the instance fields. The replayed startPay already captured its
                // arguments, so clearing them does not affect it.
                activity = null;
                payInfo = null;
                payCallback = null;
            }

        }else if (pendingAction == 2) {
            dismissProgress(activity);
            if (activity != null && payInfo != null && payCallback != null) {
                startPayWithType(activity, payInfo, payCallback, payMode);
            }

        }else if (pendingAction == 3) {
            dismissProgress(activity);
            if (activity != null && rechargeInfo != null && payCallback != null) {
                startRecharge(activity, rechargeInfo, payCallback);
            }

        }else if (pendingAction == 4) {
            dismissProgress(activity);
            if (activity != null && accountNo != null) {
                registerLogin(activity, accountNo, accessKey, extraParam1, extraParam2);
            }

        }else if (pendingAction == 5) {
            dismissProgress(activity);
            if (activity != null && signPayInfo != null && signPayCallback != null) {
                startSignPay(activity, signPayInfo, signPayCallback);
                activity = null;
                signPayInfo = null;
                signPayCallback = null;
            }

        }
        // Missing-order registration is also retried whenever a handler exists but is not ready,
        // whatever pendingAction holds.
        if (pendingAction == 6 || (missOrderHandler != null && !missOrderReady)) {
            sendMissOrderRegister();
        }
    }
    
}
