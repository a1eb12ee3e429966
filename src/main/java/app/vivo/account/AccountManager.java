/*
 * Wraps the vivo union SDK account features around one shared instance. login registers SDK
 * account callbacks and forwards each login, logout or cancel event to the callback given to login
 * and to the callback field, whenever either is non-null. agreePrivacy tells the SDK about privacy
 * consent only once SdkBridge reports it. The missed-order handler reports recovered orders as
 * complete. addListener queues token consumers, and dispatchResult hands each one the current
 * token once and then drops it.
 */
package app.vivo.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import ad.sdk.util.thread.MmkvStore;
import app.config.remote.RemoteConfig;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.message.dispatch.api.AdViewListener.ResultCallback.AppContext;
import app.message.dispatch.api.AdViewListener.ResultCallback.AppLifecycleManager;

/**
 * @description ： vivo账号工具类
 */
public class AccountManager {
    /**
     * Listeners waiting for the token; each is removed after one dispatch, and the copy-on-write
     * list lets dispatchResult remove entries while it iterates over a snapshot.
     */
    public CopyOnWriteArrayList<AppContext> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set once consent has been passed to the SDK, so later agreePrivacy calls return early.
     */
    public boolean privacyAgreed;
    /**
     * Last value given to dispatchResult or setToken; dispatchResult replaces a null or empty
     * value with a stored string.
     */
    public String token;
    public AppLifecycleManager callback;
    public AccountInfo accountInfo;

    public static AccountManager instance;

