/*
 * Declares each operation the SDK client offers: start-up, login and account, several pay forms,
 * real-name, orders, roles, jumps, vibration, community, messages and generic calls. VivoUnionSDK
 * and SdkCall reach an instance through SdkInitManager's proxy client, and IClientPolicy builds
 * the full and degraded implementations. Results come back through the open package's callback
 * interfaces, except for getUserInfo and getVersion, which return values.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** The SDK client that the open API's calls reach once it is loaded. */
public interface ISdkClient {
    /**
     * Takes settings as a string map, like the one VivoConfigInfo.appendToMap fills, plus two
     * finish callbacks: SdkInitCallback and the game's InitCallback.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String openId, String openAuthToken, String userName, String level);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * A sign request can be tested first with SignPayInfo.check; the result comes back as a code
     * and a message.
     */
    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    /**
     * A recharge reports through VivoPayCallback, the same callback type the pay methods use.
     */
    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * One paySuccess flag applies to every order number in the list.
     */
    void reportOrderComplete(List<String> orders, boolean paySuccess);

    void queryOrderResult(String transNo);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void getChannelInfo(ChannelInfoCallback callback);

    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void gameVibrate(int vibrateEffect);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void showCoolLight(int status);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void sendCommand(Context context, String cmd, String params, VivoCallback callback);

    CacheEntry getUserInfo(String openId);

    /**
     * SdkCall.call routes each named call here through the proxy client, with its context and
     * SdkCallback inside the SdkCall.
     */
    void doCall(SdkCall call);

    void onCrash(Throwable t);

    void reset();

    /**
     * VivoUnionSDK.onPrivacyAgreed forwards here after setting its own static flag.
     */
    void onPrivacyAgreed(Context context);

    void doAuthentication(AuthenticCallback callback, Activity activity, String accessKey);

    String getVersion();
}
