/*
 * Gates login and payment requests on the version code that Helpers.getAppVersionCode reports for
 * a looked-up package, and on whether Helpers.isVivoMobile accepts the device. Depending on the
 * result, each request lets the caller carry on itself, redirects to a client activity, or sends a
 * jump command. startPay, startOrderPay and jumpToPayActivity record a mode (0, 1 or 2), the
 * activity and any pay data. handleExitCode, onPauseResult and onResume later read that state and
 * either call continuePay, which re-enters UnionSdkManager for the stored mode, or
 * reportPayCancelled, which notifies the caller. Both of those end in resetState, so a stored
 * request is replayed at most once.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.UserInfoStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.login.PluginConnector;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PayFlow {

    /**
     * Application context taken in the constructor; it is used for version lookups, the package
     * name of redirects and toasts, so none of these depend on the caller's Activity.
     */
    private final Context appContext;
    // 0 = startPay, 1 = startOrderPay, 2 = jumpToPayActivity
    private int payMode = -1;
    /**
     * Activity the pending request was started from; handleExitCode and continuePay only log an
     * error when it is null.
     */
    private Activity currentActivity;
    /**
     * Guard that makes a repeated startPay return true at once; it is cleared by resetLaunchState
     * and by a mode-0 cancel.
     */
    private boolean launching = false;
    /**
     * Guard that makes a repeated startOrderPay return true at once; it is cleared by
     * resetLaunchState and by a mode-1 cancel.
     */
    private boolean payInProgress = false;
    /**
     * Set by onPauseResult when paused, so that the next onResume calls continuePay once; every
     * start method clears it.
     */
    private boolean resumePending = false;
    /**
     * Order data and callback replayed by continuePay in modes 1 and 2, and handed to
     * notifyPayResult on a cancel; both stay null in mode 0.
     */
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * Read only in mode 2, where continuePay forwards it to startPayWithType.
     */
    private int retryCode = -1;

    public PayFlow(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Clears the stored request so that a later continuation cannot replay it. The launch guards
     * are cleared too, but only when the looked-up version code is zero or negative.
     */
    private void resetState() {
        payMode = -1;
        payInfo = null;
        payCallback = null;
        retryCode = -1;
        currentActivity = null;
        if(Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 165)) <= 0) {
            resetLaunchState();
        }
    }

    /**
     * True only on a device that isVivoMobile accepts with a code from 0 to 599; a negative code
     * returns false before the range test.
     */
    private boolean isOldVivoApp() {
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 170));
        if (versionCode < 0) {
            return false;
        }
        return versionCode < 600 && Helpers.isVivoMobile();
    }

    /**
     * Releases both start guards without touching the stored request.
     */
    public void resetLaunchState() {
        launching = false;
        payInProgress = false;
    }

    /**
     * Returns true when the caller should proceed on its own, and false when this flow takes over
     * through a redirect or a jump command.
     */
    public boolean startPay(Activity activity, int mode) {
        String formatted = StringDecoder.decode(new byte[]{}, 85) +
                Integer.valueOf(mode) + StringDecryptor.decode(new byte[]{}, 119) +
                activity;
        LOG.i(StringDecoder.decode(new byte[]{}, 54), formatted);
        resetState();
        resumePending = false;
        if (launching || isOldVivoApp()) {
            return true;
        }
        launching = true;
        payMode = 0;
        currentActivity = activity;
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecryptor.decode(new byte[]{}, 10));
        String minVersionStr = ConfigManager.getInstance()
                .getSetting(StringDecoder.decode(new byte[]{}, 60), "");
        boolean allowNonVivo = Boolean.parseBoolean(ConfigManager.getInstance()
                .getSetting(StringDecoder.decode(new byte[]{}, 208), ""));
        // minVersion stays -1 when the setting is empty or not a number; codes reaching the last
        // test are 0 or more, so that test cannot hold then.
        int minVersion = -1;
        if (!TextUtils.isEmpty(minVersionStr)) {
            try {
                minVersion = Integer.parseInt(minVersionStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 138),
                        StringDecryptor.decode(new byte[]{}, 16), e);
            }
        }
        // Any match redirects through handleExitCode(0, true). Example: mode 2 at code 450 fails
        // the third test, and a non-vivo device at 700 with minVersion 800 and allowNonVivo true
        // fails the last.
        if (versionCode < 0
                || (mode == 0 && versionCode < 9)
                || (mode == 2 && versionCode < 600)
                || (!Helpers.isVivoMobile() && versionCode < 600)
                || (!Helpers.isVivoMobile() && versionCode < minVersion && allowNonVivo)) {
            handleExitCode(0, true);
            LOG.i(StringDecryptor.decode(new byte[]{}, 63),
                    StringDecoder.decode(new byte[]{}, 244));
            return false;
        }
        if (versionCode < 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 138),
                    StringDecryptor.decode(new byte[]{}, 81));
            return true;
        }
        // From code 600 up, the request is handed off as jump command 25 and the caller gets
        // false.
        if (versionCode >= 600) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 18),
                    StringDecoder.decode(new byte[]{}, 62));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * Stores the activity first so the redirect in handleExitCode has a target; a code below 3370
     * redirects and returns false.
     */
    public boolean checkVersionForActivity(Activity activity) {
        currentActivity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 144)) < 3370) {
            handleExitCode(0, true);
            return false;
        }
        return true;
    }

    /**
     * Each of the three checks asks CommandClient whether the installed package reports a named
     * ability; they differ only in the ability string.
     */
    public boolean checkAbilityPrimary() {
        CommandClient client = CommandClient.getInstance();
        String ability = StringDecoder.decode(new byte[]{}, 56);
        return client.checkApkAbility(ability);
    }

    public boolean checkAbilitySecondary() {
        CommandClient client = CommandClient.getInstance();
        String ability = StringDecryptor.decode(new byte[]{}, 95);
        return client.checkApkAbility(ability);
    }

    public boolean checkAbilityTertiary() {
        CommandClient client = CommandClient.getInstance();
        String ability = StringDecoder.decode(new byte[]{}, 225);
        return client.checkApkAbility(ability);
    }

    /**
     * Runs the deferred continuation at most once, since the flag is cleared after continuePay
     * whatever it did.
     */
    public void onResume() {
        String msg = StringDecryptor.decode(new byte[]{}, 167) +
                payMode + StringDecoder.decode(new byte[]{}, 1) +
                resumePending;
        LOG.i(StringDecryptor.decode(new byte[]{}, 113), msg);
        if (resumePending) {
            continuePay();
        }
        resumePending = false;
    }

    /**
     * Sends command 25 with null extras, addressed by the activity's own package name.
     */
    private void sendJumpCommand(Activity activity) {
        JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    /**
     * Replays the stored request by mode: 0 logs in, 1 restarts the order pay, and 2 calls
     * startPayWithType with retryCode. Mode -1 matches no case but still resets.
     */
    private void continuePay() {
        String msg = StringDecoder.decode(new byte[]{}, 60) +
                payMode;
        LOG.i(StringDecryptor.decode(new byte[]{}, 128), msg);
        if (currentActivity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 252),
                    StringDecoder.decode(new byte[]{}, 219));
            return;
        }
        switch (payMode) {
            case 0:
                UnionSdkManager.getInstance().login(currentActivity);
                break;
            case 1:
                UnionSdkManager.getInstance().startPay(currentActivity, payInfo, payCallback);
                break;
            case 2:
                UnionSdkManager.getInstance().startPayWithType(currentActivity, payInfo, payCallback, retryCode);
                break;
        }
        // After this reset, a second call (for example from onResume after onPauseResult already
        // continued) finds currentActivity null and only logs.
        resetState();
    }

    public boolean startOrderPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        resetState();
        resumePending = false;
        // canUseLegacyPay holds for mode 0 on a vivo device with a code from 9 to 599. In that
        // case, or while a pay is in progress, the caller proceeds and no request is recorded.
        if (payInProgress || canUseLegacyPay(mode)) {
            return true;
        }
        payInProgress = true;
        payMode = 1;
        currentActivity = activity;
        this.payInfo = payInfo;
        this.payCallback = callback;
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecryptor.decode(new byte[]{}, 218));
        String minVersionStr = ConfigManager.getInstance()
                .getSetting(StringDecryptor.decode(new byte[]{}, 135), "");
        boolean allowNonVivo = Boolean.parseBoolean(ConfigManager.getInstance()
                .getSetting(StringDecoder.decode(new byte[]{}, 102), ""));
        int minVersion = -1;
        if (!TextUtils.isEmpty(minVersionStr)) {
            try {
                minVersion = Integer.parseInt(minVersionStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 153),
                        StringDecoder.decode(new byte[]{}, 226), e);
            }
        }
        // An order carrying a cp order number needs code 1800 or more, and a withhold pay needs
        // 2110 or more. Example: a withhold order at 2000 without an order number fails only the
        // second test and redirects.
        if ((payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800)
                || (payInfo != null && payInfo.isWithHoldPay() && versionCode < 2110)) {
            handleExitCode(0, true);
            return false;
        }
        // Same device and mode tests as startPay, read from this method's own settings.
        if (versionCode < 0
                || (mode == 0 && versionCode < 9)
                || (mode == 2 && versionCode < 600)
                || (!Helpers.isVivoMobile() && versionCode < 600)
                || (!Helpers.isVivoMobile() && versionCode < minVersion && allowNonVivo)) {
            handleExitCode(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 144),
                    StringDecryptor.decode(new byte[]{}, 159));
            return false;
        }
        if (versionCode < 600) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 159),
                    StringDecoder.decode(new byte[]{}, 174));
            return true;
        }
        if (versionCode >= 600) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 202),
                    StringDecryptor.decode(new byte[]{}, 71));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * Same pattern as checkVersionForActivity with a threshold of 4200: it stores the activity,
     * then redirects and returns false below it.
     */
    public boolean checkPayVersion(Activity activity) {
        currentActivity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 242)) < 4200) {
            handleExitCode(0, true);
            return false;
        }
        return true;
    }

    /**
     * Reads the code through the passed context and makes no device check; true from code 5320 up.
     */
    public boolean isSupported(Context context) {
        return Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 160)) >= 5320;
    }

    /**
     * Returns false only when it redirects; otherwise it logs and returns true, leaving the stored
     * request cleared by resetState.
     */
    public boolean jumpToPayActivity(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int retryCode, int retryRange, boolean forceLegacy) {
        resetState();
        resumePending = false;
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 13));
        String msg = StringDecoder.decode(new byte[]{}, 78) +
                versionCode;
        LOG.i(StringDecoder.decode(new byte[]{}, 16), msg);
        boolean legacyRequired = false;
        // The legacy route is needed for a cp order below 1800, any code below 21 (negative ones
        // included), a non-vivo device below 600, or forceLegacy below 1500. Example: forceLegacy
        // at 1200 on a vivo device sets it.
        if ((payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800)
                || versionCode < 21
                || (versionCode < 600 && !Helpers.isVivoMobile())
                || (forceLegacy && versionCode < 1500)) {
            legacyRequired = true;
        }
        Activity topActivity = UnionSdkManager.getInstance().getTopActivity();
        // Mode 2 is recorded only when UnionSdkManager has a top activity to redirect from, so a
        // later continuePay can call startPayWithType.
        if (legacyRequired && topActivity != null) {
            payMode = 2;
            currentActivity = activity;
            this.payInfo = payInfo;
            this.payCallback = callback;
            this.retryCode = retryCode;
            // Carries code 26 and a true flag, the same shape handleExitCode builds with its
            // cancelled value.
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 190), String.valueOf(26));
            params.put(StringDecryptor.decode(new byte[]{}, 24), String.valueOf(true));
            String encodedUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 5), params);
            JumpUtils.jumpToClientActivity(topActivity, encodedUrl, appContext.getPackageName(), null);
            return false;
        }
        String warnMsg = StringDecryptor.decode(new byte[]{}, 188) +
                legacyRequired + StringDecryptor.decode(new byte[]{}, 89) +
                topActivity;
        LOG.w(StringDecryptor.decode(new byte[]{}, 131), warnMsg);
        return true;
    }

    /**
     * Codes 0 and 101 redirect to the client activity while the activity is alive. For any other
     * code, or a finishing activity, cancelled chooses between reporting a cancel and continuing.
     * Example: code 0 on a finishing activity with cancelled false calls continuePay.
     */
    public void handleExitCode(int code, boolean cancelled) {
        if (currentActivity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 225),
                    StringDecryptor.decode(new byte[]{}, 85));
            return;
        }
        boolean finishing = currentActivity.isFinishing();
        String msg = StringDecryptor.decode(new byte[]{}, 141) +
                code + StringDecryptor.decode(new byte[]{}, 94) +
                cancelled + StringDecryptor.decode(new byte[]{}, 67) +
                payMode + StringDecoder.decode(new byte[]{}, 70) +
                finishing;
        LOG.i(StringDecryptor.decode(new byte[]{}, 121), msg);
        if (!finishing && (code == 0 || code == 101)) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decode(new byte[]{}, 177), String.valueOf(26));
            params.put(StringDecoder.decode(new byte[]{}, 249), String.valueOf(cancelled));
            String result = UrlHelpers.appendParams(StringDecryptor.decode(new byte[]{}, 223), params);
            JumpUtils.jumpToClientActivity(currentActivity, result, appContext.getPackageName(), null);
        } else if (cancelled) {
            reportPayCancelled();
        } else {
            continuePay();
        }
    }

    /**
     * When not paused, the outcome is settled now: a cancel is reported, or the request continues
     * and the current time is stored in UserInfoStore. When paused, the continuation waits for
     * onResume, except that a PluginConnector session continues at once.
     */
    public void onPauseResult(boolean paused, boolean cancelled, int code) {
        String msg = StringDecoder.decode(new byte[]{}, 231) +
                paused + StringDecryptor.decode(new byte[]{}, 252) +
                cancelled + StringDecoder.decode(new byte[]{}, 74) +
                code;
        LOG.i(StringDecryptor.decode(new byte[]{}, 61), msg);
        if (!paused) {
            if (cancelled) {
                reportPayCancelled();
            } else {
                continuePay();
            }
            if (!cancelled) {
                UserInfoStore.getInstance(appContext).updateTimestamp(System.currentTimeMillis());
            }
        } else {
            if (UnionSdkManager.getInstance().getCurrentSession() instanceof PluginConnector) {
                continuePay();
            }
            // Set even after an immediate continuation; the later continuePay then finds the state
            // reset and only logs.
            resumePending = true;
        }
    }

    /**
     * Mode 0 raises a callback event, while modes 1 and 2 report result -1 with an OrderResultInfo
     * built from payInfo; each mode shows a short toast. Only modes 0 and 1 release a start guard,
     * since mode 2 sets none.
     */
    private void reportPayCancelled() {
        switch (payMode) {
            case 0:
                UnionSdkManager.getInstance().handleCallbackEvent(StringDecoder.decode(new byte[]{}, 159));
                launching = false;
                Toast.makeText(appContext, StringDecryptor.decode(new byte[]{}, 22), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, StringDecryptor.decode(new byte[]{}, 15), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(appContext, StringDecryptor.decode(new byte[]{}, 104), Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    /**
     * Negative codes return false first; otherwise only mode 0 on a vivo device with a code from 9
     * to 599 qualifies.
     */
    private boolean canUseLegacyPay(int mode) {
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecryptor.decode(new byte[]{}, 215));
        if (versionCode < 0) {
            return false;
        }
        return mode == 0 && versionCode < 600 && versionCode >= 9 && Helpers.isVivoMobile();
    }
}