    /**
     * Creates the instance when the static field is null and otherwise returns the existing one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }


    /**
     * 异常订单监听
     */
    public void registerMissOrderHandler(Context context) {
        try {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 230), StringDecoder.decryptString(new byte[]{}, 119));
            // The SDK calls process with order results; the transaction numbers of non-null
            // entries are gathered and reported complete in one call. For example, a list of three
            // with one null entry reports two numbers, and a null or empty list reports nothing.
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    String log = StringDecoder.decryptString(new byte[]{}, 14) + list;
                    AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 141), log);
                    if (list != null && list.size() != 0) {
                        List<String> orders = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                String orderLog = StringDecoder.decryptString(new byte[]{}, 123) + ((OrderResultInfo) list.get(i)).getCpOrderNumber()
                                        + StringDecryptor.decryptString(new byte[]{}, 43) + ((OrderResultInfo) list.get(i)).getTransNo();
                                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 73), orderLog);
                                orders.add(((OrderResultInfo) list.get(i)).getTransNo());
                            }
                        }
                        String countLog = StringDecryptor.decryptString(new byte[]{}, 162) + orders.size();
                        AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 113), countLog);
                        VivoUnionSDK.reportOrderComplete(orders, true);

                    }
                }
            });
        } catch (Throwable e) {
            // Any Throwable from registration is logged rather than rethrown, so the caller
            // carries on.
            String msg = StringDecryptor.decryptString(new byte[]{}, 19) + e;
            AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 44), msg);
        }
    }

    public void dispatchResult(String data) {
        token = data;
        if (data == null || data.isEmpty()) {
            // The fallback uses an empty-string default when nothing is stored under the key.
            token = MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 125), "");
        }
        if (listeners == null) {
            return;
        }
        // Every pending listener gets the same token and is then removed, even a null entry. Each
        // add therefore yields at most one notification.
        for (AppContext listener : listeners) {
            if (listener != null) {
                listener.onResult(token);
            }
            listeners.remove(listener);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void addListener(final AppContext listener) {
        // The contains check keeps a listener from being queued twice while it is still pending.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // If the stored flag is true, delivery happens at once. Otherwise it runs on the main
        // handler 2000 ms later. Either way, all pending listeners are served, not just the new
        // one.
        if (MmkvStore.getBoolean(StringDecryptor.decryptString(new byte[]{}, 18), false)) {
            dispatchResult(token);
        } else {
            MainHandler.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    // The token is read when the Runnable runs, so a setToken call within the two
                    // seconds decides what listeners receive.
                    dispatchResult(token);
                }
            }, 2000L);
        }
    }

    /**
     * 登陆
     */
    public void login(Activity activity, AppLifecycleManager callback) {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 237), StringDecoder.decryptString(new byte[]{}, 204));
        // Results arrive asynchronously through the registered callback, not as the return value
        // of login.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userInfo) {
                String msg = StringDecryptor.decryptString(new byte[]{}, 140) + authToken;
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 21), msg);
                AccountInfo vivoAccountInfo = new AccountInfo();
                vivoAccountInfo.setUserName(authToken);
                vivoAccountInfo.setToken(userInfo);
                vivoAccountInfo.setOpenId(openId);
                // The account is stored before any callback runs, so a callback that reads
                // accountInfo sees this login.
                asInfo(vivoAccountInfo);

                // The callback passed to login is notified first, then the field callback. If both
                // refer to the same object, it is notified twice.
                if (callback != null) {
                    callback.onLogin(openId, authToken, userInfo);
                }
                if (getCallback(AccountManager.this) != null) {
                    getCallback(AccountManager.this).onLogin(openId, authToken, userInfo);
                }
            }

            @Override
            public void onVivoAccountLogout(int code) {
                String msg = StringDecoder.decryptString(new byte[]{}, 197) + code;
                AppLog2.logMessage(StringDecoder.decryptString(new byte[]{}, 179), msg);

                if (callback != null) {
                    callback.onLogout(code);
                }
                if (getCallback(AccountManager.this) != null) {
                    getCallback(AccountManager.this).onLogout(code);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                AppLog2.logMessage(StringDecoder.decryptString(new byte[]{}, 101), StringDecryptor.decryptString(new byte[]{}, 223));

                if (callback != null) {
                    callback.onLoginCancel();
                }
                if (getCallback(AccountManager.this) != null) {
                    getCallback(AccountManager.this).onLoginCancel();
                }
            }
        });
    }

    /**
     * Static accessors let the anonymous SDK callbacks read the instance's fields.
     */
    public static AppLifecycleManager getCallback(AccountManager vivoAccountManager) {
        return vivoAccountManager.callback;
    }

    public static String tokenOf(AccountManager vivoAccountManager) {
        return vivoAccountManager.token;
    }

    /**
     * @description ： 同意政策
     */
    public void agreePrivacy(Context activity) {
        // Once consent has been recorded, later calls only log, so VivoUnionSDK.onPrivacyAgreed
        // runs at most once per instance.
        if (privacyAgreed) {
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 82)
                    , StringDecryptor.decryptString(new byte[]{}, 251));
            return;
        }

        // When consent is still missing, nothing changes and a later call checks again.
        boolean isAgree = SdkBridge.getInstance().isAgreed();
        String msg = StringDecryptor.decryptString(new byte[]{}, 85) + isAgree;
        AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 184), msg);
        if (isAgree) {
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 219)
                    , StringDecryptor.decryptString(new byte[]{}, 201));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(activity);
        }
    }

    /**
     * 远程配置有json且取值为1时返回true
     */
    public boolean isLoginValid() {
        int interval = RemoteConfig.getSharedInstance().getPollInterval();
        boolean hasJson = RemoteConfig.getSharedInstance().hasJson();
        String msg = StringDecryptor.decryptString(new byte[]{}, 147) + interval + StringDecryptor.decryptString(new byte[]{}, 185) + hasJson;
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 245), msg);
        // True only when remote config has JSON and the poll interval equals 1. For example,
        // interval 1 without JSON gives false, and interval 2 with JSON gives false.
        return hasJson && interval == 1;
    }

    /**
     * Stores the info on the shared instance rather than on any caller's object, and returns the
     * same reference.
     */
    public static AccountInfo asInfo(AccountInfo info) {
        getInstance().accountInfo = info;
        return info;
    }


}
