package app.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import com.SOLTEFEN.tracking.EventTracker;

import com.channel.ChannelBridge;
import com.dalvino.DbDebugActivity;
import com.garralia.WebViewActivity;
import com.torletor.agent.AgentManager;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.payment.channel.base.BasePayment;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.mobilead.device.oaid.DeviceIdHelper;
import com.telbevel.config.ConfigStore;

import app.config.remote2.PromoManager;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.pay.order.OrderManager;
import app.pay.order.OrderState;
import app.config.remote.RemoteConfig;
import app.model3.Profile;
import app.model3.Settings;
import app.net.http.HttpApi;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import okhttp3.HttpUrl;
import app.download.worker.DownloadManager2;
import sdk.game.pay.callback.OrderQueryCallback;
import app.pay.order.PayManager2;
import app.pay.order.XmlConfigLoader;
import app.module.config.ConfigCallback;
import app.stats.EventManager;
import app.insets.provider.SafeAreaHelper;
import ad.data.AdConfig2;
import ad.data.AdInitParams;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.AssetReader;
import ad.sdk.util.thread.HashUtil;
import ad.sdk.util.thread.PrefsStore;
import ad.sdk.util.thread.TranslationCache;
import app.ads.nativeexpress.VivoAdManager2;
import app.sdk.core.ad.registry.service.RouterService;
import app.sdk.core.consent.config.EventConfig;
import app.sdk.pay.order.PaymentCallbacks;
import app.web.core.common.service.api.DialogPresenter;
import app.message.dispatch.api.AdViewListener.ResultCallback.AppLifecycleManager;
import app.vivo.account.AccountInfo;
import app.vivo.account.AccountManager;

/**
 * The game's facade over ads, pay, login, analytics, pages and exit. The game screens
 * (the H5 screens, their JavaScript bridges and the Unity bridge) reach the rest of the
 * program through it; it observes the screen that it serves.
 */
public class AdManager implements LifecycleEventObserver {

    public static AdManager gameManager = new AdManager();

    /** The app setting that holds the ad SDK's app id. */
    public static final String SETTING_AD_APP_ID = "ad_app_id";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /** The app the facade was started for: once per app, its screens followed and its ad layer started. */
    private Application application;
    private boolean paused;
    /** whether the game wants key events; the screen turns them off while it is paused */
    private boolean key = true;
    private boolean keyEnable = true;
    private final Map<String, AdConfig2> positions = new HashMap<>();
    private int nextAdId = 1;
    private int hideAdFlag;
    private ExitCallback exitCallback;
    private volatile int authState = -1;
    /** the login request that waits for its answer */
    private ResultCallback loginRequest;
    private final Runnable applyKey = new Runnable() {
        @Override
        public void run() {
            keyEnable = key;
        }
    };

