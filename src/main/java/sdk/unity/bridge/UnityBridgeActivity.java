/*
 * Hosts the Unity player as an Android activity and passes calls between the game script and the
 * AdManager singleton in both directions. Most public methods forward straight to
 * AdManager.getInstance(), and some wrap the call in a Runnable for TaskRunner.execute. Results
 * come back as EventBus posts (CodedMessage, ItemRecord or String). The @Subscribe handlers route
 * these on the main thread to the *CallUnity methods, which build a text message and send it with
 * UnityPlayer.UnitySendMessage. onCreate registers with EventBus and runs init(), which sets
 * gameManager; lifecycle callbacks are relayed to gameLifecycle, and payment outcomes are kept in
 * three in-memory lists that callers read and clear.
 */
package sdk.unity.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.api.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.prefs.PrefsManager;
import app.config.remote2.PromoManager;
import app.message.dispatch.DensityUtils2.DensityUtil2;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.StringCodec;
import ad.sdk.util.thread.TaskRunner;
import sdk.unity.core.dispatch.view.AdClickHelper;
import sdk.unity.core.dispatch.view.AdViewListener;
import app.launch.AdManager;
import app.sdk.launch.AdRequest;
import app.launch.CodedMessage;
import app.launch.ItemRecord;
import app.ads.banner.ActivityDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as LifecycleOwner by handing out gameLifecycle's Lifecycle, which init() uses to attach
 * AdManager as an observer. The Unity player itself comes from UnityPlayerActivity.
 */
public class UnityBridgeActivity extends UnityPlayerActivity implements IStart, LifecycleOwner {
    /**
     * Built during field initialization, before onCreate runs, so it already exists when init()
     * first calls getLifecycle(). Most lifecycle overrides below relay to it, either after or
     * instead of the superclass call.
     */
    public AdRequest gameLifecycle = new AdRequest(this);
    /**
     * Stays null until init() runs inside onCreate. onKeyDown, onKeyUp, onPause, onResume and
     * isExistModule use this field rather than AdManager.getInstance(), so they throw
     * NullPointerException if they run before onCreate.
     */
    public AdManager gameManager;
    private String TAG = StringDecryptor.decryptString(new byte[]{}, 168);
    /**
     * Holds integers parsed from tradeId when PayResultCallUnity sees the success value and
     * tradeId parses as an int. It lives only in this activity instance; GetPayList reads it and
     * ClearPayList removes one matching value per call.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Each entry is code + a fixed separator + tradeId, appended in the success branch of
     * PayResultCallUnity. ClearTradeIdList removes the first entry that contains a given bill
     * number as a substring.
     */
    public ArrayList<String> tradeList = new ArrayList<>();   //订单号
    /**
     * Each entry is code + separator + tradeId + separator + price, appended together with
     * tradeList. The two lists are cleared by separate calls, so their sizes match only if callers
     * clear both.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();   //订单信息

    //连续点击计数
    private int clickTime;
    /**
     * Tap-run state for the transparent strip built in test(). clickStartTime is the time in
     * milliseconds of the first tap in the current run, and clickTime counts taps in that run.
     * onCreate resets both to zero.
     */
    private long clickStartTime;

    /**
     * Static, so it can be reached without an activity reference. It goes straight to the
     * AdManager singleton and touches no state of this class.
     */
    static public void contentLayoutMoveUp() {
        AdManager.getInstance().contentLayoutMoveUp();
    }

