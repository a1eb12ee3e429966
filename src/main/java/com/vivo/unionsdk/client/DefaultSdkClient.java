/*
 * Routes each public SDK call to a method of the UnionSdkManager singleton, fetched through
 * getInstance on every call, and reads user entries from the SessionCache singleton.
 * Initialization runs the shared setup in SdkClientBase first, which fills configInfo and sets
 * subProcess. This class then reads that flag to decide whether to go on into UnionSdkManager init
 * or stop. registerOrderResultEventHandler reads the same flag, so both do nothing in a secondary
 * process. Most other overrides return nothing, so their results arrive through the callbacks
 * passed along.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Default client that forwards the calls to UnionSdkManager.
 */
public class DefaultSdkClient extends SdkClientBase {
    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().pay(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback, int nowPayFlag) {
        // nowPayFlag is passed unchanged as the last argument of payWithType, and UnionSdkManager
        // decides what it selects.
        UnionSdkManager.getInstance().payWithType(activity, mideDexInfo, mideDexCallback, nowPayFlag);
    }

    /**
     * Overrides an empty base method, so this client is where this payment path reaches
     * UnionSdkManager; paySign and payWithhold below work the same way.
     */
    @Override
    public void payForGame(Activity activity, VivoPayInfo creditPayInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().startPay(activity, creditPayInfo, callback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        UnionSdkManager.getInstance().requestCommunity(communityCallback);
    }

    @Override
    public void exit(final Activity activity, VivoExitCallback callback) {
        UnionSdkManager.getInstance().confirmExit(activity, callback);
    }

    @Override
    public void reportOrderComplete(List<String> orders, boolean paySuccess) {
        UnionSdkManager.getInstance().reportOrders(orders);
    }

    @Override
    public void queryOrderResult(String transNo) {
        UnionSdkManager.getInstance().queryPendingOrders(transNo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        UnionSdkManager.getInstance().openPage(type);
    }

    @Override
    public void gameVibrate(int vibrateEffect) {
        UnionSdkManager.getInstance().vibrateEffect(vibrateEffect);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void login(Activity activity) {
        UnionSdkManager.getInstance().login(activity);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkManager.getInstance().requestRealNameInfo(activity, callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // subProcess is set only inside super.initSdk, so before initSdk runs it is still false
        // and the handler is registered; after a secondary-process init, registration is skipped.
        if (subProcess) {
            return;
        }
        UnionSdkManager.getInstance().registerMissOrder(context, missOrderEventHandler);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().startRecharge(activity, vivoRechargeInfo, callback);
    }

    @Override
    public CacheEntry getUserInfo(String openId) {
        // Reads straight from the process-wide SessionCache by openId instead of going through
        // UnionSdkManager, and returns findEntry's result as is.
        return SessionCache.getInstance().findEntry(openId);
    }

    @Override
    public void initSdk(final Context context, final String accessKey, final Map<String, String> params, final SdkInitCallback sdkCallback, final InitCallback initCallback) {
        // The base call must come first, because it fills configInfo from params and sets
        // subProcess, and both are read just below.
        super.initSdk(context, accessKey, params, sdkCallback, initCallback);

        if (subProcess) {
            // In a secondary process only a debug log is written and UnionSdkManager is not
            // initialized, matching the early return already taken in the base class.
            LOG.d(StringDecoder.decode(new byte[]{}, 54), StringDecryptor.decrypt(new byte[]{}, 85));
            return;
        }

        // configInfo already holds what the base call parsed from params, and the third argument
        // is fixed to false.
        UnionSdkManager.getInstance().init(context, accessKey, false, configInfo);
    }

    @Override
    public void showCoolLight(int status) {
        // Replaces the base no-op, so the status value reaches UnionSdkManager only through this
        // subclass.
        UnionSdkManager.getInstance().showCoolLight(status);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback statusCallback) {
        UnionSdkManager.getInstance().queryVibrateStatus(statusCallback);
    }

    @Override
    public void reset() {
        // Does not call the empty base reset; clearing UnionSdkManager's context is all this does.
        UnionSdkManager.getInstance().clearContext();
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String openAuthToken, String userName, String level) {
        // Does not call super, so the StateManager steps in SdkClientBase.registerLoginInfo are
        // not run on this path; only UnionSdkManager receives the login data.
        UnionSdkManager.getInstance().registerLogin(activity, openId, openAuthToken, userName, level);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, accountCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        UnionSdkManager.getInstance().startSignPay(activity, signPayInfo, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo withholdPayInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithHoldPay(activity, withholdPayInfo, callback);
    }

    @Override
    public void sendCommand(Context context, String cmd, String params, VivoCallback callback) {
        // Replaces the base no-op and passes cmd and params unchanged to callVivoUnion, which
        // answers through callback.
        UnionSdkManager.getInstance().callVivoUnion(context, cmd, params, callback);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        // Not Support
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        UnionSdkManager.getInstance().registerSecretary(context, secretaryHandler);
    }
}