    public static AdManager getInstance() {
        return gameManager;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
        paused = false;
        PrefsStore.init(activity.getApplicationContext());
        if (application != activity.getApplication()) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(new ScreenState());
            startAds();
            PaymentCallbacks.getInstance().setPayListener(new PaymentCallbacks.PayCallback() {
                @Override
                public void onChannelReady(BasePayment payment) {
                }

                @Override
                public void onPayResult(OrderState order) {
                    postPayResult(order);
                }
            });
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && source == activity) {
            handler.removeCallbacks(applyKey);
            activity = null;
        }
    }

    /**
     * Turns the screen's key handling on or off after the delay. A call made while the
     * screen runs is the game's own choice, kept for the screen's next resume.
     */
    public void setKeyEnable(boolean enable, long delay) {
        handler.removeCallbacks(applyKey);
        if (!paused) {
            key = enable;
        }
        if (!enable || delay <= 0) {
            keyEnable = enable;
        } else {
            handler.postDelayed(applyKey, delay);
        }
    }

    /**
     * Whether the game is the app itself: its screen is the root of its task (started from the
     * launcher), not one game page opened over another screen of the app.
     */
    public boolean isSingleHJ() {
        return activity != null && activity.isTaskRoot();
    }

    public boolean isKey() {
        return key;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    /**
     * Calls this facade's public method of that name for the page: each entry of params
     * holds one argument (and, where the page gave it, its type as a Class); arguments are
     * converted to the method's parameter types.
     */
    public Object doMethod(String methodName, List<Map<String, Object>> params) {
        int count = params == null ? 0 : params.size();
        for (Method method : AdManager.class.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != count) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[count];
            try {
                for (int i = 0; i < count; i++) {
                    args[i] = convert(argumentOf(params.get(i)), types[i]);
                }
                return method.invoke(this, args);
            } catch (IllegalArgumentException e) {
                // the arguments don't fit this method's parameters: the next of that name and count
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private Context context() {
        return activity != null ? activity.getApplicationContext() : SdkBridge.getInstance().getContext();
    }

    private static Object argumentOf(Map<String, Object> param) {
        Object value = null;
        for (Object v : param.values()) {
            if (!(v instanceof Class)) {
                value = v;
            }
        }
        return value;
    }

    private static Object convert(Object value, Class<?> type) {
        String text = value == null ? null : String.valueOf(value);
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text.trim());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text.trim());
        } else if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text.trim());
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(text.trim());
        } else if (type == String.class) {
            return text;
        }
        return value;
    }

    // ---- analytics: the analytics hub ----

    public void TJCustomEvent(String eventId) {
        EventTracker.getInstance().event(context(), eventId);
    }

    public void TJCustomEvent(String eventId, String paramsJson) {
        EventTracker.getInstance().event(context(), eventId, paramsJson);
    }

    /** The page's common parameters (a JSON object) go with every event from now on; a text that is no JSON object is dropped. */
    public void setCommonParameter(String paramsJson) {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(paramsJson);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } catch (JSONException | NullPointerException e) {
            return;
        }
        EventTracker.getInstance().trackCommonParameter(params);
    }

    public void startLevel(String level) {
        EventTracker.getInstance().startLevel(level);
    }

    public void finishLevel(String level, String status) {
        EventTracker.getInstance().finishLevel(level, status);
    }

    public void failLevel(String level, String status) {
        EventTracker.getInstance().failLevel(level, status);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        EventTracker.getInstance().event(context(), eventId, params);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int count) {
        EventTracker.getInstance().eventValue(context(), eventId, params, count);
    }

    public void TJPay(double cashTotalAmount, double chargeExchangeRate, int currencyType) {
        EventTracker.getInstance().pay(cashTotalAmount, chargeExchangeRate, currencyType);
    }

    public void TJPayAndBuy(double cashTotalAmount, String item, int num, double price, int currencyType) {
        EventTracker.getInstance().pay(cashTotalAmount, item, num, price, currencyType);
    }

    public void bonus(double price, int trigger) {
        EventTracker.getInstance().bonus(price, trigger);
    }

    public void bonus(String item, int num, double price, int trigger) {
        EventTracker.getInstance().bonus(item, num, price, trigger);
    }

    public void buy(String item, int num, double price) {
        EventTracker.getInstance().buy(item, num, price);
    }

    public void use(String item, int num, double price) {
        EventTracker.getInstance().use(item, num, price);
    }

    public void profileSignIn(String userId, String provider) {
        EventTracker.getInstance().profileSignIn(provider, userId);
    }

    public void profileSignOff() {
        EventTracker.getInstance().profileSignOff();
    }

    public void onPageStart(String page) {
        EventTracker.getInstance().onPageStart(page);
    }

    public void onPageEnd(String page) {
        EventTracker.getInstance().onPageEnd(page);
    }

    public void setAccountId(String accountId) {
        EventTracker.getInstance().setAccountId(accountId);
    }

    /** The game's own parameter, sent with the analytics SDKs' events. */
    public void setTjParameter(String parameter) {
        EventTracker.getInstance().trackCustomParameter(parameter);
    }

    // ---- ads: each of the game's ad positions is a request of the app's ad layer ----

    /** The ad layer's loaders, made once for the app, and its SDK started with the app id of the app's settings. */
    private void startAds() {
        VivoAdManager2.getInstance().init();
        AdInitParams params = new AdInitParams();
        try {
            JSONObject json = new JSONObject();
            json.put(AdInitParams.KEY_APP_ID, TranslationCache.getInstance(application).getString(SETTING_AD_APP_ID));
            if (params.validate(json.toString())) {
                VivoAdManager2.getInstance().initSDK(params);
            }
        } catch (JSONException ignored) {
        }
        ad.data.AdManager.instance().setAdStepListener(new ad.data.AdManager.AdStepListener() {
            @Override
            public void onAdStep(AdConfig2 config, String source, int action, String code, String message) {
                postAdResult(config, source, action, code, message);
            }
        });
    }

    /**
     * Tells the game screens a step of an ad on the EventBus: a click (weight 0), or its end
     * (weight 3): mode 0 when a shown ad is closed, 1 when it failed to load or to show. A step of
     * an ad shown without a request of the game's (config null) is told by its source.
     */
    private void postAdResult(AdConfig2 config, String source, int action, String code, String message) {
        int weight;
        int mode;
        if (action == AdConfig2.AdConstants.ACTION_CLICK) {
            weight = 0;
            mode = 0;
        } else if (action == AdConfig2.AdConstants.ACTION_CLOSE && (config == null || config.getErrorMessage().isEmpty())) {
            weight = 3;
            mode = 0;
        } else if (action == AdConfig2.AdConstants.ACTION_FAILED || action == AdConfig2.AdConstants.ACTION_SHOW_FAILED) {
            weight = 3;
            mode = 1;
        } else {
            return;
        }
        EventBus.getDefault().post(new ItemRecord(config == null ? source : config.getKey(), action, code, message, "",
                config == null ? "" : config.getAdType(), mode, weight, 0, code, false));
    }

    /** The position's request: a new one when it has none or its last one is over. */
    private AdConfig2 position(String name) {
        AdConfig2 config = positions.get(name);
        if (config == null || config.getState() == AdConfig2.STATE_CLOSED || config.getState() == AdConfig2.STATE_FAILED) {
            Map<String, String> values = new HashMap<>();
            values.put(AdConfig2.KEY_AD_ID, String.valueOf(nextAdId++));
            values.put(AdConfig2.KEY_POS_ID, name);
            config = new AdConfig2(values);
            ad.data.AdManager.instance().addAdParam(config);
            positions.put(name, config);
        }
        return config;
    }

    /** Whether the position has an ad loaded; a position that has none starts loading one. */
    public boolean isAdReady(String name) {
        AdConfig2 config = position(name);
        if (config.getState() == AdConfig2.STATE_NEW) {
            VivoAdManager2.getInstance().loadAD(config);
        }
        return config.getState() == AdConfig2.STATE_READY;
    }

    public void openAd(String name) {
        AdConfig2 config = position(name);
        VivoAdManager2.getInstance().openAD(config, ad.data.AdManager.instance().createAdListener(config));
    }

    /** A native ad placed on the page: its x and size go with the request. */
    public void openYsAd(String name, int x, int width, int height) {
        AdConfig2 config = position(name);
        config.setParam(AdConfig2.KEY_POSITION, String.valueOf(x));
        config.setParam(AdConfig2.KEY_WIDTH, String.valueOf(width));
        config.setParam(AdConfig2.KEY_HEIGHT, String.valueOf(height));
        VivoAdManager2.getInstance().openAD(config, ad.data.AdManager.instance().createAdListener(config));
    }

    public void closeAd(String name) {
        AdConfig2 config = positions.get(name);
        if (config != null) {
            VivoAdManager2.getInstance().closeAD(config);
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        VivoAdManager2.getInstance().dispatchTouchEvent(event);
    }

    /** The game's ads step out of sight (flag not 0) or come back. */
    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
        ad.data.AdManager.instance().setAdsHidden(flag != 0);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    /** An ad placed at x with its size: the native placement of the position. */
    public void openAd(String name, int x, int y, int width, int height) {
        openYsAd(name, x, width, height);
    }

    /** The message ad of the position: a request of the ad layer, whose kind its config gives. */
    public void showMsgAD(String name, String key) {
        openAd(name);
    }

    public void closeMSGAD(String name) {
        closeAd(name);
    }

    /** The ad that places itself (its position's config gives where). */
    public void openAutoPos(String name) {
        openAd(name);
    }

    public void closeAutoPos(String name) {
        closeAd(name);
    }

    // ---- login, the account and real name: the account manager over the union SDK ----

    /** Told how a request of the game ends, with its text. */
    public interface ResultCallback {
        void onResult(boolean success, String result);
    }

    /** Told when the game is to end. */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * Starts the union SDK's login; the callback hears true with the account's user info, or false when it is left or cancelled.
     * The union SDK keeps every listener it was given: only the listener of the latest request answers, and once.
     */
    public void login(int module, final ResultCallback callback) {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        loginRequest = callback;
        AccountManager.getInstance().login(from, new AppLifecycleManager() {
            @Override
            public void onLogin(String openId, String authToken, String userInfo) {
                answerLogin(callback, true, userInfo);
            }

            @Override
            public void onLogout(int code) {
                answerLogin(callback, false, String.valueOf(code));
            }

            @Override
            public void onLoginCancel() {
                answerLogin(callback, false, "");
            }
        });
        VivoUnionSDK.login(from);
    }

    private void answerLogin(ResultCallback callback, boolean success, String result) {
        if (loginRequest == callback) {
            loginRequest = null;
            callback.onResult(success, result);
        }
    }

    public void loginAndGetUserInfo(int module, ResultCallback callback) {
        login(module, callback);
    }

    /** The account of the last login: false while there is none. */
    public void getUserInfo(int module, ResultCallback callback) {
        AccountInfo info = AccountManager.getInstance().accountInfo;
        callback.onResult(info != null, info == null ? "" : info.toString());
    }

    /** Asks the union SDK for the player's real-name state; authState answers it from then on. */
    public void openAuth() {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        VivoUnionSDK.getRealNameInfo(from, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                authState = isRealName ? 1 : 0;
            }

            @Override
            public void onGetRealNameInfoFailed() {
                authState = -1;
            }
        });
    }

    /** The player's real-name state as the union SDK last told it: 1 verified, 0 not, -1 not known. */
    public int authState() {
        return authState;
    }

    /**
     * Whether the text is a well-formed resident identity card number: 17 digits and a check
     * character (a digit or X) that matches their weighted sum (ISO 7064 MOD 11-2).
     */
    public boolean identityCardVerification(String cardId) {
        if (cardId == null || !cardId.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardId.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        int check = (12 - sum % 11) % 11;
        char last = Character.toUpperCase(cardId.charAt(17));
        return check == 10 ? last == 'X' : last == (char) ('0' + check);
    }

    // ---- the game's config ----

    /** A value of the game's config (the config store's), "" when it has none. */
    public String getConfigVigameValue(String key) {
        return ConfigStore.getConfigValue(key);
    }

    public String getConfigValue(String key) {
        return ConfigStore.getConfigValue(key);
    }

    /** The game's whole config (the config store's JSON text), "" when it has none. */
    public String nativeGetConfigString() {
        return ConfigStore.loadConfig();
    }

    /** A switch of the game's config, as its text. */
    public String getCustomSwitch(String key) {
        return ConfigStore.getConfigValue(key);
    }

    // ---- the device and the app ----

    public String getOaid() {
        String oaid = DeviceIdHelper.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }

    public String getImei() {
        return Utils.getIMEI();
    }

    public String getAndroidId() {
        return Utils.getContextId(context());
    }

    /** The id made once on this device and kept. */
    public String getUuid() {
        return Utils.getFallbackId();
    }

    public String getChannel() {
        return Utils.getChannel();
    }

    /** The channel that brought the player (the attribution the app was given). */
    public String getBuyChannel() {
        return Utils.getPrimaryLabel();
    }

    public String getBuyUserId() {
        return Utils.getSecondaryLabel();
    }

    public String getPkgName() {
        return Utils.getBaseParam();
    }

    public String getVerName() {
        return Utils.getCommonParam();
    }

    public String getAppName() {
        Context context = context();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAssetsFileData(String fileName) {
        return AssetReader.readAsset(fileName, context());
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** The network: 0 none, 1 Wi-Fi, 2 mobile data, 3 another kind. */
    public int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public String getWifiSSID() {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /** The device's first IPv4 address that is not a loopback one, "" when it has none. */
    public String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** 1 when the system is the HarmonyOS build of the phone maker's that reports it (its build class names the brand), else 0. */
    public int getIsHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getCurBatteryLev() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /** The app's signing certificate as a hex digest, "" when it can't be read. */
    public String getSignature() {
        Context context = context();
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : HashUtil.toHex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    public boolean checkHasCutout() {
        return activity != null && SafeAreaHelper.INSTANCE.hasNotch(activity);
    }

    /** The screen's safe area (left, top, right, bottom insets) as "l,t,r,b". */
    public String getScreenSafeRect() {
        if (activity == null) {
            return "";
        }
        Rect rect = SafeAreaHelper.INSTANCE.getSafeAreaInsets(activity);
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    public boolean grantedPermission(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission with request code 1: the screen hands the answer back to the game. */
    public void requestPermissions(String permission) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
    }

    public boolean openNotificationSettings() {
        Context context = activity != null ? activity : context();
        Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void shockPhone() {
        shockPhoneTime(100);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }

    public void showToast(String message) {
        Toast.makeText(context(), message, Toast.LENGTH_SHORT).show();
    }

    // ---- pay: the pay manager holds the channel's exit and more-games pages ----

    public boolean isSupportExit() {
        return PaymentCallbacks.getInstance().isExitGame();
    }

    public void openExitGame() {
        PaymentCallbacks.getInstance().openExitGame();
    }

    public boolean isMoreGameBtn() {
        return PaymentCallbacks.getInstance().isMoreGame();
    }

    public void openMoreGame() {
        PaymentCallbacks.getInstance().openMoreGame();
    }

    /** The pay type the next order goes to, as the pay manager chooses it. */
    public int getDefaultPayType() {
        return PaymentCallbacks.getInstance().getDefaultPayType();
    }

    public int getMarketType() {
        return PaymentCallbacks.getInstance().getMarketType();
    }

    /** Whether the default pay type's channel is started and can take an order. */
    public boolean isPayReady() {
        return PaymentCallbacks.getInstance().isChannelAvailable(getDefaultPayType());
    }

    /** The fee list that the default pay type's channel reported ("" while it has none). */
    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getFeeInfoByType(int payType) {
        String feeInfo = ChannelBridge.feeInfos.get(payType);
        return feeInfo == null ? "" : feeInfo;
    }

    /** Whether the default channel's fee list has a billing point of that name. */
    public boolean isBillingPointExist(String key) {
        BasePayment channel = PaymentCallbacks.getInstance().findPayChannel(getDefaultPayType());
        return channel != null && channel.getFeeInfo() != null && channel.haveFeeItem(key);
    }

    /** The billing point of that id in the default pay type's fee list, as a JSON object (name, id, price), "" when it has none. */
    public String getDefaultFeeItem(int id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    public String getDefaultFeeItem(String id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    /** The billing point of that id in the pay type's fee list, as a JSON object (name, id, price), "" when it has none. */
    public String getFeeItemByTypeAndId(int payType, int id) {
        XmlConfigLoader.Item item = feeItem(payType, id);
        if (item == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("name", item.name);
            json.put("id", item.id);
            json.put("price", item.price);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** As the id given as text: a text that is no number names no billing point. */
    public String getFeeItemByTypeAndId(int payType, String id) {
        try {
            return getFeeItemByTypeAndId(payType, Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** The pay type's channel's billing point of that id, or null. */
    private XmlConfigLoader.Item feeItem(int payType, int id) {
        BasePayment channel = PaymentCallbacks.getInstance().findPayChannel(payType);
        return channel == null || channel.getFeeInfo() == null ? null : channel.getFeeInfo().findItemById(id);
    }

    public void orderPay(int payId) {
        orderPay(payId, 0, "");
    }

    public void orderPay(int payId, int payType) {
        orderPay(payId, payType, "");
    }

    public void orderPay(int payId, String extra) {
        orderPay(payId, 0, extra);
    }

    /** An order of the billing point of that id in the channel's fee list, at the price the list gives it (none: the order fails as one of no price). */
    public void orderPay(int payId, int payType, String extra) {
        OrderState order = order(String.valueOf(payId), payType, 0);
        order.setPayMessage(extra);
        orderFeeItem(order, payId);
    }

    /** An order that the game's entries describe (as the pay manager reads them), of the billing point of that id. */
    public void orderPay(int payId, HashMap<String, String> params) {
        OrderState order = new OrderState(params);
        order.setProductId(String.valueOf(payId));
        order.setPayType(order.getPayType() > 0 ? order.getPayType() : getDefaultPayType());
        orderFeeItem(order, payId);
    }

    /** Gives the order the price and name of the billing point of that id in its pay type's fee list, and hands it to the pay manager. */
    private void orderFeeItem(OrderState order, int payId) {
        XmlConfigLoader.Item item = feeItem(order.getPayType(), payId);
        if (item != null) {
            order.setChannelId(item.price);
            order.setProductName(item.name);
        }
        PaymentCallbacks.getInstance().requestPay(order);
    }

    public void orderPay(HashMap<String, String> params) {
        PayManager2.getInstance().orderPay(new HashMap<String, Object>(params));
    }

    public void orderPay(int payId, int payType, int price, String extra) {
        OrderState order = order(String.valueOf(payId), payType, price);
        order.setPayMessage(extra);
        PaymentCallbacks.getInstance().requestPay(order);
    }

    public void orderPay(String payKey, int payType, int price, String extra) {
        OrderState order = order(payKey, payType, price);
        order.setPayMessage(extra);
        PaymentCallbacks.getInstance().requestPay(order);
    }

    public void orderPayWithType(int productCode, int payType, int price, String orderNo) {
        orderPayWithType(String.valueOf(productCode), payType, price, orderNo);
    }

    public void orderPayWithType(String productCode, int payType, int price, String orderNo) {
        OrderState order = order(productCode, payType, price);
        order.setOrderId(orderNo);
        PaymentCallbacks.getInstance().requestPay(order);
    }

    public void orderPay(int payId, int payType, String name, String desc, int price, String orderNo, String userData, String extInfo) {
        orderPay(String.valueOf(payId), payType, name, desc, price, orderNo, userData, extInfo, "");
    }

    public void orderPay(int payId, int payType, String name, String desc, int price, String orderNo, String userData, String extInfo, String callbackInfo) {
        orderPay(String.valueOf(payId), payType, name, desc, price, orderNo, userData, extInfo, callbackInfo);
    }

    public void orderPay(String payKey, int payType, String name, String desc, int price, String orderNo, String userData, String extInfo) {
        orderPay(payKey, payType, name, desc, price, orderNo, userData, extInfo, "");
    }

    /** An order the game describes in full: its callback info is where the pay service tells the game's server. */
    public void orderPay(String payKey, int payType, String name, String desc, int price, String orderNo, String userData, String extInfo, String callbackInfo) {
        OrderState order = order(payKey, payType, price);
        order.setProductName(name);
        order.setStatusText(desc);
        order.setOrderId(orderNo);
        order.setPayMessage(userData);
        order.setNotifyUrl(callbackInfo);
        PaymentCallbacks.getInstance().requestPay(order);
    }

    public void orderPay(String payKey) {
        orderPay(payKey, 0, "");
    }

    public void orderPay(String payKey, int payType) {
        orderPay(payKey, payType, "");
    }

    public void orderPay(String payKey, String extra) {
        orderPay(payKey, 0, extra);
    }

    /** An order of a billing point of the channel's fee list, at the price the list gives it (none: the order fails as one of no price). */
    public void orderPay(String payKey, int payType, String extra) {
        OrderState order = order(payKey, payType, 0);
        BasePayment channel = PaymentCallbacks.getInstance().findPayChannel(order.getPayType());
        List<XmlConfigLoader.Item> items = channel == null || channel.getFeeInfo() == null ? null : channel.getFeeInfo().findItemsByName(payKey);
        if (items != null) {
            order.setChannelId(items.get(0).price);
            order.setProductName(items.get(0).name);
        }
        order.setPayMessage(extra);
        PaymentCallbacks.getInstance().requestPay(order);
    }

    /** The pay manager's state: 0 idle, above 0 while an order is being paid. */
    public int getChargeStatus() {
        return PaymentCallbacks.getInstance().payState;
    }

    /** An order of the product for the price (in cents) to the pay type (the default one when 0 or less). */
    private OrderState order(String productId, int payType, int price) {
        OrderState order = new OrderState();
        order.setProductId(productId);
        order.setPayType(payType > 0 ? payType : getDefaultPayType());
        order.setChannelId(price);
        order.setAmount(1);
        return order;
    }

    /**
     * Tells the game screens the end of an order on the EventBus (code 11): the paid text as the game
     * screen reads it only for a paid order (result 0), else the order's result code; the product,
     * its price and the order number.
     */
    private void postPayResult(OrderState order) {
        String result = order.getResultCode() == 0 ? StringDecryptor.decryptString(new byte[]{}, 99) : String.valueOf(order.getResultCode());
        EventBus.getDefault().post(new CodedMessage(11, result, order.getProductId(), String.valueOf(order.getChannelId()), order.getOrderId()));
    }

    public void reportUserGameInfo(String nickName, String level, int power, String tag, String tag2, String dde, int gold, int paymentSum, String group) {
        PaymentCallbacks.getInstance().reportGameInfo(nickName, level, power, tag, tag2, dde, gold, paymentSum, group);
    }

    public void openAppraise() {
        PaymentCallbacks.getInstance().openAppraise();
    }

    public void openMarket(String packageName) {
        PaymentCallbacks.getInstance().openMarket(packageName);
    }

    /** One pass over the paid orders that wait: the pay manager hands each found again to the game. */
    public void getLostOrderData() {
        OrderManager.getInstance().refresh();
    }

    public void replenishmentPayOrder() {
        OrderManager.getInstance().refresh();
    }

    /** The order's state from the pay service's records: a paid one is told to the game as a paid order (code 11). */
    public void checkOrderId(final String orderId) {
        OrderManager.getInstance().queryOrder(orderId, new OrderQueryCallback() {
            @Override
            public void execute(Settings settings, Profile profile) {
                if (settings.isEnabled()) {
                    OrderState order = new OrderState();
                    order.setOrderId(orderId);
                    order.setResultCode(0);
                    postPayResult(order);
                }
            }
        });
    }

    // ---- pages ----

    /** An H5 game page over the game: the app's page router opens the web game screen on it. */
    public void OpenWebGLGame(String url) {
        Context from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        for (RouterService router : EventConfig.get(RouterService.class)) {
            router.openPage(from, url);
        }
    }

    /** The game's questionnaire: the survey screen of the app's web service; the answer comes back as the questionnaire result. */
    public void openQuestionnaire(String url) {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        for (DialogPresenter presenter : EventConfig.get(DialogPresenter.class)) {
            presenter.openNativeView(from, url);
        }
    }

    /** The privacy policy: the in-app browser shows the shell's copy of it. */
    public void openPrivacyPolicy() {
        openPage(StringDecoder.decryptString(new byte[]{}, 90));
    }

    /** The user agreement: the in-app browser shows the shell's copy of it. */
    public void openUserAgreement() {
        openPage(StringDecoder.decryptString(new byte[]{}, 126));
    }

    /** The user agreement as the page asks for it without the company's name: the shell's copy names none. */
    public void openUserAgreementNoCompany() {
        openPage(StringDecoder.decryptString(new byte[]{}, 126));
    }

    /** The user agreement from its web address in the shell's settings. */
    public void openUserAgreementByWeb() {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        PromoManager.launchLink(from, PromoManager.getInstance().getExtra("agreement_url"));
    }

    /** A web address in the app's web page screen. */
    public void openUrl(String url) {
        PromoManager.launchLink(activity != null ? activity : SdkBridge.getInstance().getTopActivity(), url);
    }

    public void openInnerUrl(String url) {
        openUrl(url);
    }

    /** Opens an app by its deep link: 0 when one opened, -1 when no app takes it. */
    public int openDeepLink(String link) {
        Context context = activity != null ? activity : context();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The game's survey page: the survey screen of the app's web service. */
    public void openSurveyH5(String userInfo) {
        openQuestionnaire(userInfo);
    }

    public void openQuestionH5(String userInfo) {
        openQuestionnaire(userInfo);
    }

    /** The feedback page from its web address in the shell's settings. */
    public void openFeedback() {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        PromoManager.launchLink(from, PromoManager.getInstance().getExtra("feedback_url"));
    }

    /** The web page whose address the game's config holds under the key, in the app's web dialog over the game, given mk as its data. */
    public void openDialogWeb(String key, String mk) {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        for (DialogPresenter presenter : EventConfig.get(DialogPresenter.class)) {
            presenter.showDialog(from, ConfigStore.getConfigValue(key), mk);
        }
    }

    /** The web page whose address the game's config holds under the key, on the app's web page screen. */
    public void openActivityWeb(String key, String mk) {
        Context from = activity != null ? activity : SdkBridge.getInstance().getContext();
        for (DialogPresenter presenter : EventConfig.get(DialogPresenter.class)) {
            presenter.openLink(from, key, ConfigStore.getConfigValue(key), mk);
        }
    }

    /** Opens the in-app browser on one of the shell's cached pages (it reads "from" under the same hidden key). */
    private void openPage(String from) {
        Context context = activity != null ? activity : SdkBridge.getInstance().getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 202), from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The app's database screen. */
    public void openDB() {
        Context context = activity != null ? activity : context();
        Intent intent = new Intent(context, DbDebugActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The link the game's screen was started with, "" without one. */
    public String getLaunchOption() {
        String data = activity == null ? null : activity.getIntent().getDataString();
        return data == null ? "" : data;
    }

    /** A debug line of the game's. */
    public void d(String tag, String message) {
        AppLog2.logDebug(tag, message);
    }

    // ---- social: the app's social agents ----

    public boolean isSupportSocialAgent(int agent) {
        return AgentManager.getInstance().isSupportSocialAgent(agent);
    }

    /** Shares through the social agent that the entries name. */
    public void share(HashMap<String, String> params) {
        AgentManager.getInstance().share(params);
    }

    /**
     * The customer service chat of the social agent; the callback hears whether it opened (code 0), with
     * the agent's code and message as the game's screen reads them (-1 when no agent takes it).
     */
    public void openWxCustomer(String corpId, String url, final ResultCallback callback) {
        AgentManager.getInstance().openWxCustomer(corpId, url, new ConfigCallback() {
            @Override
            public void onResult(app.module.config.ConfigStore result) {
                int code = result == null ? -1 : result.getCode();
                JSONObject json = new JSONObject();
                try {
                    json.put(StringDecryptor.decryptString(new byte[]{}, 164), String.valueOf(code));
                    json.put(StringDecoder.decode(new byte[]{}, 119), result == null ? "" : result.getLabel());
                } catch (JSONException ignored) {
                }
                callback.onResult(code == 0, json.toString());
            }
        });
    }

    /** A paid order for the analytics SDKs, as the pay manager reports its own paid orders (amount in cents). */
    public void reportPayResult(String orderNo, int payType, int cashAmount, int currencyType) {
        EventManager.getInstance().pay(cashAmount / 100.0F, orderNo, 1, cashAmount, payType);
    }

    /** The game's screen to end with the app. */
    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
    }

    /** The update the server's settings describe (JSON), "" when they describe none. */
    public String getUpdateInfo() {
        return RemoteConfig.getSharedInstance().getString(RemoteConfig.KEY_UPDATE, "");
    }

    /** Tells the game the update of the server's settings (code 17). */
    public void getVerForNet() {
        EventBus.getDefault().post(new CodedMessage(17, getUpdateInfo()));
    }

    public void showTipDialog(String title, String content) {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        new AlertDialog.Builder(from).setTitle(title).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Closes the game's screens and ends the app's process. */
    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    // ---- the game's own server: the address the game gives (setGameSystemUrl). A call goes there as
    //      a JSON object (the call's name, the game's key and settings, the call's values under their
    //      names) through the app's HTTP client; the server's answer, a JSON object (an empty one when
    //      the call failed), comes back to the game's screens as the event of the call's kind ----

    private String gameSystemUrl = "";
    private String gameSystemKey = "";
    private String gameName = "";
    private String sceneName = "";
    private String nodeInfo = "";
    private String city = "";
    private String uploadFile = "";
    private String xyxConfig = "";
    private int domainType;
    private int lastGameConfigId;
    private boolean debug;
    private boolean authForceClose;
    private boolean consumeOrderSwitch;
    private boolean updateHidden;
    private int surveyResState;
    private int questionResState;
    private String[] filteredWords = new String[0];
    private sdk.unity.core.dispatch.view.AdViewListener.ConfigCallback boxCallback;

    /** What the game is told of a server's answer: the event of the call's kind, or null for none. */
    private interface Answer {
        CodedMessage of(JSONObject answer);
    }

    /** The answer as the game's report result (code 23): the call, 0 when the server answered (-1 when not), the answer. */
    private static Answer report(final String call) {
        return a -> new CodedMessage(23, call, a.length() == 0 ? -1 : 0, a.toString());
    }

    /** The answer as a socket server's address for the game (code 8 invite, 12 red packet group): port, host, key. */
    private static Answer socket(final int code) {
        return a -> new CodedMessage(code, a.optInt("sockPort"), a.optString("serverIp"), a.optString("loopkey"));
    }

    private static final Answer CASH = a -> new CodedMessage(5, a.optInt("money"), a.optInt("rolled"), a.optString("tokenMsg"));
    private static final Answer NET_CASH = a -> new CodedMessage(7, a.optInt("islogin"), a.optString("cookie"), a.optString("loopkey"));
    private static final Answer CD_KEY = a -> new CodedMessage(14, a.optString("cbData"), a.optString("awardMsg"), a.optString("cbMsg"));
    private static final Answer PVP = a -> new CodedMessage(15, a.optInt("gold"), a.optString("rankList"), a.optString("cbMsg"));
    private static final Answer INTEGRAL = a -> new CodedMessage(6, a.optString("tokenMsg"), a.optString("userDif"));
    private static final Answer GAME_PARAM = a -> new CodedMessage(4, a.toString(), a.optInt("code", -1));
    private static final Answer UNSHIPPED = a -> new CodedMessage(26, a.optString("msg"), a.optString("unshippedOrder"));
    private static final Answer CERTIFY = a -> new CodedMessage(24, a.length() == 0 ? "" : a.toString());

    /** The call's body: its name, the game's key and settings, and its values (name, value, name, value, ...). */
    private JSONObject request(String call, Object... namesAndValues) {
        JSONObject body = new JSONObject();
        try {
            body.put("call", call).put("key", gameSystemKey).put("game", gameName).put("scene", sceneName)
                    .put("domain", domainType).put("debug", debug).put("uuid", getUuid());
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                body.put((String) namesAndValues[i], namesAndValues[i + 1] instanceof Map
                        ? new JSONObject((Map<?, ?>) namesAndValues[i + 1]) : namesAndValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return body;
    }

    private static JSONObject answerOf(HttpResponse response) {
        try {
            return response.getCode() == 200 ? new JSONObject(response.getBody()) : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Sends the call to the game server; its answer comes back to the game as the answer's event. */
    private void serverCall(final Answer answer, String call, Object... namesAndValues) {
        HttpApi.ResponseCallback told = new HttpApi.ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) {
                CodedMessage message = answer.of(answerOf(response));
                if (message != null) {
                    EventBus.getDefault().post(message);
                }
            }
        };
        if (gameSystemUrl == null || HttpUrl.parse(gameSystemUrl) == null) {
            // the client drops a call to no address untold: the game hears the empty answer
            told.onResult(new HttpResponse());
            return;
        }
        HttpClientManager.getInstance().postStringAsync(gameSystemUrl, request(call, namesAndValues).toString(), told, call);
    }

    /** The call's answer at once, on the calling thread (an empty one when the call failed). */
    private JSONObject serverAnswer(String call, Object... namesAndValues) {
        try {
            return answerOf(new HttpApi().postString(gameSystemUrl, request(call, namesAndValues).toString()));
        } catch (IllegalArgumentException e) {
            return new JSONObject();
        }
    }

    public void setGameSystemUrl(String url, String key) {
        gameSystemUrl = url;
        gameSystemKey = key;
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setSceneName(String name) {
        sceneName = name;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFlag(boolean showLog) {
        setDebug(showLog);
    }

    public void setNodeInfo(String info) {
        nodeInfo = info;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    // cash-out
    public void cashMoney(int gold, String params, String nickname, float maxMoney, int maxGold) {
        serverCall(CASH, "cashMoney", "gold", gold, "params", params, "nickname", nickname, "maxMoney", maxMoney, "maxGold", maxGold);
    }

    public void getCashConfig() {
        serverCall(CASH, "getCashConfig");
    }

    public void netCashLogin() {
        serverCall(NET_CASH, "netCashLogin");
    }

    public void netCashWXLogin(String miniId, String miniKey, String countryCode, String code) {
        serverCall(NET_CASH, "netCashWXLogin", "miniId", miniId, "miniKey", miniKey, "countryCode", countryCode, "code", code);
    }

    public void netCashBindWX(String miniId, String miniKey, String countryCode, String code) {
        serverCall(NET_CASH, "netCashBindWX", "miniId", miniId, "miniKey", miniKey, "countryCode", countryCode, "code", code);
    }

    public void netCashBindAL(String params) {
        serverCall(NET_CASH, "netCashBindAL", "params", params);
    }

    public void netCashEnterWallet() {
        serverCall(CASH, "netCashEnterWallet");
    }

    public void netCashGetCoins() {
        serverCall(CASH, "netCashGetCoins");
    }

    public void netCashAwardCoins(int gold) {
        serverCall(CASH, "netCashAwardCoins", "gold", gold);
    }

    public void netCashQuickAward(int count, String params, int id) {
        serverCall(CASH, "netCashQuickAward", "count", count, "params", params, "id", id);
    }

    public void netCashGetPiggly() {
        serverCall(CASH, "netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        serverCall(CASH, "netCashGetPigglyInfo");
    }

    public void netCashGetUserInfo(String json, String sign) {
        serverCall(CASH, "netCashGetUserInfo", "json", json, "sign", sign);
    }

    public void netCashGetWithDrawConfig() {
        serverCall(CASH, "netCashGetWithDrawConfig");
    }

    public void netCashGetRecordRequire(String params) {
        serverCall(CASH, "netCashGetRecordRequire", "params", params);
    }

    public void netCashGetRequireWithDraw(String key, String id, int rollCount) {
        serverCall(CASH, "netCashGetRequireWithDraw", "cashKey", key, "id", id, "rollCount", rollCount);
    }

    public void netCashGetRequireWithDraw(String key, String id, float rollCount) {
        serverCall(CASH, "netCashGetRequireWithDraw", "cashKey", key, "id", id, "rollCount", rollCount);
    }

    public void netCashGetNewWithDraw(String key, String id, float maxVal) {
        serverCall(CASH, "netCashGetNewWithDraw", "cashKey", key, "id", id, "maxVal", maxVal);
    }

    public void netCashCustomWithDraw(String key, float cash) {
        serverCall(CASH, "netCashCustomWithDraw", "cashKey", key, "cash", cash);
    }

    public void netCashWithDrawCoins(String key, int rollCount, float moneyCount) {
        serverCall(CASH, "netCashWithDrawCoins", "cashKey", key, "rollCount", rollCount, "moneyCount", moneyCount);
    }

    public void netCashWithdraw(String key, int limitMoney, float moneyCount) {
        serverCall(CASH, "netCashWithdraw", "cashKey", key, "limitMoney", limitMoney, "moneyCount", moneyCount);
    }

    public void netCashLimitWithdraw(String key, int limitMoney, float moneyCount) {
        serverCall(CASH, "netCashLimitWithdraw", "cashKey", key, "limitMoney", limitMoney, "moneyCount", moneyCount);
    }

    public void netCashAliWithDraw(String key, String alipay, String url, float maxVal, String id, String params, String captcha) {
        serverCall(CASH, "netCashAliWithDraw", "cashKey", key, "alipay", alipay, "url", url, "maxVal", maxVal, "id", id, "params", params, "captcha", captcha);
    }

    // invite and the red packet group
    public void inviteLogin() {
        serverCall(socket(8), "inviteLogin");
    }

    public void inviteBindWX(String miniId, String miniKey, String countryCode, String code) {
        serverCall(socket(8), "inviteBindWX", "miniId", miniId, "miniKey", miniKey, "countryCode", countryCode, "code", code);
    }

    public void inviteGetRankInfo() {
        serverCall(socket(8), "inviteGetRankInfo");
    }

    public void invitePassReport(int type) {
        serverCall(socket(8), "invitePassReport", "type", type);
    }

    public void inviteShare() {
        serverCall(socket(8), "inviteShare");
    }

    public void inviteVisit() {
        serverCall(socket(8), "inviteVisit");
    }

    public void inviteWithDraw(int option, float value) {
        serverCall(socket(8), "inviteWithDraw", "option", option, "value", value);
    }

    public void getInviteInfo() {
        serverCall(socket(8), "getInviteInfo");
    }

    public void getInviteDrawList(int page, int pageSize) {
        serverCall(socket(8), "getInviteDrawList", "page", page, "pageSize", pageSize);
    }

    public void getInviteDevoteList(int page, int pageSize) {
        serverCall(socket(8), "getInviteDevoteList", "page", page, "pageSize", pageSize);
    }

    public void getHbGroupMsg(int sockPort, String url) {
        serverCall(socket(12), "getHbGroupMsg", "sockPort", sockPort, "url", url);
    }

    /** The award the server gives for an ad the player watched: the box of that type, told to the game and to its box callback. */
    private Answer box(final int type) {
        return a -> {
            if (boxCallback != null) {
                boxCallback.onResult(type, a.optString("award"));
            }
            return new CodedMessage(32, type, a.optString("award"));
        };
    }

    public void registerBoxCallback(sdk.unity.core.dispatch.view.AdViewListener.ConfigCallback callback) {
        boxCallback = callback;
    }

    public void inviteADReport(int type) {
        serverCall(box(type), "inviteADReport", "type", type);
    }

    // pvp and rank
    public void pvpAdReport(int type) {
        serverCall(box(type), "pvpAdReport", "type", type);
    }

    public void pvpLogin(String appid, String accessToken, String openId) {
        serverCall(PVP, "pvpLogin", "appid", appid, "accessToken", accessToken, "openId", openId);
    }

    public void pvpBindWX(String appid, String accessToken, String openId) {
        serverCall(PVP, "pvpBindWX", "appid", appid, "accessToken", accessToken, "openId", openId);
    }

    public void pvpGameStart(String gameName) {
        serverCall(PVP, "pvpGameStart", "gameName", gameName);
    }

    public void pvpReceiveAward(String rankId) {
        serverCall(PVP, "pvpReceiveAward", "rankId", rankId);
    }

    public void pvpTicketReport(int curProgressValue, int setExitTime) {
        serverCall(PVP, "pvpTicketReport", "progress", curProgressValue, "exitTime", setExitTime);
    }

    public void pvpWithDraw(String rankId) {
        serverCall(PVP, "pvpWithDraw", "rankId", rankId);
    }

    public void pvpWithDrawList(int page, int pageSize) {
        serverCall(PVP, "pvpWithDrawList", "page", page, "pageSize", pageSize);
    }

    public void openRank() {
        serverCall(PVP, "openRank");
    }

    public void sumbitRankData(String rank, int sum, int flag, int data, int time) {
        serverCall(PVP, "sumbitRankData", "rank", rank, "sum", sum, "flag", flag, "data", data, "time", time);
    }

    // CD keys
    public boolean CDKeyIsSupport() {
        return "1".equals(ConfigStore.getConfigValue("cdkey"));
    }

    public boolean redeemEnable() {
        return CDKeyIsSupport();
    }

    public void useCDKey(String cdkey) {
        serverCall(CD_KEY, "useCDKey", "cdkey", cdkey);
    }

    public void getDhmInfo(String config) {
        serverCall(CD_KEY, "getDhmInfo", "config", config);
    }

    /** A dialog where the player types a CD key: its OK button uses the key. */
    public void showCdKeyDialog(String params) {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        final android.widget.EditText input = new android.widget.EditText(from);
        input.setHint(params);
        new AlertDialog.Builder(from).setView(input).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> useCDKey(input.getText().toString())).show();
    }

    // the word filter: the server's list of words, each masked in a text
    public void wordFilterUpdate() {
        serverCall(a -> {
            org.json.JSONArray words = a.optJSONArray("words");
            String[] list = new String[words == null ? 0 : words.length()];
            for (int i = 0; i < list.length; i++) {
                list[i] = words.optString(i);
            }
            filteredWords = list;
            return null;
        }, "wordFilterUpdate");
    }

    /** The text with each word of the server's list masked by as many '*'. */
    public String wordFilter(String text) {
        for (String word : filteredWords) {
            if (!word.isEmpty()) {
                text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return text;
    }

    // integral, surveys and questionnaires, notices, mail and the rest of the server's data
    public void getIntegralData() {
        serverCall(INTEGRAL, "getIntegralData");
    }

    public void reportIntegral(String path) {
        serverCall(INTEGRAL, "reportIntegral", "path", path);
    }

    public void openIntegralActivity() {
        serverCall(INTEGRAL, "openIntegralActivity");
    }

    public void openNewIntegralActivity(String method) {
        serverCall(INTEGRAL, "openNewIntegralActivity", "method", method);
    }

    public void openNewIntegralActivityV3(String method) {
        serverCall(INTEGRAL, "openNewIntegralActivityV3", "method", method);
    }

    public void getSurveyWinConfig() {
        serverCall(a -> {
            surveyResState = a.optInt("state");
            return new CodedMessage(16, a.optString("cbData"), a.optString("userGroupInfo"));
        }, "getSurveyWinConfig");
    }

    public void getSurveyVerForNet() {
        getSurveyWinConfig();
    }

    public int getSurveyResState() {
        return surveyResState;
    }

    public void getQuestionWinConfig() {
        serverCall(a -> {
            questionResState = a.optInt("state");
            return new CodedMessage(13, a.optString("cbData"), a.optString("userGroupInfo"));
        }, "getQuestionWinConfig");
    }

    public int getQuestionResState() {
        return questionResState;
    }

    public void getGameNoticeConfig() {
        serverCall(report("getGameNoticeConfig"), "getGameNoticeConfig");
    }

    public void getLoginNoticeConfig() {
        serverCall(report("getLoginNoticeConfig"), "getLoginNoticeConfig");
    }

    public void getMailConfig(String config) {
        serverCall(report("getMailConfig"), "getMailConfig", "config", config);
    }

    public void getChatList() {
        serverCall(report("getChatList"), "getChatList");
    }

    public void getUserSysInfo(String path) {
        serverCall(report("getUserSysInfo"), "getUserSysInfo", "path", path);
    }

    public void gameHolidays() {
        serverCall(report("gameHolidays"), "gameHolidays");
    }

    public void reportUserData(String params) {
        serverCall(report("reportUserData"), "reportUserData", "params", params);
    }

    public void getReportUserData() {
        serverCall(report("getReportUserData"), "getReportUserData");
    }

    public void reportBalance(int balance, int paidAmount) {
        serverCall(report("reportBalance"), "reportBalance", "balance", balance, "paidAmount", paidAmount);
    }

    public void gameSystemLogin(int type, String userId, String customId, String account, String aId, int year, int month, int day, int sex, HashMap<String, String> extInfo, String name, String nick, String phone) {
        serverCall(report("gameSystemLogin"), "gameSystemLogin", "type", type, "userId", userId, "customId", customId, "account", account, "aId", aId,
                "year", year, "month", month, "day", day, "sex", sex, "extInfo", extInfo, "name", name, "nick", nick, "phone", phone);
    }

    public void gameSystemLogin(int type, String userId, String customId, String account, String aId, int year, int month, int day, int sex, String extInfo, String name, String nick, String phone) {
        serverCall(report("gameSystemLogin"), "gameSystemLogin", "type", type, "userId", userId, "customId", customId, "account", account, "aId", aId,
                "year", year, "month", month, "day", day, "sex", sex, "extInfo", extInfo, "name", name, "nick", nick, "phone", phone);
    }

    public void gameSystemReport(int type, String roleGrade, int grade, int income, int expense, HashMap<String, String> extInfo, String comment, String userId) {
        serverCall(report("gameSystemReport"), "gameSystemReport", "type", type, "roleGrade", roleGrade, "grade", grade, "income", income,
                "expense", expense, "extInfo", extInfo, "comment", comment, "userId", userId);
    }

    public void gameSystemReport(int type, String roleGrade, int grade, int income, int expense, String extInfo, String comment, String userId) {
        serverCall(report("gameSystemReport"), "gameSystemReport", "type", type, "roleGrade", roleGrade, "grade", grade, "income", income,
                "expense", expense, "extInfo", extInfo, "comment", comment, "userId", userId);
    }

    public void gameSystemBind(String gameCode, String gameArea, String aId, String bId, String bName, int bRank) {
        serverCall(report("gameSystemBind"), "gameSystemBind", "gameCode", gameCode, "gameArea", gameArea, "aId", aId, "bId", bId, "bName", bName, "bRank", bRank);
    }

    /** The game's config from the server for the game id (code 4). */
    public void initGameConfig(int gid) {
        lastGameConfigId = gid;
        serverCall(GAME_PARAM, "initGameConfig", "gid", gid);
    }

    public void updateADCfg() {
        initGameConfig(lastGameConfigId);
    }

    /** The mini-games' config of the position from the server, kept for getXyxConfigString. */
    public void requestXyxConfig(String placementId) {
        serverCall(a -> {
            xyxConfig = a.toString();
            return new CodedMessage(4, xyxConfig, a.optInt("code", -1));
        }, "requestXyxConfig", "placementId", placementId);
    }

    public String getXyxConfigString() {
        return xyxConfig;
    }

    // the account on the game server
    public void certification(String name, String cardId) {
        serverCall(CERTIFY, "certification", "name", name, "cardId", cardId, "forceClose", authForceClose);
    }

    public void setAuthForceClose(boolean close) {
        authForceClose = close;
    }

    public void getAccountInfo() {
        serverCall(a -> new CodedMessage(28, a.toString()), "getAccountInfo");
    }

    public void getAccountLevel() {
        serverCall(a -> new CodedMessage(29, a.optString("level")), "getAccountLevel");
    }

    public void closeAccount() {
        serverCall(report("closeAccount"), "closeAccount");
    }

    public void getBlackConfig(String config) {
        serverCall(report("getBlackConfig"), "getBlackConfig", "config", config);
    }

    /** Asks the server whether the player is blacklisted; a blacklisted player is shown the server's prompt. */
    public void checkAndShowDialogIfBlacklist() {
        serverCall(a -> {
            if (a.optBoolean("black")) {
                Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
                RemoteConfig.getSharedInstance().showPromptDialog(from, 0);
            }
            return null;
        }, "checkAndShowDialogIfBlacklist");
    }

    // server orders
    public void getOrderData(String param) {
        serverCall(report("getOrderData"), "getOrderData", "param", param);
    }

    public void getOrderDataV3(String uuid) {
        serverCall(report("getOrderDataV3"), "getOrderDataV3", "orderUuid", uuid);
    }

    public void updateOrderState(String param) {
        serverCall(report("updateOrderState"), "updateOrderState", "param", param);
    }

    public void updateOrderStateV3(String json) {
        serverCall(report("updateOrderStateV3"), "updateOrderStateV3", "param", json);
    }

    public void getProdouctData() {
        serverCall(report("getProdouctData"), "getProdouctData");
    }

    public void getProdouctDataV3() {
        serverCall(report("getProdouctDataV3"), "getProdouctDataV3");
    }

    public void getLostOrderDataV3() {
        serverCall(UNSHIPPED, "getLostOrderDataV3");
    }

    public void getUnshippedOrderListInThread() {
        serverCall(UNSHIPPED, "getUnshippedOrderList");
    }

    /** The orders paid and not delivered, as the server lists them, asked on the calling thread. */
    public String getUnshippedOrderList() {
        return serverAnswer("getUnshippedOrderList").optString("unshippedOrder");
    }

    public void setConsumeOrderSwitch(boolean consume) {
        consumeOrderSwitch = consume;
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    /** The game delivered the paid order: the pay service is told that it is consumed. Gives back its transaction number, "" when it has none. */
    public String consumePayOrder(final String orderId) {
        final String[] transNo = {""};
        OrderManager.getInstance().queryOrder(orderId, new OrderQueryCallback() {
            @Override
            public void execute(Settings settings, Profile profile) {
                if (settings.isEnabled()) {
                    transNo[0] = settings.getData();
                    OrderManager.getInstance().notifyConsumed(transNo[0], orderId);
                }
            }
        });
        return transNo[0];
    }

    /** The server's prompt when an order could not be paid. */
    public void showPayFailDialog() {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        RemoteConfig.getSharedInstance().showPromptDialog(from, 0);
    }

    /** The pay type the chooser of pay types puts first: 10 the WeChat channel, 11 the Alipay one. */
    public void setPayWxFirst() {
        PaymentCallbacks.getInstance().setDefaultPayType(10);
    }

    public void setPayZfbFirst() {
        PaymentCallbacks.getInstance().setDefaultPayType(11);
    }

    /** The game's charge result for the analytics SDKs, uploaded at once. */
    public void TJChargeResult(String result) {
        EventTracker.getInstance().realTimeUpload(result, new HashMap<String, Object>());
    }

    public void kafkaReport(int module, String event) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("module", module);
        EventTracker.getInstance().realTimeUpload(event, params);
    }

    public void reportAbTestAction(String params) {
        EventTracker.getInstance().realTimeUpload(params, new HashMap<String, Object>());
    }

    /** The game's build artifact goes with every analytics event from now on. */
    public void setTrackArtifact(String artifact) {
        Map<String, Object> params = new HashMap<>();
        params.put("trackArtifact", artifact);
        EventTracker.getInstance().trackCommonParameter(params);
    }

    /** An ad of the position was seen (its mark as the event's value). */
    public void exposure(String placementId, String placeMk) {
        EventTracker.getInstance().event(context(), placementId, placeMk);
    }

    public void xyxAdClickExposure(boolean click, String placeId) {
        EventTracker.getInstance().event(context(), placeId, String.valueOf(click));
    }

    /** The AB test value of the key in the game's config, told to the game (code 30) when it has one. */
    public void ohayooGetAbConfig(String key) {
        String value = ConfigStore.getConfigValue(key);
        if (!value.isEmpty()) {
            EventBus.getDefault().post(new CodedMessage(30, value));
        }
    }

    /** Where the player is, as the game's platform told it: its city answers getCity. */
    public void ohayooSetInitCallback(String ret, String province, String city, String district, String street) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    // ad rules of the game's config
    public boolean isAdTypeExist(String placeMk) {
        return !ConfigStore.getConfigValue(placeMk).isEmpty();
    }

    /** Whether the position's ads open at that level: from the level its config gives (the first when none). */
    public boolean isAdBeOpenInLevel(String placeMk, int level) {
        try {
            return level >= new JSONObject(ConfigStore.getConfigValue(placeMk)).optInt("openLevel");
        } catch (JSONException e) {
            return true;
        }
    }

    public String getAdPositionParam(String channel, String position) {
        try {
            return new JSONObject(ConfigStore.getConfigValue(channel)).optString(position);
        } catch (JSONException e) {
            return "";
        }
    }

    public int getVideoLimitOpenNum() {
        try {
            return Integer.parseInt(ConfigStore.getConfigValue("videoLimitOpenNum"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The height of the position's placed ad, -1 when it has none. */
    public int getBannerHeight(String placementId) {
        AdConfig2 config = positions.get(placementId);
        return config == null ? -1 : config.getIntParam(AdConfig2.KEY_HEIGHT);
    }

    /** A native ad placed on the page, at most limitSize wide and high. */
    public void openYsAdLimitSize(String name, int x, int y, int width, int height, int limitSize) {
        openYsAd(name, x, Math.min(width, limitSize), Math.min(height, limitSize));
    }

    // switches and values of the game's config and the app's settings
    public boolean getAuditSwitch() {
        return "1".equals(ConfigStore.getConfigValue("audit"));
    }

    public String getRedPacketSwitch() {
        return ConfigStore.getConfigValue("redPacket");
    }

    /** 1 when the gift control flags of the game's config have that flag, else 0. */
    public int getGiftCtrlFlagUse(int flag) {
        try {
            return (Integer.parseInt(ConfigStore.getConfigValue("giftCtrlFlag")) & flag) != 0 ? 1 : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getButtonType(int id) {
        try {
            return new JSONObject(ConfigStore.getConfigValue("buttonType")).optInt(String.valueOf(id));
        } catch (JSONException e) {
            return 0;
        }
    }

    public String getTasksActvitys() {
        return ConfigStore.getConfigValue("tasks");
    }

    public String getNativeData(String key) {
        return ConfigStore.getConfigValue(key);
    }

    public String getHostUrl(String id, String key) {
        String url = ConfigStore.getConfigValue(id);
        return url.isEmpty() ? key : url;
    }

    public String getRemoteUrl(String id, String key) {
        return RemoteConfig.getSharedInstance().getString(id, key);
    }

    public String getAppid() {
        return setting("app_id");
    }

    public String getAppKey() {
        return setting("app_key");
    }

    public String getPrjid() {
        return setting("prjid");
    }

    public String getLsn() {
        return setting("lsn");
    }

    public String getCLsn() {
        return setting("clsn");
    }

    public String getDnid() {
        return setting("dnid");
    }

    public String getSubChannel() {
        return setting("sub_channel");
    }

    public boolean isPatch() {
        return "1".equals(setting("patch"));
    }

    private String setting(String key) {
        return TranslationCache.getInstance(context()).getString(key);
    }

    /** Whether the module (a class of the app) is in the app. */
    public boolean isExistModule(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException | RuntimeException e) {
            return false;
        }
    }

    // screens, links and the rest
    /** Moves the game's content up out of the screen's cutout. */
    public void contentLayoutMoveUp() {
        if (activity != null) {
            activity.findViewById(android.R.id.content).setTranslationY(-SafeAreaHelper.INSTANCE.getSafeAreaInsets(activity).top);
        }
    }

    public void openActivityNotice() {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        RemoteConfig.getSharedInstance().showNotice(from, 0);
    }

    public void openActivityPage() {
        openActivityNotice();
    }

    /** Keeps the update window of the server's settings from showing. */
    public void hideUpdateWin() {
        updateHidden = true;
    }

    /** Offers the update of the server's settings at once, unless the game hid the update window. */
    public void setForceUpdate(boolean force) {
        if (force && !updateHidden && activity != null) {
            RemoteConfig.getSharedInstance().showUpdateDialog(activity, 0);
        }
    }

    public void openFeedback(String content) {
        openFeedback();
    }

    public void openFeedback(String content, String extra) {
        openFeedback();
    }

    public void openClientCenter(String title, String pic, boolean isTouch) {
        openFeedback();
    }

    public void downloadApp(String url) {
        DownloadManager2.getInstance(context()).enqueue(new DownloadManager2.DownloadRequest(url));
    }

    public void openMarketPlus(String type, String packageName) {
        openMarket(packageName);
    }

    /** Starts the installed app of the package on its launcher screen. */
    public void pullLaunchAppList(String packageName) {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The mini program through the default social agent. */
    public void openMiniProgram(String name, String path) {
        com.Oo.OOo.social.SocialPlatform agent = AgentManager.getInstance().getDefaultAgent();
        if (agent != null) {
            AgentManager.getInstance().launchMiniProgram(agent.getType(), name, path);
        }
    }

    /** The social agent's user info, told to the game as user info (code 1). */
    public void getWeChatInfo(int agent) {
        HashMap<String, String> info = AgentManager.getInstance().getUserInfo(agent);
        EventBus.getDefault().post(new CodedMessage(1, info != null, info == null ? "" : new JSONObject(info).toString()));
    }

    /** A notification with the content at the trigger time (ms since the epoch); the game is told it is set (code 3). */
    public void notifyNotification(final int id, final String content, long triggerTime, int badge, HashMap<String, String> params) {
        final Context context = context();
        final android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = context.getPackageName();
        manager.createNotificationChannel(new android.app.NotificationChannel(channel, getAppName(), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        final android.app.Notification notification = new androidx.core.app.NotificationCompat.Builder(context, channel)
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(getAppName()).setContentText(content).setNumber(badge).build();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.notify(id, notification);
            }
        }, Math.max(0, triggerTime - System.currentTimeMillis()));
        EventBus.getDefault().post(new CodedMessage(3, true));
    }

    /** The file that upLoadFile sends. */
    public void setALiYunUpData(String path) {
        uploadFile = path;
    }

    /** Sends the file set by setALiYunUpData to the address under the key; the game hears the answer and whether it arrived (code 33). */
    public void upLoadFile(final String url, final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpResponse();
                try {
                    byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(uploadFile).toPath());
                    response = HttpClientManager.getInstance().postBytes(url + key, data);
                } catch (java.io.IOException | IllegalArgumentException e) {
                    response.setMessage(String.valueOf(e));
                }
                byte[] answer = response.getBodyBytes();
                EventBus.getDefault().post(new CodedMessage(33, answer == null ? "" : new String(answer, java.nio.charset.StandardCharsets.UTF_8), response.getCode() == 200));
            }
        }).start();
    }

    /** Follows whether the served screen is paused (told before the screen's own onPause/onResume body runs on). */
    private final class ScreenState implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity a) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity a) {
            if (a == activity) {
                paused = false;
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity a) {
        }
    }
}