    //权限请求结果回传给 Unity
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] results, int requestType) {
        try {
            JSONObject result = new JSONObject();
            JSONArray permissionsArray = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                String jsonString = StringDecryptor.decryptString(new byte[]{}, 248) + permissions[i] + StringDecryptor.decryptString(new byte[]{}, 96) + results[i] + StringDecryptor.decryptString(new byte[]{}, 86);
                JSONObject permission = new JSONObject(jsonString);
                permissionsArray.put(permission);
            }
            result.put(StringDecryptor.decryptString(new byte[]{}, 26), requestCode);
            result.put(StringDecryptor.decryptString(new byte[]{}, 226), requestType);
            result.put(StringDecryptor.decryptString(new byte[]{}, 78), permissionsArray);
            AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 50) + result.toString());

            // UnitySendMessage takes the target GameObject name, the method to call on it and one
            // string argument. Every message to the game in this class uses this same
            // three-argument call.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 52), result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the placement id unchanged as the message. adevent calls this when an ItemRecord
     * arrives with weight 0.
     */
    public void AdClickedCall(String placementID) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 124), placementID);
    }

    /**
     * Sends two messages for one ad result. The first is built with String.format from a fixed
     * pattern and eight ItemRecord values, with isSu in second position; the second is
     * adEvent.toString() sent to another target. adevent passes isSu true only when the record's
     * mode is 0.
     */
    public void AdResultCall(boolean isSu, ItemRecord adEvent) {
        String jsonText = String.format(StringDecoder.decode(new byte[]{}, 211), adEvent.getItemKey(), isSu, adEvent.getTypeCode(), adEvent.getTitle(), adEvent.getSubtitle(), adEvent.getUrl(), adEvent.getNote(), adEvent.getVisible());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 118), StringDecryptor.decryptString(new byte[]{}, 108), jsonText);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 207), StringDecryptor.decryptString(new byte[]{}, 193), adEvent.toString());
    }

    public boolean CDKeyIsSupport() {
        return AdManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes at most one entry per call, because the loop stops at the first value equal to id.
     * Stopping right after removal also means no element is skipped when the indexes shift.
     * Duplicate amounts need one call each, and an id that is not present leaves the list
     * unchanged.
     */
    public void ClearPayList(int id) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).intValue() == id) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matching uses contains, so bill_no can be any part of the stored "code + separator +
     * tradeId" entry. For example, "12" also matches an entry holding "1234", and an empty bill_no
     * matches the first entry. Only the first match is removed.
     */
    public void ClearTradeIdList(String bill_no) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(bill_no)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Uses the same first-match, substring rule as ClearTradeIdList, but on tradeInfoList.
     * Removing an order from one list does not touch the other.
     */
    public void ClearTradeInfoList(String bill_no) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(bill_no)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies the list into a new array and logs each entry. The array is a snapshot, so later
     * additions or clears do not change it, and an empty list yields a zero-length array.
     */
    public String[] GetLostTradeIdList() {
        //返回没有完成的订单
        String[] tmpList = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 11) + tradeList.get(i));
            tmpList[i] = tradeList.get(i);
        }
        return tmpList;
    }

    /**
     * Makes the same snapshot copy as GetLostTradeIdList, for tradeInfoList and without logging.
     */
    public String[] GetLostTradeInfoList() {
        //返回没有完成的订单
        String[] tradeInfos = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            tradeInfos[i] = tradeInfoList.get(i);
        }

        return tradeInfos;
    }

    /**
     * Unboxes each Integer into a new int array. The values are whatever PayResultCallUnity parsed
     * from tradeId.
     */
    public int[] GetPayList() {
        //返回玩家支付成功的金额
        int[] prices = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            prices[i] = payList.get(i).intValue();
        }
        return prices;
    }

    public void OpenWebGLGame(String params) {
        AdManager.getInstance().OpenWebGLGame(params);

    }

    /**
     * Records and reports a payment outcome that arrives as CodedMessage code 11. payRes is
     * compared with three fixed values. The first is the success case: it adds tradeId to payList
     * when it parses as an int and appends to both trade lists. The other two only build the
     * message. If payRes matches none of them, m stays empty and the message is just the separator
     * plus code. A null payRes throws before anything is recorded.
     */
    public void PayResultCallUnity(String payRes, String tradeId, String price, String code) {
        String m = "";
        if (payRes.equals(StringDecryptor.decryptString(new byte[]{}, 99))) {
            try {
                // Example: tradeId "600" adds 600 to payList. tradeId "A600" raises
                // NumberFormatException, which is logged; payList is unchanged, but both trade
                // lists still gain entries.
                int pPrice = Integer.parseInt(tradeId);
                payList.add(pPrice);
            } catch (NumberFormatException nfe) {
                AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 237) + tradeId);
            }
            tradeList.add(code + StringDecryptor.decryptString(new byte[]{}, 55) + tradeId);
            tradeInfoList.add(code + StringDecryptor.decryptString(new byte[]{}, 37) + tradeId + StringDecoder.decode(new byte[]{}, 250) + price);
            AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 162) + code + StringDecryptor.decryptString(new byte[]{}, 219) + tradeId + StringDecryptor.decryptString(new byte[]{}, 248) + price);
            m = tradeId + StringDecoder.decode(new byte[]{}, 54) + price;
        } else if (payRes.equals(StringDecryptor.decryptString(new byte[]{}, 219))) {
            m = tradeId + StringDecryptor.decryptString(new byte[]{}, 35) + price;
        } else if (payRes.equals(StringDecoder.decode(new byte[]{}, 158))) {
            m = tradeId + StringDecryptor.decryptString(new byte[]{}, 175) + price;
        }
        // The response code is appended in every branch, including when payRes matched nothing.
        m += StringDecoder.decode(new byte[]{}, 188) + code;
        AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 226) + m);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 141), m);
    }

    /**
     * The TJ-prefixed methods below pass reporting calls through to AdManager one for one. This
     * one calls AdManager.bonus with price first, then num.
     */
    public void TJBonus(double price, int num) {
        AdManager.getInstance().bonus(price, num);
    }

    public void TJBuy(String fee, int num, double price) {
        AdManager.getInstance().buy(fee, num, price);
    }

    public void TJChargeResult(String result) {
        AdManager.getInstance().TJChargeResult(result);
    }

    public void TJCustomEvent(String eventId) {
        AdManager.getInstance().TJCustomEvent(eventId);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int count) {
        AdManager.getInstance().TJEventValue(eventId, params, count);
    }

    public void TJPay(double cashTotalAmount, double chargeExchangeRate, int currencyType) {
        AdManager.getInstance().TJPay(cashTotalAmount, chargeExchangeRate, currencyType);
    }

    public void TJPayAndBuy(double cashTotalAmount, String fee, int num, double price, int currencyType) {
        AdManager.getInstance().TJPayAndBuy(cashTotalAmount, fee, num, price, currencyType);
    }

    /**
     * Fills the pay type from AdManager.getDefaultPayType(), so the caller supplies only the order
     * number, amount and currency type.
     */
    public void TJPayCharge(String orderNo, int cashAmount, int currencyType) {
        AdManager.getInstance().reportPayResult(orderNo, AdManager.getInstance().getDefaultPayType(), cashAmount, currencyType);
    }

    public void TJProfileSignIn(String userId, String providerId) {
        AdManager.getInstance().profileSignIn(userId, providerId);
    }

    public void TJProfileSignOff() {
        AdManager.getInstance().profileSignOff();
    }

    public void TJUse(String name, int count, double price) {
        AdManager.getInstance().use(name, count, price);
    }

    /**
     * Arrives through CodedMessage code 30. When abConfig equals one fixed value, nothing is sent
     * to the game; ohayooGetAbConfig is called with a fixed key instead. Any other value goes to
     * the game unchanged.
     */
    public void abConfigCallUnity(String abConfig) {
        AppLog2.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 47) + abConfig);
        if (abConfig.equals(StringDecoder.decode(new byte[]{}, 224))) {
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 223));
            ohayooGetAbConfig(StringDecoder.decode(new byte[]{}, 89));
        } else {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 81), StringDecryptor.decryptString(new byte[]{}, 78), abConfig);
        }
    }

    /**
     * accountLevel + "" turns a null level into the text "null" instead of passing null to
     * UnitySendMessage. event() calls this once for code 29 and twice for code 28.
     */
    public void accountLevelUnity(String accountLevel) {
        AppLog2.logMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 89) + accountLevel);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 169), StringDecryptor.decryptString(new byte[]{}, 245), accountLevel + "");
    }

    /**
     * EventBus delivers ItemRecord posts here on the main thread. Weight 0 reports a click. Weight
     * 3 reports a result unless the record's kind equals one fixed value, and the success flag is
     * true only for mode 0. Any other weight is logged and dropped. A null kind with weight 3
     * throws NullPointerException from equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ItemRecord adEvent) {
        if (adEvent == null) {
            return;
        }
        String title = adEvent.getItemKey();
        String type = adEvent.getKind();
        int adType = adEvent.getMode();
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 179) + adEvent.getWeight() + StringDecoder.decode(new byte[]{}, 199) + title);

        if (adEvent.getWeight() == 0) {
            AdClickedCall(title);
        } else if (adEvent.getWeight() == 3) {
            if (!type.equals(StringDecoder.decode(new byte[]{}, 174))) {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 84), StringDecryptor.decryptString(new byte[]{}, 193) + adType);
                if (adType == 0) {
                    AdResultCall(true, adEvent);
                } else {
                    AdResultCall(false, adEvent);
                }
            }
        }
    }

    /**
     * Wraps the call in a Runnable for TaskRunner.execute, so this method does not call AdManager
     * directly; TaskRunner decides when and on which thread applicationExit runs. The other
     * methods built this way below behave the same.
     */
    public void applicationExit() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * Parses a certification response and reports three fields to the game: isAudit (default 1),
     * resp itself and isCert (default 0). isAudit is read when its key is present. Only when
     * isAudit is 0 and a data field exists is that field passed through StringCodec.decode, parsed
     * again as JSON and searched for isCert.
     */
    public void authCertifyCallUnity(String resp) {
        AppLog2.logMessage(TAG, resp);
        if (!TextUtils.isEmpty(resp)) {
            int isAudit = 1;
            int isCert = 0;
            boolean isParseError = false;
            try {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, 3))) {
                        isAudit = jsonObject.getInt(StringDecryptor.decryptString(new byte[]{}, 130));
                        if (isAudit == 0 && jsonObject.has(StringDecoder.decode(new byte[]{}, 41))) {
                            String data = StringCodec.decode(jsonObject.getString(StringDecoder.decode(new byte[]{}, 104)));
                            JSONObject dataObj = new JSONObject(data);
                            if (dataObj.has(StringDecoder.decode(new byte[]{}, 79))) {
                                isCert = dataObj.getInt(StringDecryptor.decryptString(new byte[]{}, 7));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException from either parse stops reading at that point, and isAudit
                    // keeps the value it had reached. For example, a top-level object with isAudit
                    // 0 whose decoded data is not valid JSON leaves isAudit at 0 and sets the
                    // error flag.
                    isParseError = true;
                }
                if (isParseError) {
                    AppLog2.logMessage(TAG, StringDecoder.decode(new byte[]{-31, 79, -47, 52, -92, 41, -63, 111, -53, 35, -116, 13, -24, 76, -3, 21, -95, 4, -21, 87, -37, 61, -88, 24, -2, 115, -35, 53, -110, 49, -41, 73, -39, 60, -128, 2, -25, 95, -25, 8, -76, 53}, 4));
                }
            } catch (Throwable t) {
                // 出现其他异常时仍通知 Unity，然后继续抛出
                UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 246), isAudit + StringDecoder.decode(new byte[]{}, 73) + resp + StringDecryptor.decryptString(new byte[]{}, 95) + "0");
                // Sending first and then rethrowing means that a runtime failure, such as one from
                // StringCodec.decode, still reaches the game as a result with a cert flag of 0
                // before propagating out of this method.
                throw t;
            }

            // Both branches send isAudit, resp and a cert flag joined by fixed separators. The
            // parse-error branch fixes the flag at "0"; the normal branch sends the parsed isCert.
            if (isParseError) {
                UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 200), StringDecryptor.decryptString(new byte[]{}, 229), isAudit + StringDecoder.decode(new byte[]{}, 86) + resp + StringDecryptor.decryptString(new byte[]{}, 56) + "0");
            } else {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 63), StringDecryptor.decryptString(new byte[]{}, 207), isAudit + StringDecoder.decode(new byte[]{}, 241) + resp + StringDecryptor.decryptString(new byte[]{}, 135) + isCert);
            }
        } else {
            // An empty or null resp skips parsing and sends resp between two fixed strings.
            // TextUtils.isEmpty treats null as empty, so in that case the text contains "null".
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 228) + resp + StringDecoder.decode(new byte[]{}, 8));
        }
    }

    public int authState() {
        return AdManager.getInstance().authState();
    }

    /**
     * Joins boxType and award with one fixed separator: boxType 2 and award "gold" give "2" +
     * separator + "gold". Reached through CodedMessage code 32.
     */
    public void boxCallUnity(int boxType, String award) {
        AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 123) + boxType);
        AppLog2.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 219) + award);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 206), StringDecryptor.decryptString(new byte[]{}, 253), boxType + StringDecoder.decode(new byte[]{}, 51) + award);
    }

    public void cashMoney(int gold, String params, String nickname, float maxMoney, int maxGold) {
        AdManager.getInstance().cashMoney(gold, params, nickname, maxMoney, maxGold);
    }

    public void certification(String name, String cardId) {
        AdManager.getInstance().certification(name, cardId);
    }

    public void checkAndShowDialogIfBlacklist() {
        AdManager.getInstance().checkAndShowDialogIfBlacklist();
    }

    public boolean checkHasCutout() {
        return AdManager.getInstance().checkHasCutout();
    }

    public void checkOrderId(String ordId) {
        AdManager.getInstance().checkOrderId(ordId);
    }

    public void closeAccount() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAccount();
            }
        });
    }

    /**
     * The Runnable captures placementId, which is why the parameter must be effectively final.
     */
    public void closeAd(String placementId) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAd(placementId);
            }
        });
    }

    public void closeAutoPos(String placementId) {
        AdManager.getInstance().closeAutoPos(placementId);
    }

    public void closeMSGAD(String placementID) {
        AdManager.getInstance().closeMSGAD(placementID);
    }

    public String consumePayOrder(String supplyOrder) {
        return AdManager.getInstance().consumePayOrder(supplyOrder);
    }

    /**
     * Sends both strings as given, joined by one fixed separator, without parsing. Reached through
     * CodedMessage code 25.
     */
    public void coolSplashCallUnity(String isSu, String errmsg) {
        AppLog2.logMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 155) + isSu + StringDecoder.decode(new byte[]{}, 43) + errmsg);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 116), isSu + StringDecryptor.decryptString(new byte[]{}, 134) + errmsg);
    }

    public void d(String tag, String message) {
        AdManager.getInstance().d(tag, message);
    }

    /**
     * Lets AdManager see every touch before normal dispatch. The value returned to Android comes
     * only from super.dispatchTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        AdManager.getInstance().dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    public void downloadApp(String url) {
        AdManager.getInstance().downloadApp(url);
    }

    /**
     * Routes CodedMessage posts, delivered on the main thread. The code selects a handler, and
     * args are read by position with casts, so a producer must post the exact types each case
     * expects. A wrong type throws ClassCastException, too few args throws
     * ArrayIndexOutOfBoundsException, and a null Boolean or Integer throws NullPointerException on
     * unboxing. Codes with no case are ignored. Codes 0, 1, 2 and 22 are posted in this class by
     * login, getUserInfo, loginAndGetUserInfo and openWxCustomer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CodedMessage adEvent) {
        if (adEvent == null) {
            return;
        }
        Object[] ret = adEvent.getArgs();
        switch (adEvent.getCode()) {

            case 0:
                boolean isLogin = (boolean) ret[0];
                loginResultCallUnity(isLogin);
                break;
            case 1:
            // Codes 1 and 2 share one handler because getUserInfo and loginAndGetUserInfo both
            // post a success flag followed by a result string.
            case 2:
                boolean isInfo = (boolean) ret[0];
                String dataInfo = (String) ret[1];
                getUserInfoResultCallUnity(isInfo, dataInfo);
                break;
            case 11:
                String payResC = (String) ret[0];
                String tradeIdC = (String) ret[1];
                String priceC = (String) ret[2];
                String respCodeC = (String) ret[3];
                PayResultCallUnity(payResC, tradeIdC, priceC, respCodeC);
                break;
            case 31:
                String params = (String) ret[0];
                // Code 31 forwards its args to ohayooInitCallBack. When the first arg equals
                // either of the second pair of fixed values, only three args are read and district
                // and street become empty strings. The first pair and the fallback both read five
                // args.
                if (params.equals(StringDecoder.decode(new byte[]{}, 14)) || params.equals(StringDecoder.decode(new byte[]{}, 72))) {
                    ohayooInitCallBack((String) ret[0], (String) ret[1], (String) ret[2], (String) ret[3], (String) ret[4]);
                } else if (params.equals(StringDecoder.decode(new byte[]{}, 84)) || params.equals(StringDecoder.decode(new byte[]{}, 51))) {
                    ohayooInitCallBack((String) ret[0], (String) ret[1], (String) ret[2], "", "");
                } else {
                    ohayooInitCallBack((String) ret[0], (String) ret[1], (String) ret[2], (String) ret[3], (String) ret[4]);
                }
                break;
            case 32:
                // (int) on an Object casts to Integer and then unboxes, so the producer must post
                // an Integer here; a Long or a String fails the cast.
                int boxType = (int) ret[0];
                String award = (String) ret[1];
                boxCallUnity(boxType, award);
                break;
            case 20:
                boolean isStart = (boolean) ret[0];
                String placeId = (String) ret[1];
                onAdStart(isStart, placeId);
                break;
            case 21:
                String placementId = (String) ret[0];
                msgAdResultCall(placementId);
                break;
            case 9:
                requestGetSceneNameCallUnity();
                break;
            case 22:
                String cbCode = (String) ret[0];
                String cbMsg = (String) ret[1];
                openWxCustomerResultCallUnity(cbCode, cbMsg);
                break;
            case 23:
                String reportMsg = (String) ret[0];
                int reportResult = (int) ret[1];
                String reportState = (String) ret[2];
                reportUserDataCallUnity(reportMsg, reportResult, reportState);
                break;
            case 17:
                String apkCbData = (String) ret[0];
                requestApkUpdateCallUnity(apkCbData);
                break;

            case 4:
                String adcfgCbData = (String) ret[0];
                requestGameParamCallUnity(adcfgCbData, (int) ret[1]);
                break;

            case 5:
                int cashVal = (int) ret[0];
                int cashRoll = (int) ret[1];
                String cashResultState = (String) ret[2];
                requestCashInfoCallUnity(cashVal, cashRoll, cashResultState);
                break;
            case 16:
                String sceniuaCbData = (String) ret[0];
                String userCbData = (String) ret[1];
                requestSurveyCallUnity(sceniuaCbData, userCbData);
                break;
            case 13:
                String surveyCbData = (String) ret[0];
                String surveyUserCbData = (String) ret[1];
                requestQuestionCallUnity(surveyCbData, surveyUserCbData);
                break;
            case 14:
                String cdkeyAward = (String) ret[0];
                String errMsg = (String) ret[1];
                String cdResultState = (String) ret[2];
                requestCDKeyCallUnity(cdkeyAward, errMsg, cdResultState);
                break;
            case 15:
                int pvpGold = (int) ret[0];
                String rankList = (String) ret[1];
                String pvpResultState = (String) ret[2];
                requestPvpInfoCallUnity(pvpGold, rankList, pvpResultState);
                break;
            case 33:
                String OosCbData = (String) ret[0];
                boolean isOosSuCb = (boolean) ret[1];
                requestAliyunOSSCallUnity(OosCbData, isOosSuCb);
                break;
            case 3:
                boolean isPush = (boolean) ret[0];
                requestPushInfoCallUnity(isPush);
                break;
            case 28:
                accountLevelUnity((String) ret[0]);
                // fall through: 28 reports the level twice
            case 29:
                accountLevelUnity((String) ret[0]);
                break;
            case 24:
                authCertifyCallUnity((String) ret[0]);
                break;
            case 25:
                coolSplashCallUnity((String) ret[0], (String) ret[1]);
                break;
            case 26:
                unshippedCallUnity((String) ret[0], (String) ret[1]);
                break;
            case 27:
                boolean isQuestionnaire = (boolean) ret[0];
                questionnaireUnity(isQuestionnaire);
                break;
            case 30:
                abConfigCallUnity((String) ret[0]);
                break;

            case 18:
                requestGetNodeInfoCallUnity();
                break;

            case 12:
                // Codes 12 and 8 carry the same triple (port, server address, key). They go to two
                // different targets with the same message layout.
                int sockPort2 = (int) ret[0];
                String hbserverip = (String) ret[1];
                String loopkey = (String) ret[2];
                requestHbGroupInfoCallUnity(sockPort2, hbserverip, loopkey);
                break;
            case 8:
                int sockPort = (int) ret[0];
                String iserverip = (String) ret[1];
                String iloopkey = (String) ret[2];
                requestInviteInfoCallUnity(sockPort, iserverip, iloopkey);
                break;

            case 7:
                int statu = (int) ret[0];
                String ctoken = (String) ret[1];
                String netLoopkey = (String) ret[2];
                requestNetCashInfoCallUnity(statu, ctoken, netLoopkey);
                break;
            case 6:
                String in_isSu = (String) ret[0];
                String in_dataJson = (String) ret[1];
                requestIntegralDataCallUnity(in_isSu, in_dataJson);
                break;

        }

    }

    public void exposure(String placementId, String placeMk) {
        AdManager.getInstance().exposure(placementId, placeMk);
    }

    public void failLevel(String level, String score) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().failLevel(level, score);
            }
        });
    }

    public void finishLevel(String level, String score) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().finishLevel(level, score);
            }
        });
    }

    public void gameHolidays() {
        AdManager.getInstance().gameHolidays();
    }

    public void gameSystemBind(String gameCode, String gameArea, String aId, String bId, String bName, int bRank) {
        AdManager.getInstance().gameSystemBind(gameCode, gameArea, aId, bId, bName, bRank);
    }

    /**
     * Calls AdManager.gameSystemLogin with the constant 1001 first. gameSystemRegister and the
     * shorter login overloads use the same constant with an empty string in the second slot; the
     * query methods use 1002.
     */
    public void gameSystemLogin(String userId, String customId, String account, String aId, int year, int month, int day, int sex, HashMap<String, String> extInfo, String Name, String nick, String phone) {
        AdManager.getInstance().gameSystemLogin(1001, userId, customId, account, aId, year, month, day, sex, extInfo, Name, nick, phone);
    }

    public void gameSystemQuery(String gameCode, String gameArea, String aId, String bId, int statisType, int year, int month, int day, HashMap<String, String> extInfo, String Name, String nick, String phone) {
        // Reuses AdManager.gameSystemLogin with 1002 and puts the query fields into the same
        // argument slots. statisType takes the first of the four int slots, where login passes
        // year.
        AdManager.getInstance().gameSystemLogin(1002, gameCode, gameArea, aId, bId, statisType, year, month, day, extInfo, Name, nick, phone);
    }

    /**
     * Has the same argument shape as the eleven-argument gameSystemLogin overload further down:
     * 1001, an empty string, then customId, aId and bId.
     */
    public void gameSystemRegister(String customId, String aId, String bId, int year, int month, int day, int sex, HashMap<String, String> address, String Name, String nick, String phone) {
        AdManager.getInstance().gameSystemLogin(1001, "", customId, aId, bId, year, month, day, sex, address, Name, nick, phone);
    }

    /**
     * Passes the constant 2001 ahead of the caller's values; the String-map overload further down
     * does the same.
     */
    public void gameSystemReport(String roleGrade, int rGrade, int shouru, int zhichu, HashMap<String, String> luoduiMapobj, String comment, String user_id) {
        AdManager.getInstance().gameSystemReport(2001, roleGrade, rGrade, shouru, zhichu, luoduiMapobj, comment, user_id);
    }

    /**
     * This method and the getters that follow call AdManager.getInstance() directly on the calling
     * thread and return AdManager's value unchanged, with no caching in this class.
     */
    public void getAccountInfo() {
        AdManager.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        AdManager.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String channel, String position) {
        return AdManager.getInstance().getAdPositionParam(channel, position);
    }

    public String getAndroidId() {
        return AdManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return AdManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return AdManager.getInstance().getAppName();
    }

    public String getAppid() {
        return AdManager.getInstance().getAppid();
    }

    public String getAssetsFileData(String fileName) {
        return AdManager.getInstance().getAssetsFileData(fileName);
    }

    public boolean getAuditSwitch() {
        return AdManager.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return AdManager.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String placementId) {
        return AdManager.getInstance().getBannerHeight(placementId);
    }

    public void getBlackConfig(String config) {
        AdManager.getInstance().getBlackConfig(config);
    }

    public int getButtonType(int id) {
        return AdManager.getInstance().getButtonType(id);
    }

    public String getBuyChannel() {
        return AdManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return AdManager.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return AdManager.getInstance().getCLsn();
    }

    public void getCashConfig() {
        AdManager.getInstance().getCashConfig();
    }

    public String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return AdManager.getInstance().getChargeStatus();
    }

    public void getChatList() {
        AdManager.getInstance().getChatList();
    }

    public String getCity() {
        return AdManager.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return AdManager.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return AdManager.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return AdManager.getInstance().getConsumeOrderSwitch();
    }

    public String getCountry() {
        return AdManager.getInstance().getCountry();
    }

    public int getCurBatteryLev() {
        return AdManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String value) {
        return AdManager.getInstance().getCustomSwitch(value);
    }

    public String getDefaultFeeInfo() {
        return AdManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int payMode) {
        return AdManager.getInstance().getDefaultFeeItem(payMode);
    }

    public int getDefaultPayType() {
        return AdManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String dhmConfig) {
        AdManager.getInstance().getDhmInfo(dhmConfig);
    }

    public String getDnid() {
        return AdManager.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return AdManager.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int payType) {
        return AdManager.getInstance().getFeeInfoByType(payType);
    }

    public String getFeeItemByTypeAndId(int payMode, int index) {
        return AdManager.getInstance().getFeeItemByTypeAndId(payMode, index);
    }

    public void getGameNoticeConfig() {
        AdManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int flag) {
        return AdManager.getInstance().getGiftCtrlFlagUse(flag);
    }

    public void getHbGroupMsg(int sockPort, String url) {
        AdManager.getInstance().getHbGroupMsg(sockPort, url);
    }

    public int getHideAdFlag() {
        return AdManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String id, String key) {
        return AdManager.getInstance().getHostUrl(id, key);
    }

    public String getImei() {
        return AdManager.getInstance().getImei();
    }

    public String getImsi() {
        return AdManager.getInstance().getImsi();
    }

    public void getIntegralData() {
        AdManager.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int page, int pageSize) {
        AdManager.getInstance().getInviteDevoteList(page, pageSize);
    }

    public void getInviteDrawList(int page, int pageSize) {
        AdManager.getInstance().getInviteDrawList(page, pageSize);
    }

    public void getInviteInfo() {
        AdManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AdManager.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AdManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return AdManager.getInstance().getKeyEnable();
    }

    public String getLanguage() {
        return AdManager.getInstance().getLanguage();
    }

    public String getLaunchOption() {
        return AdManager.getInstance().getLaunchOption();
    }

    /**
     * Returns gameLifecycle's Lifecycle rather than one owned here. init() registers AdManager on
     * it, so AdManager sees the states that gameLifecycle derives from the relayed callbacks.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        AdManager.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        AdManager.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AdManager.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AdManager.getInstance().getLsn();
    }

    public void getMailConfig(String config) {

        AdManager.getInstance().getMailConfig(config);
    }

    public int getMarketType() {
        return AdManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AdManager.getInstance().getMusicVolume();
    }

    public String getNativeData(String key) {
        return AdManager.getInstance().getNativeData(key);
    }

    public int getNetState() {
        return AdManager.getInstance().getNetState();
    }

    public String getOaid() {
        return AdManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AdManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String param) {
        AdManager.getInstance().getOrderData(param);
    }

    public void getOrderDataV3(String uuid) {
        AdManager.getInstance().getOrderDataV3(uuid);
    }

    public String getPkgName() {
        return AdManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AdManager.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AdManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdManager.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return AdManager.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        AdManager.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return AdManager.getInstance().getRedPacketSwitch();
    }

    public String getRemoteUrl(String id, String key) {
        return AdManager.getInstance().getRemoteUrl(id, key);
    }

    public void getReportUserData() {
        AdManager.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() {
        return AdManager.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return AdManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return AdManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return AdManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdManager.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        AdManager.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AdManager.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return AdManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AdManager.getInstance().getUpdateInfo();
    }

    /**
     * The callback reposts the result as CodedMessage code 1. Whatever thread AdManager calls back
     * on, getUserInfoResultCallUnity then runs on the main thread through event().
     */
    public void getUserInfo(int globalModule) {
        AdManager.getInstance().getUserInfo(globalModule, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new CodedMessage(1, isSuccess, result));
            }
        });

    }

    /**
     * Appends one of two fixed suffixes to strResult, chosen by the success flag, and sends the
     * combined text. For example, a successful "{...}" is sent as "{...}" followed by the success
     * suffix.
     */
    public void getUserInfoResultCallUnity(boolean userInfo, String strResult) {
        String result;
        if (userInfo) {
            result = strResult + StringDecoder.decode(new byte[]{}, 189);
        } else {
            result = strResult + StringDecryptor.decryptString(new byte[]{}, 62);
        }
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 185), StringDecryptor.decryptString(new byte[]{}, 147) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 187), result);
    }

    public void getUserSysInfo(String path) {
        AdManager.getInstance().getUserSysInfo(path);
    }

    public String getUuid() {
        return AdManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        AdManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AdManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int model) {
        AdManager.getInstance().getWeChatInfo(model);
    }

    public String getWifiSSID() {
        return AdManager.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return AdManager.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permission) {
        return AdManager.getInstance().grantedPermission(permission);
    }

    public void hideUpdateWin() {
        AdManager.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String cardId) {
        return AdManager.getInstance().identityCardVerification(cardId);
    }

    /**
     * Order matters here. ActivityDispatcher receives the activity first. AdManager gets its
     * context through initContext before it is attached as an observer, so the context is set
     * before any lifecycle callback can reach it. gameManager is assigned here, and the key and
     * pause handlers depend on it.
     */
    public void init() {
        ActivityDispatcher.getInstance().setActivity(this);
        gameManager = AdManager.getInstance();
        gameManager.initContext(this);
        this.getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int gid) {
        AdManager.getInstance().initGameConfig(gid);
    }

    public void inviteADReport(int type) {
        AdManager.getInstance().inviteADReport(type);
    }

    public void inviteBindWX(String miniId, String miniKey, String countryCode, String code) {
        AdManager.getInstance().inviteBindWX(miniId, miniKey, countryCode, code);
    }

    public void inviteGetRankInfo() {
        AdManager.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AdManager.getInstance().inviteLogin();
    }

    public void invitePassReport(int type) {
        AdManager.getInstance().invitePassReport(type);
    }

    public void inviteShare() {
        AdManager.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AdManager.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int option, float value) {
        AdManager.getInstance().inviteWithDraw(option, value);
    }

    public boolean isAdBeOpenInLevel(String placeMk, int level) {
        return AdManager.getInstance().isAdBeOpenInLevel(placeMk, level);
    }

    public boolean isAdReady(String placementId) {
        return AdManager.getInstance().isAdReady(placementId);
    }

    public boolean isAdTypeExist(String placeMk) {
        return AdManager.getInstance().isAdTypeExist(placeMk);
    }

    public boolean isBillingPointExist(String key) {
        return AdManager.getInstance().isBillingPointExist(key);
    }

    /**
     * Uses the gameManager field instead of the singleton accessor, so it throws
     * NullPointerException if called before init().
     */
    public boolean isExistModule(String gmName) {
        return gameManager.isExistModule(gmName);
    }

    public boolean isMoreGameBtn() {
        return AdManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return AdManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return AdManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int agent) {
        return AdManager.getInstance().isSupportSocialAgent(agent);
    }

    public void kafkaReport(int module, String event) {
        AdManager.getInstance().kafkaReport(module, event);
    }

    /**
     * Posts only the success flag as CodedMessage code 0. event() turns it into a
     * loginResultCallUnity call on the main thread.
     */
    public void login(final int module) {
        AdManager.getInstance().login(module, new AdManager.ResultCallback() {
            @Override
            public void onResult(final boolean isSuc, String result) {
                EventBus.getDefault().post(new CodedMessage(0, isSuc));
            }
        });

    }

    /**
     * Posts code 2 with both the success flag and the result. event() handles it the same way as
     * code 1.
     */
    public void loginAndGetUserInfo(final int module) {
        AdManager.getInstance().loginAndGetUserInfo(module, new AdManager.ResultCallback() {
            @Override
            public void onResult(final boolean isSuc, String result) {
                EventBus.getDefault().post(new CodedMessage(2, isSuc, result));
            }
        });

    }

    /**
     * Chooses between two fixed strings by the flag and sends nothing else, so login details do
     * not reach the game on this path.
     */
    public void loginResultCallUnity(boolean loginResult) {
        String result = loginResult ? StringDecoder.decode(new byte[]{}, 90) : StringDecryptor.decryptString(new byte[]{}, 84);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 117), StringDecryptor.decryptString(new byte[]{}, 198), result);
    }

    /**
     * Reached through CodedMessage code 21. The placement id is logged and then sent unchanged.
     */
    public void msgAdResultCall(String placementID) {
        AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 237), StringDecryptor.decryptString(new byte[]{}, 166) + placementID);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 71), placementID);
    }

    public String nativeGetConfigString() {
        return AdManager.getInstance().nativeGetConfigString();
    }

    public void netCashAliWithDraw(String key, String alipay, String url, float maxVal, String id, String params, String captcha) {
        AdManager.getInstance().netCashAliWithDraw(key, alipay, url, maxVal, id, params, captcha);
    }

    public void netCashAwardCoins(int gold) {
        AdManager.getInstance().netCashAwardCoins(gold);
    }

    public void netCashBindAL(String params) {
        AdManager.getInstance().netCashBindAL(params);
    }

    public void netCashBindWX(String miniId, String miniKey, String countryCode, String code) {
        AdManager.getInstance().netCashBindWX(miniId, miniKey, countryCode, code);
    }

    public void netCashCustomWithDraw(String key, float cash) {
        AdManager.getInstance().netCashCustomWithDraw(key, cash);
    }

    public void netCashEnterWallet() {
        AdManager.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        AdManager.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String key, String id, float Maxval) {
        AdManager.getInstance().netCashGetNewWithDraw(key, id, Maxval);
    }

    public void netCashGetPiggly() {
        AdManager.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        AdManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String params) {
        AdManager.getInstance().netCashGetRecordRequire(params);
    }

    public void netCashGetRequireWithDraw(String key, String id, int RollCount) {
        AdManager.getInstance().netCashGetRequireWithDraw(key, id, RollCount);
    }

    public void netCashGetUserInfo(String json, String sign) {
        AdManager.getInstance().netCashGetUserInfo(json, sign);
    }

    public void netCashGetWithDrawConfig() {
        AdManager.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * This overload fills the key with a fixed string. The three-argument overload further down
     * takes the key from the caller.
     */
    public void netCashLimitWithdraw(int limitMoney, float moneyCount) {
        AdManager.getInstance().netCashLimitWithdraw(StringDecryptor.decryptString(new byte[]{}, 242), limitMoney, moneyCount);
    }

    public void netCashLogin() {
        AdManager.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int count, String params, int id) {
        AdManager.getInstance().netCashQuickAward(count, params, id);
    }

    public void netCashWXLogin(String miniId, String miniKey, String countryCode, String code) {
        AdManager.getInstance().netCashWXLogin(miniId, miniKey, countryCode, code);
    }

    public void netCashWithDrawCoins(String key, int RollCount, float MoneyCount) {
        AdManager.getInstance().netCashWithDrawCoins(key, RollCount, MoneyCount);
    }

    public void netCashWithdraw(int limitMoney, float moneyCount) {
        AdManager.getInstance().netCashWithdraw(StringDecryptor.decryptString(new byte[]{}, 28), limitMoney, moneyCount);
    }

    /**
     * The Runnable captures the params map itself, so changes the caller makes to it before
     * TaskRunner runs the task are visible to AdManager.
     */
    public void notifyNotification(int id, String content, long triggerTime, int badge, HashMap<String, String> params) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().notifyNotification(id, content, triggerTime, badge, params);
            }
        });
    }

    public void ohayooGetAbConfig(String abTestKey) {
        AdManager.getInstance().ohayooGetAbConfig(abTestKey);
    }

    /**
     * Routes an init result by ret; reached through CodedMessage code 31. The first two recognized
     * values pass all five fields down to AdManager.ohayooSetInitCallback and send nothing to the
     * game. The third sends province and city joined by a separator. The fourth sends province,
     * city, district and street joined by three separators. Any other value is sent alone, and a
     * null ret throws from equals.
     */
    public void ohayooInitCallBack(String ret, String province, String city, String district, String street) {
        AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 105) + ret);
        if (ret.equals(StringDecoder.decode(new byte[]{}, 33))) {
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 175));
            AppLog2.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 176) + province);
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 116) + city);
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 205) + city);
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 155) + city);
            AdManager.getInstance().ohayooSetInitCallback(ret, province, city, district, street);
        } else if (ret.equals(StringDecoder.decode(new byte[]{}, 238))) {
            AppLog2.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 131));
            AppLog2.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 173) + province);
            AppLog2.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 143) + city);
            AdManager.getInstance().ohayooSetInitCallback(ret, province, city, district, street);
        } else if (ret.equals(StringDecryptor.decryptString(new byte[]{}, 130))) {
            AppLog2.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 237));
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 49), province + StringDecryptor.decryptString(new byte[]{}, 112) + city);
        } else if (ret.equals(StringDecoder.decode(new byte[]{}, 103))) {
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 126));
            String rawMessage = province + StringDecoder.decode(new byte[]{}, 88) + city + StringDecoder.decode(new byte[]{}, 59) + district + StringDecoder.decode(new byte[]{}, 136) + street;
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 126), StringDecryptor.decryptString(new byte[]{}, 107), rawMessage);
        } else {
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 158));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 41), ret);
        }
    }

    /**
     * The no-argument form passes five empty strings to AdManager.
     */
    public void ohayooSetInitCallback() {
        AdManager.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    /**
     * super runs first, so UnityPlayerActivity handles the result before gameLifecycle sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Sends "true" or "false", a fixed separator and errmsg. For example, isSu false with errmsg
     * "timeout" gives "false" + separator + "timeout". Reached through CodedMessage code 20.
     */
    public void onAdStart(boolean isSu, String errmsg) {
        String params = Boolean.toString(isSu) + StringDecoder.decode(new byte[]{}, 56) + errmsg;
        AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 29), StringDecryptor.decryptString(new byte[]{}, 145) + params);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 37), StringDecryptor.decryptString(new byte[]{}, 65), params);
    }

    /**
     * Does not call super, so the default Activity action of finishing on Back does not run here.
     * What Back does is left to gameLifecycle.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.onBackPressed();
    }

    /**
     * Refreshes the two static AdClickHelper views only when they are non-null. When both are
     * null, a configuration change runs only the superclass handling.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AdClickHelper.orderState != null) {
            AdClickHelper.orderState.refreshLayout();
        }
        if (AdClickHelper.commonDialog != null) {
            AdClickHelper.commonDialog.refreshLayout();
        }
    }

    /**
     * setRequestedOrientation runs before super.onCreate, so the first layout already uses the
     * value from PromoManager. Any exception there is swallowed and the default orientation stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            setRequestedOrientation(PromoManager.getInstance().getMarginX());
        } catch (Exception e) {
        }

        //点击初始化
        clickStartTime = 0l;
        clickTime = 0;

        // super.onCreate sets up the inherited mUnityPlayer, which the exit callback below
        // destroys. EventBus registration comes before init() and gameLifecycle.onCreate, so
        // main-thread events posted during setup already find this subscriber.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState, this);
        try {
            // Both promo flags are best-effort: an exception from PromoManager silently skips the
            // rest of this block. setForceUpdate is called only with true and never clears a value
            // set earlier.
            PromoManager promoManager = PromoManager.getInstance();
            boolean isClick = promoManager.isClickable();
            if (isClick) {
                hideUpdateWin();
            }
            boolean isForceUpdate = promoManager.isForceRefresh();
            if (isForceUpdate) {
                AdManager.getInstance().setForceUpdate(isForceUpdate);
            }
        } catch (Exception e) {
        }
        // When AdManager reports exit, the Unity player is destroyed; nothing in this callback
        // finishes the activity itself.
        AdManager.getInstance().setExitCallBack(new AdManager.ExitCallback() {
            @Override
            public void onExit() {
                AppLog2.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 79));
                mUnityPlayer.destroy();
            }
        });
    }

    /**
     * Ends the EventBus subscription made in onCreate. Register and unregister must stay paired,
     * because EventBus throws when the same subscriber registers twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * While keys are disabled, returns false without calling super. The key then reaches neither
     * the Unity player nor the default Activity handling, and Android treats the event as not
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Key up is gated by the same flag as key down, so a press that starts while keys are enabled
     * can lose its release if the flag changes in between.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(String pageName) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(String pageName) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageStart(pageName);
            }
        });
    }

    /**
     * Disables keys as soon as the activity pauses, passing 0 as the second argument. onResume
     * restores the value that gameManager.isKey() reports, passing 600 there.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    /**
     * Reports requestType 3 for any requestCode other than 1 and returns before super. For
     * requestCode 1 on API 23 and above, it reports 0 when no result is PERMISSION_DENIED,
     * otherwise 1 or 2 depending on shouldShowRequestPermissionRationale for the first permission.
     * For requestCode 1 below API 23, it sends nothing and only calls super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1)
        {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        } else if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An empty permissions array, which Android delivers when a request is cancelled,
            // leaves isAllGranted true and reports type 0 with an empty list.
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                }
            }
            //2. 判断权限是否都已经授权
            if (isAllGranted) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else {
                // Only permissions[0] is checked. For permissions [A, B] with results [granted,
                // denied], the rationale flag comes from A, not from the denied B.
                boolean flag = shouldShowRequestPermissionRationale(permissions[0]);
                if (!flag) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                } else {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Re-enables keys, relays the resume, reports window focus as true without waiting for the
     * real focus event, and then runs test(). test() builds and adds another overlay strip on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        onWindowFocusChanged(true);
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    /**
     * Both real focus changes and the forced call from onResume reach gameLifecycle.onWindowFocus
     * and write a debug log line.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onWindowFocus(hasFocus);
        AppLog2.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 157));
    }

    public void openActivityNotice() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(String key, String mk) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityWeb(key, mk);
            }
        });
    }

    public void openAd(String placeMk) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(placeMk);
            }
        });
    }

    public void openAppraise() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        AdManager.getInstance().openAuth();
    }

    public void openAutoPos(String placementId) {
        AdManager.getInstance().openAutoPos(placementId);
    }

    public void openClientCenter(String title, String pic, boolean isTouch) {
        AdManager.getInstance().openClientCenter(title, pic, isTouch);
    }

    public void openDB() {
        AdManager.getInstance().openDB();
    }

    public int openDeepLink(String zfbpkg) {
        return AdManager.getInstance().openDeepLink(zfbpkg);
    }

    public void openDialogWeb(String key, String mk) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDialogWeb(key, mk);
            }
        });
    }

    public void openExitGame() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(String url) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        AdManager.getInstance().openIntegralActivity();
    }

    public void openMarket(String packageName) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarket(packageName);
            }
        });
    }

    public void openMarketPlus(String type, String packageName) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarketPlus(type, packageName);
            }
        });
    }

    public void openMiniProgram(String name, String channel) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMiniProgram(name, channel);
            }
        });
    }

    public void openMoreGame() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String method) {
        AdManager.getInstance().openNewIntegralActivity(method);
    }

    public void openNewIntegralActivityV3(String method) {
        AdManager.getInstance().openNewIntegralActivityV3(method);
    }

    public boolean openNotificationSettings() {
        return AdManager.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String userInfo) {
        AdManager.getInstance().openQuestionH5(userInfo);
    }

    public void openQuestionnaire(String params) {
        AdManager.getInstance().openQuestionnaire(params);
    }

    public void openRank() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String userInfo) {
        AdManager.getInstance().openSurveyH5(userInfo);
    }

    public void openUrl(String url) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * Reads two fields from result as JSON and reposts them as CodedMessage code 22, so
     * openWxCustomerResultCallUnity runs on the main thread. If parsing fails, both fields keep
     * their empty defaults; if only the second key is missing, just cbCode is filled. The post
     * happens in every case.
     */
    public void openWxCustomer(String corpId, String url) {
        AdManager.getInstance().openWxCustomer(corpId, url, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuc, String result) {
                String cbMsg = "", cbCode = "";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    cbCode = jsonObject.getString(StringDecryptor.decryptString(new byte[]{}, 164));
                    cbMsg = jsonObject.getString(StringDecoder.decode(new byte[]{}, 119));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new CodedMessage(22, cbCode, cbMsg));
            }
        });

    }

    /**
     * The message is cbCode, a fixed separator and cbMsg. For example, "0" and "ok" give "0" +
     * separator + "ok".
     */
    public void openWxCustomerResultCallUnity(String cbCode, String cbMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append(cbCode);
        sb.append(StringDecryptor.decryptString(new byte[]{}, 186));
        sb.append(cbMsg);
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 191) + sb.toString());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 251), StringDecryptor.decryptString(new byte[]{}, 34), sb.toString());
    }

    /**
     * Passes placeMk, x, width and height to the four-argument AdManager.openYsAd. The
     * six-argument overload further down sends x, y, width, height and limitSize to
     * openYsAdLimitSize.
     */
    public void openYsAd(String placeMk, int x, int y, int width, int height) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAd(placeMk, x, width, height);
            }
        });
    }

    /**
     * Reads a package name from an asset file through getAssetsFileData and passes it to
     * AdManager.openDeepLink, returning that int unchanged. openDeepLink above takes the name from
     * the caller instead.
     */
    public int openZfbDp() {
        String zfbPkg = getAssetsFileData(StringDecoder.decode(new byte[]{}, 174));
        return AdManager.getInstance().openDeepLink(zfbPkg);
    }

    public void orderPay(int city) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(city);
            }
        });
    }

    /**
     * This int-product version runs through TaskRunner, while the String-product overload further
     * down calls AdManager on the calling thread.
     */
    public void orderPayWithType(int productCode, int type, int price, String orderNo) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPayWithType(productCode, type, price, orderNo);
            }
        });
    }

    public void pullLaunchAppList(String packageName) {
        AdManager.getInstance().pullLaunchAppList(packageName);
    }

    public void pvpAdReport(int type) {
        AdManager.getInstance().pvpAdReport(type);
    }

    public void pvpBindWX(String appid, String accessToken, String openId) {
        AdManager.getInstance().pvpBindWX(appid, accessToken, openId);
    }

    public void pvpGameStart(String gameName) {
        AdManager.getInstance().pvpGameStart(gameName);
    }

    public void pvpLogin(String appid, String accessToken, String openId) {
        AdManager.getInstance().pvpLogin(appid, accessToken, openId);
    }

    public void pvpReceiveAward(String rankId) {
        AdManager.getInstance().pvpReceiveAward(rankId);
    }

    public void pvpTicketReport(int curProgressValue, int setExitTime) {
        AdManager.getInstance().pvpTicketReport(curProgressValue, setExitTime);
    }

    public void pvpWithDraw(String rankId) {
        AdManager.getInstance().pvpWithDraw(rankId);
    }

    public void pvpWithDrawList(int page, int pageSize) {
        AdManager.getInstance().pvpWithDrawList(page, pageSize);
    }

    /**
     * params + "" turns the flag into "true" or "false". Reached through CodedMessage code 27.
     */
    public void questionnaireUnity(boolean params) {
        AppLog2.logMessage(TAG, StringDecoder.decode(new byte[]{}, 219) + params);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 1), StringDecryptor.decryptString(new byte[]{}, 119), params + "");
    }

    public boolean redeemEnable() {
        return AdManager.getInstance().redeemEnable();
    }

    public void registerBoxCallback(AdViewListener.ConfigCallback callback) {
        AdManager.getInstance().registerBoxCallback(callback);
    }

    public void replenishmentPayOrder() {
        AdManager.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String params) {
        AdManager.getInstance().reportAbTestAction(params);
    }

    public void reportBalance(int balance, int paidAmount) {
        AdManager.getInstance().reportBalance(balance, paidAmount);
    }

    public void reportIntegral(String path) {
        AdManager.getInstance().reportIntegral(path);
    }

    public void reportUserData(String params) {
        AdManager.getInstance().reportUserData(params);
    }

    /**
     * Sends msg, a status word and params joined by '#'. cbCode 0 selects one fixed status and any
     * other code selects the second. For example, msg "done" with cbCode 0 gives "done#" + first
     * status + "#" + params. Reached through code 23.
     */
    public void reportUserDataCallUnity(String msg, int cbCode, String params) {
        String result;
        AppLog2.logMessage(TAG, params);
        if (cbCode == 0) {
            result = StringDecryptor.decryptString(new byte[]{}, 179);
        } else {
            result = StringDecoder.decode(new byte[]{}, 156);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 217), msg + "#" + result + "#" + params);
    }

    public void reportUserGameInfo(String current_nickName, String current_level, int current_power, String userTagInfo, String userTagInfo2, String userDDE, int current_gold, int current_paymentSum, String userGroupInfo) {
        AdManager.getInstance().reportUserGameInfo(current_nickName, current_level, current_power, userTagInfo, userTagInfo2, userDDE, current_gold, current_paymentSum, userGroupInfo);
    }

    /**
     * The success flag comes first: "true" + separator + cbData. Reached through code 33.
     */
    public void requestAliyunOSSCallUnity(String cbData, boolean isOosSuc) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 114), isOosSuc + StringDecoder.decode(new byte[]{}, 89) + cbData);
    }

    public void requestApkUpdateCallUnity(String cbData) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decryptString(new byte[]{}, 154), cbData);
    }

    public void requestCDKeyCallUnity(String cbData, String awardmsg, String cbMsg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 96), cbData + StringDecryptor.decryptString(new byte[]{}, 81) + awardmsg + StringDecryptor.decryptString(new byte[]{}, 102) + cbMsg);
    }

    /**
     * Sends tokenMsg, then money and rolled, each after its own fixed separator. For example,
     * money 100 and rolled 3 give tokenMsg + sep + "100" + sep + "3". Reached through code 5.
     */
    public void requestCashInfoCallUnity(int money, int rolled, String tokenMsg) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 145), tokenMsg + StringDecoder.decode(new byte[]{}, 134) + money + StringDecoder.decode(new byte[]{}, 38) + rolled);
    }

    /**
     * Sends code as decimal text, so 7 becomes "7". Reached through code 4.
     */
    public void requestGameParamCallUnity(String tokenMsg, int code) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 96), StringDecryptor.decryptString(new byte[]{}, 149), code + "");
    }

    /**
     * The message body is empty; the string built here goes only to the debug log. Reached through
     * code 18.
     */
    public void requestGetNodeInfoCallUnity() {
        String nodeInfo = StringDecoder.decode(new byte[]{}, 27);
        AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 196), nodeInfo);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 153), "");
    }

    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 141), "");
    }

    /**
     * Sends the port first, then the server address and key after fixed separators. The layout
     * matches requestInviteInfoCallUnity, but the target differs.
     */
    public void requestHbGroupInfoCallUnity(int sockPort, String hbserverip, String loopkey) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 208), sockPort + StringDecoder.decode(new byte[]{}, 221) + hbserverip + StringDecryptor.decryptString(new byte[]{}, 87) + loopkey);
    }

    public void requestIntegralDataCallUnity(String tokenMsg, String userDif) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 114), StringDecryptor.decryptString(new byte[]{}, 118), tokenMsg + StringDecoder.decode(new byte[]{}, 112) + userDif);
    }

    public void requestInviteInfoCallUnity(int sockPort, String hbserverip, String loopkey) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 214), StringDecryptor.decryptString(new byte[]{}, 114), sockPort + StringDecryptor.decryptString(new byte[]{}, 145) + hbserverip + StringDecoder.decode(new byte[]{}, 146) + loopkey);
    }

    public void requestNetCashInfoCallUnity(int islogin, String cookie, String loopkey) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 230), islogin + StringDecryptor.decryptString(new byte[]{}, 112) + cookie + StringDecoder.decode(new byte[]{}, 78) + loopkey);
    }

    public void requestPermissions(String placementId) {
        AdManager.getInstance().requestPermissions(placementId);
    }

    /**
     * Picks one of two fixed strings by the flag. Reached through code 3.
     */
    public void requestPushInfoCallUnity(boolean cb) {
        String result;
        if (cb) {
            result = StringDecoder.decode(new byte[]{}, 35);
        } else {
            result = StringDecryptor.decryptString(new byte[]{}, 93);
        }
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 185), result);
    }

    public void requestPvpInfoCallUnity(int gold, String reloginResult, String cbMsg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 209), StringDecryptor.decryptString(new byte[]{}, 185), gold + StringDecryptor.decryptString(new byte[]{}, 191) + reloginResult + StringDecoder.decode(new byte[]{}, 200) + cbMsg);
    }

    public void requestQuestionCallUnity(String cbData, String userGroupInfo) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 27), cbData + StringDecryptor.decryptString(new byte[]{}, 202) + userGroupInfo);
    }

    public void requestSurveyCallUnity(String cbData, String userGroupInfo) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 214), cbData + StringDecoder.decode(new byte[]{}, 158) + userGroupInfo);
    }

    public void requestXyxConfig(String placementId) {
        AdManager.getInstance().requestXyxConfig(placementId);
    }

    public void setALiYunUpData(String filepath) {
        AdManager.getInstance().setALiYunUpData(filepath);
    }

    public void setAccountId(String accountId) {
        AdManager.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean isClose) {
        AdManager.getInstance().setAuthForceClose(isClose);
    }

    public void setCommonParameter(String param) {
        AdManager.getInstance().setCommonParameter(param);
    }

    public void setConsumeOrderSwitch(boolean isConsumeOrder) {
        AdManager.getInstance().setConsumeOrderSwitch(isConsumeOrder);
    }

    public void setDebug(boolean debug) {
        AdManager.getInstance().setDebug(debug);
    }

    public void setDomainType(int type) {
        AdManager.getInstance().setDomainType(type);
    }

    public void setGameName(String name) {
        AdManager.getInstance().setGameName(name);
    }

    /**
     * The one-argument form supplies a fixed key. The two-argument overload further down passes
     * the caller's key.
     */
    public void setGameSystemUrl(String url) {
        AdManager.getInstance().setGameSystemUrl(url, StringDecryptor.decryptString(new byte[]{}, 182));
    }

    public void setHideAdFlag(int flag) {
        AdManager.getInstance().setHideAdFlag(flag);
    }

    /**
     * Passes 0 as the second argument, the same value onPause uses.
     */
    public void setKeyEnable(boolean keyEnable) {
        AdManager.getInstance().setKeyEnable(keyEnable, 0);
    }

    public void setLogFlag(boolean showLog) {
        AdManager.getInstance().setLogFlag(showLog);
    }

    public void setNodeInfo(String info) {
        AdManager.getInstance().setNodeInfo(info);
    }

    public void setPayWxFirst() {
        AdManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String sceneName) {
        AdManager.getInstance().setSceneName(sceneName);
    }

    public void setTjParameter(String parameter) {
        AdManager.getInstance().setTjParameter(parameter);
    }

    public void setTrackArtifact(String trackArtifact) {
        AdManager.getInstance().setTrackArtifact(trackArtifact);
    }

    /**
     * The Runnable captures the caller's map itself, so changes the caller makes before the task
     * runs reach AdManager.share.
     */
    public void share(final HashMap<String, String> map) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().share(map);
            }
        });
    }

    public void shockPhone() {
        AdManager.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        AdManager.getInstance().shockPhoneTime(time);
    }

    public void showCdKeyDialog(String params) {
        AdManager.getInstance().showCdKeyDialog(params);
    }

    public void showMsgAD(String placementID, String public_key) {
        AdManager.getInstance().showMsgAD(placementID, public_key);
    }

    public void showPayFailDialog() {
        AdManager.getInstance().showPayFailDialog();
    }

    public void showTipDialog(final String title, final String content) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTipDialog(title, content);
            }
        });
    }

    public void showToast(final String msg) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showToast(msg);
            }
        });
    }

    /**
     * Does not go through AdManager. It calls invokeTarget on the ActivityDispatcher that init()
     * gave this activity.
     */
    public void showYXDebugDialog() {
        ActivityDispatcher.getInstance().invokeTarget();
    }

    public void startLevel(String idx) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().startLevel(idx);
            }
        });
    }

    public void sumbitRankData(String rank, int sum, int flag, int data, int tim) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().sumbitRankData(rank, sum, flag, data, tim);
            }
        });
    }

    /**
     * Adds a transparent strip, 10 by 60 at the top right, over the Unity view and counts taps on
     * it. Five taps within 2000 ms of the first tap in a run read a class name and a method name
     * from PrefsManager. The code then calls that method reflectively, with this activity as its
     * only argument. Called from onResume.
     */
    public void test() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The 2000 ms window is measured from the first tap of the run, not the last. Taps
                // at 0, 400, 800, 1200 and 1600 ms reach 5 and fire; a fifth tap at 2100 ms takes
                // the else branch and restarts the count at 1. Since clickStartTime starts at 0,
                // the first tap always takes the else branch.
                if (currentTime - clickStartTime < 2000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        // Both counters reset before the reflective call, so a failure below still
                        // leaves the next tap starting a fresh run.
                        clickTime = 0;
                        clickStartTime = 0;
                        // do something when click regional button continuously 5 times within 2 seconds
                        AppLog2.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 201));
                        // The named class needs a public no-argument constructor and a public
                        // method with one Activity parameter. A missing or unknown class name,
                        // including null, throws inside the try; the Exception handler only logs
                        // it.
                        String testActivity = PrefsManager.getDefault().getString(StringDecoder.decode(new byte[]{}, 229));
                        AppLog2.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 198)+testActivity);
                        try {
                            Class report = Class.forName(testActivity);
                            Object object = report.newInstance();
                            Class[] methodParams = new Class[]{Activity.class};
                            Object[] args = {UnityBridgeActivity.this};
                            String method = PrefsManager.getDefault().getStringForKey(StringDecryptor.decryptString(new byte[]{}, 41), StringDecoder.decode(new byte[]{},41));
                            // An empty stored method name falls back to a fixed name before
                            // getMethod looks it up.
                            if (TextUtils.isEmpty(method)){
                                method = StringDecoder.decode(new byte[]{},90);
                            }
                            Method configmethod = report.getMethod(method, methodParams);
                            configmethod.invoke(object, args);
                        }catch (Exception e){
                            AppLog2.logDebug(TAG,StringDecoder.decode(new byte[]{},118)+e.toString());
                        }
                    }
                } else {
                    clickTime = 1;
                    clickStartTime = currentTime;
                }
                AppLog2.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 114) + clickTime);
            }
        });
        // Both sizes come from DensityUtil2.dp with 10 and 60. FrameLayout.LayoutParams uses the
        // results as pixel sizes.
        int width = DensityUtil2.dp(this, 10);
        int height = DensityUtil2.dp(this, 60);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
        frameLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

        // addContentView places the strip above the existing content. With a click listener, the
        // strip handles touches that land on it, so that corner does not pass taps to the Unity
        // view below.
        this.addContentView(frameLayout, frameLayoutParams);
    }

    /**
     * Sends a fixed prefix, msg, a separator and the unshipped order text. Reached through
     * CodedMessage code 26.
     */
    public void unshippedCallUnity(String msg, String unshippedOrder) {
        AppLog2.logMessage(TAG, StringDecoder.decode(new byte[]{}, 29) + msg + StringDecryptor.decryptString(new byte[]{}, 170) + unshippedOrder);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 105) + msg + StringDecryptor.decryptString(new byte[]{}, 107) + unshippedOrder);
    }

    /**
     * Passes url first and key second to AdManager.upLoadFile, the reverse of this method's
     * parameter order.
     */
    public void upLoadFile(String key, String url) {
        AdManager.getInstance().upLoadFile(url, key);
    }

    public void updateADCfg() {
        AdManager.getInstance().updateADCfg();
    }

    public void updateOrderState(String param) {
        AdManager.getInstance().updateOrderState(param);
    }

    public void updateOrderStateV3(String jsondata) {
        AdManager.getInstance().updateOrderStateV3(jsondata);
    }

    public void useCDKey(String cdkey) {
        AdManager.getInstance().useCDKey(cdkey);
    }

    public String wordFilter(String params) {
        return AdManager.getInstance().wordFilter(params);
    }

    public void wordFilterUpdate() {
        AdManager.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean click, String placeId) {
        AdManager.getInstance().xyxAdClickExposure(click, placeId);
    }

    public void TJBonus(String item, int num, double price, int trigger) {
        AdManager.getInstance().bonus(item, num, price, trigger);
    }

    public void TJCustomEvent(String eventId, String label) {
        AdManager.getInstance().TJCustomEvent(eventId, label);
    }

    /**
     * Parses jsonParams into a string map and skips empty keys. getString coerces non-string
     * values, so {"lvl":3} becomes "lvl" -> "3". A count of -1 reports the map through
     * TJCustomEvent; any other count goes through TJEventValue. An empty jsonParams sends nothing,
     * and malformed JSON is printed and dropped.
     */
    public void TJEventValue(String eventId, String jsonParams, int count) {
        try {
            if (!TextUtils.isEmpty(jsonParams)) {
                HashMap<String, String> params = new HashMap<>();
                JSONObject jsonObject = new JSONObject(jsonParams);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        params.put(key, value);
                    }
                }
                if (count == -1) {
                    AdManager.getInstance().TJCustomEvent(eventId, params);
                } else {
                    AdManager.getInstance().TJEventValue(eventId, params, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Amounts arrive as text and are parsed with Double.parseDouble outside any try. A non-numeric
     * string throws NumberFormatException and null throws NullPointerException back to the caller;
     * the TJPayAndBuy overload below behaves the same.
     */
    public void TJPay(String cashTotalAmount, String chargeExchangeRate, int currencyType) {
        AdManager.getInstance().TJPay(Double.parseDouble(cashTotalAmount), Double.parseDouble(chargeExchangeRate), currencyType);
    }

    public void TJPayAndBuy(String cashTotalAmount, String fee, int num, String price, int currencyType) {
        AdManager.getInstance().TJPayAndBuy(Double.parseDouble(cashTotalAmount), fee, num, Double.parseDouble(price), currencyType);
    }

    public void gameSystemLogin(String customId, String aId, String bId, int year, int month, int day, int sex, HashMap<String, String> extInfo, String name, String nick, String phone) {
        AdManager.getInstance().gameSystemLogin(1001, "", customId, aId, bId, year, month, day, sex, extInfo, name, nick, phone);
    }

    public void gameSystemQuery(String gameCode, String gameArea, String aId, String bId, int statisType, int year, int month, int day, String extInfo, String name, String nick, String phone) {
        AdManager.getInstance().gameSystemLogin(1002, gameCode, gameArea, aId, bId, statisType, year, month, day, extInfo, name, nick, phone);
    }

    public void gameSystemReport(String roleGrade, int rGrade, int shouru, int zhichu, String luoduiMap, String comment, String userId) {
        AdManager.getInstance().gameSystemReport(2001, roleGrade, rGrade, shouru, zhichu, luoduiMap, comment, userId);
    }

    public String getDefaultFeeItem(String payMode) {
        return AdManager.getInstance().getDefaultFeeItem(payMode);
    }

    public String getFeeItemByTypeAndId(int payMode, String id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(payMode, id);
    }

    public void netCashGetRequireWithDraw(String key, String id, float rollCount) {
        AdManager.getInstance().netCashGetRequireWithDraw(key, id, rollCount);
    }

    public void netCashLimitWithdraw(String key, int limitMoney, float moneyCount) {
        AdManager.getInstance().netCashLimitWithdraw(key, limitMoney, moneyCount);
    }

    public void netCashWithdraw(String key, int limitMoney, float moneyCount) {
        AdManager.getInstance().netCashWithdraw(key, limitMoney, moneyCount);
    }

    public void openAd(String placeMk, int x, int y, int width, int height) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(placeMk, x, y, width, height);
            }
        });
    }

    public void openFeedback(String content) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(content);
            }
        });
    }

    public void openYsAd(String placeMk, int x, int y, int width, int height, int limitSize) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAdLimitSize(placeMk, x, y, width, height, limitSize);
            }
        });
    }

    public void orderPay(int payId, int payType) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, payType);
            }
        });
    }

    /**
     * Runs on the calling thread, unlike the other orderPay and orderPayWithType methods in this
     * class, which go through TaskRunner.
     */
    public void orderPayWithType(String productCode, int type, int price, String orderNo) {
        AdManager.getInstance().orderPayWithType(productCode, type, price, orderNo);
    }

    public void setGameSystemUrl(String url, String key) {
        AdManager.getInstance().setGameSystemUrl(url, key);
    }

    /**
     * Parses the JSON on the calling thread and schedules the share only after all values are
     * read. Malformed JSON prints the error and schedules nothing. Unlike TJEventValue, empty keys
     * are kept.
     */
    public void share(final String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            final Iterator<String> keys = jsonObject.keys();
            final HashMap<String, String> shareParams = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                shareParams.put(key, jsonObject.getString(key));
            }
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().share(shareParams);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        AdManager.getInstance().TJCustomEvent(eventId, params);
    }

    public void gameSystemLogin(String customId, String aId, String bId, int year, int month, int day, int sex, String extInfo, String name, String nick, String phone) {
        AdManager.getInstance().gameSystemLogin(1001, "", customId, aId, bId, year, month, day, sex, extInfo, name, nick, phone);
    }

    /**
     * Fills every other login slot with 0 or an empty string, so only gameCode and the constant
     * 1002 carry information.
     */
    public void gameSystemQuery(String gameCode) {
        AdManager.getInstance().gameSystemLogin(1002, gameCode, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(String content, String extra) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(content, extra);
            }
        });
    }

    /**
     * The orderPay overloads from here on differ only in the arguments passed along. Each wraps
     * one AdManager.orderPay call in a Runnable for TaskRunner.execute, whether the product is
     * given as an int id, a String key or a map.
     */
    public void orderPay(int payId, String extra) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, extra);
            }
        });
    }

    public void orderPay(int payId, int payType, String extra) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, payType, extra);
            }
        });
    }

    public void orderPay(int payId, int payType, int price, String extra) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, payType, price, extra);
            }
        });
    }

    public void orderPay(int payId, int payType, String name, String desc, int price, String orderNo, String userData, String extInfo) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, payType, name, desc, price, orderNo, userData, extInfo);
            }
        });
    }

    public void orderPay(int payId, int payType, String name, String desc, int price, String orderNo, String userData, String extInfo, String callbackInfo) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, payType, name, desc, price, orderNo, userData, extInfo, callbackInfo);
            }
        });
    }

    public void orderPay(final HashMap<String, String> hashMap) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(hashMap);
            }
        });
    }

    public void orderPay(int payId, final HashMap<String, String> hashMap) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, hashMap);
            }
        });
    }

    public void orderPay(String payKey) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payKey);
            }
        });
    }

    public void orderPay(String payKey, int payType) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payKey, payType);
            }
        });
    }

    public void orderPay(String payKey, String extra) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payKey, extra);
            }
        });
    }

    public void orderPay(String payKey, int payType, String extra) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payKey, payType, extra);
            }
        });
    }

    public void orderPay(String payKey, int payType, int price, String extra) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payKey, payType, price, extra);
            }
        });
    }

    public void orderPay(String payKey, int payType, String name, String desc, int price, String orderNo, String userData, String extInfo) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payKey, payType, name, desc, price, orderNo, userData, extInfo);
            }
        });
    }

    public void orderPay(String payKey, int payType, String name, String desc, int price, String orderNo, String userData, String extInfo, String callbackInfo) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payKey, payType, name, desc, price, orderNo, userData, extInfo, callbackInfo);
            }
        });
    }

    /**
     * Routes plain String posts on the main thread. The first marker found by contains wins; the
     * message is split and parts[1] is sent, with a fixed prefix added for the second and third
     * markers. String.split treats its argument as a regular expression. A message that contains
     * the marker but not the split separator yields one part, so parts[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String message) {
        if (!TextUtils.isEmpty(message) && message.contains(StringDecoder.decode(new byte[]{}, 113))) {
            String[] parts = message.split(StringDecryptor.decryptString(new byte[]{}, 80));
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 174), StringDecryptor.decryptString(new byte[]{}, 140), parts[1]);
        } else if (!TextUtils.isEmpty(message) && message.contains(StringDecryptor.decryptString(new byte[]{}, 163))) {
            String[] parts = message.split(StringDecryptor.decryptString(new byte[]{}, 85));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 152), StringDecryptor.decryptString(new byte[]{}, 132) + parts[1]);
        } else if (!TextUtils.isEmpty(message) && message.contains(StringDecryptor.decryptString(new byte[]{}, 102))) {
            String[] parts = message.split(StringDecoder.decode(new byte[]{}, 209));
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decryptString(new byte[]{}, 19) + parts[1]);
        }
    }
}
