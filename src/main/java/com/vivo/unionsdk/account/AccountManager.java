/*
 * Tracks the host app's login state and passes login results to callbacks registered per activity
 * class. init stores the application context, package name and app type once, then registers
 * activity lifecycle callbacks. Those callbacks keep the current foreground activity and a
 * per-class resumed-flag map, and drop a class's callback when one of its activities is destroyed.
 * notifyAccountResult saves the outcome, stores the account key, calls each non-null registered
 * callback and reports events through PayReporter. openUrlInClient launches a client page,
 * preferring the tracked foreground activity.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.UserInfoStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AccountManager {
    private static AccountManager instance;
    private Context context;
    private int appType;
    private String packageName;
    private CacheEntry accountInfo;
    /**
     * Keyed by the activity's canonical class name, so one callback is kept per activity class and
     * a later registration from another instance of that class replaces the earlier one.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private Activity currentActivity = null;
    private boolean loggedIn;
    /**
     * Maps a canonical class name to true while an instance accepted by ActivityFilter is resumed,
     * and to false after any instance of that class pauses.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();

    public CacheEntry getAccountInfo() {
        return accountInfo;
    }

    public boolean hasLoggedInActivity() {
        // True if at least one activity class is currently recorded as resumed; classes rejected
        // by ActivityFilter never get a true entry.
        return activityStates.containsValue(true);
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        // Only the first call takes effect; later calls keep the original context and app type and
        // just log a warning.
        if (this.context == null) {
            // The cast to Application further down relies on the application context being the
            // Application object.
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = vivoConfigInfo.getAppType();

            String message = StringDecryptor.decrypt(new byte[]{}, 9) + this.packageName
                    + StringDecoder.decode(new byte[]{}, 162) + this.appType;
            LOG.i(StringDecoder.decode(new byte[]{}, 236), message);

            // Lifecycle tracking starts here, so activities resumed before init are not recorded.
            registerLifecycleCallbacks((Application) this.context);

        } else {
            LOG.w(StringDecoder.decode(new byte[]{}, 207), StringDecryptor.decrypt(new byte[]{}, 162));
        }

    }

    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }
        // Created lazily; until the first registration, notifyAccountResult has no one to notify.
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        String key = activity.getClass().getCanonicalName();
        this.callbacks.put(key, vivoAccountCallback);
    }

    public void notifyAccountResult(int result, CacheEntry accountInfo,
                                    int reasonCode) {

        if (context != null) {
            // 记录本地登录状态
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // The saved flag is true only for result 0 with account data; a logout or cancel
            // writes false, and commit writes it before any callback fires.
            boolean b = result == 0 && accountInfo != null;
            sp.edit().putBoolean(StringDecryptor.decrypt(new byte[]{}, 71), b).commit();
        }

        // The key is stored whenever account data is present, whatever the result.
        if (accountInfo != null) {
            // 存储到本地
            UserInfoStore.getInstance(context).setAccountKey(accountInfo.resolveKey());
        }

        if (callbacks != null) {
            Iterator<HashMap.Entry<String, VivoAccountCallback>> iterator = callbacks.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                HashMap.Entry<String, VivoAccountCallback> next = iterator.next();
                VivoAccountCallback callback = next.getValue();
                if (callback == null) {
                    continue;
                }
                String key = null;
                if (next.getKey() != null && next.getKey() instanceof String) {
                    key = (String) next.getKey();
                    String keyMessage = StringDecryptor.decrypt(new byte[]{}, 164) + key;
                    LOG.d(StringDecoder.decode(new byte[]{}, 199), keyMessage);
                }
                String callbackMessage = StringDecoder.decode(new byte[]{}, 59) + callback.toString();
                LOG.d(StringDecoder.decode(new byte[]{}, 62), callbackMessage);
                // Result 0 without account data falls through to the cancel branch, not to login.
                if (result == 0 && accountInfo != null) {
                    callback.onVivoAccountLogin(accountInfo.getOpenId(), accountInfo.getAuthToken(),
                            accountInfo.getUserName());
                    // The account key, not the open id, fills the report's openId argument.
                    reportLoginEvent(result, accountInfo.resolveKey(), accountInfo.getAuthToken());
                } else {
                    // Result 2 triggers a logout and no report; any other value is treated as a
                    // cancel, so result 1 calls onVivoAccountLoginCancel and then
                    // reportLoginEvent(1, null, null).
                    if (result == 2) {
                        callback.onVivoAccountLogout(reasonCode);
                    } else {
                        callback.onVivoAccountLoginCancel();
                        reportLoginEvent(result, null, null);
                    }
                }
            }
        }
    }

    /**
     * Builds a three-entry map whose result entry has one value for 0, null for 2 and another
     * value for anything else, then sends it with the app type and package name captured in init.
     */
    private void reportLoginEvent(int result, String openId, String authToken) {
        String resultValue;
        if (result == 0) {
            resultValue = StringDecryptor.decrypt(new byte[]{}, 226);
        } else if (result == 2) {
            resultValue = null;
        } else {
            resultValue = StringDecoder.decode(new byte[]{}, 227);
        }
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put(StringDecryptor.decrypt(new byte[]{}, 189), StringDecryptor.decrypt(new byte[]{}, 80));
        dataMap.put(StringDecoder.decode(new byte[]{}, 124), resultValue);
        dataMap.put(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 129));
        PayReporter.reportWithAppInfo(dataMap, context, appType, packageName, openId, authToken);
    }

    public void reportAppId(String appId) {
        // The event's single argument differs only by whether appId is null or empty.
        PayReporter
                .reportEvent(context, StringDecoder.decode(new byte[]{}, 15), new String[]{TextUtils.isEmpty(appId)
                        ? StringDecryptor.decrypt(new byte[]{}, 196) : StringDecryptor.decrypt(new byte[]{}, 14)});
    }


    public void openUrlInClient(final Activity activity, final String url, int extra) {
        // Only http and https URLs are launched; anything else returns silently.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        String fixedValue = String.valueOf(1001);
        params.put(StringDecryptor.decrypt(new byte[]{}, 144), fixedValue);
        params.put(StringDecryptor.decrypt(new byte[]{}, 151), url);
        String extraValue = String.valueOf(extra);
        params.put(StringDecryptor.decrypt(new byte[]{}, 73), extraValue);

        // 优先使用当前前台的 activity
        Activity target = currentActivity == null ? activity : currentActivity;
        // The package name comes from the passed activity, even when the launch goes through the
        // tracked foreground activity.
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(target, StringDecryptor.decrypt(new byte[]{}, 126),
                packageName,
                params);
    }

    public void setAccountInfo(CacheEntry accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * 注册activity生命周期监听
     *
     */
    private void registerLifecycleCallbacks(Application application) {

        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application
                .ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                loggedIn = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loggedIn = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only filter-accepted activities become current or get a true flag.
                if (ActivityFilter.isValidActivity(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    loggedIn = true;
                    activityStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                loggedIn = false;
                // A pause records false for any activity class, filtered or not.
                activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                loggedIn = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                loggedIn = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loggedIn = false;
                // The reference is cleared only when the tracked instance itself is destroyed, so
                // destroying a background activity leaves the foreground one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (callbacks != null) {
                    // The entry is removed by class name, so destroying any instance of a class
                    // drops that class's callback, even if another instance registered it.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }
        };
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }


}
