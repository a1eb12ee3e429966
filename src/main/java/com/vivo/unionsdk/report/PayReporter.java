/*
 * Sends payment analytics. reportPayInfo puts device ids, product name, app id, order numbers and
 * channel info into a request body and posts it through DataLoader, and its callback passes the
 * outcome to reportPayResult. That path adds the app version, a status chosen by success, a
 * message and the connection type to one event. reportEvent stores each value under a numbered
 * key, and reportWithAppInfo adds the session token and account id for the package before handing
 * everything to ReportManager.report. The reportWithAppInfo overloads differ only in which of uuid
 * and addHeaders they fill in before that call.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {

    public static void reportPayResult(Context context, boolean isSuccess, String msg) {
        // The callbacks in reportPayInfo come through here, so every payment result takes the same
        // path.
        collectPayResult(context, isSuccess, msg);
    }
    private static void collectPayResult(Context context, boolean isSuccess, String msg){
        // The event id is one fixed decoded string, so every payment result is filed under the
        // same event.
        String eventId = app.crypto.StringDecoder.decryptString(new byte[]{}, 33);
        String versionName;
        try {
            versionName = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            // If the version name lookup throws, the whole result is dropped without a report,
            // rather than sent without a version.
            return;
        }
        String status = isSuccess ? app.crypto.StringDecoder.decryptString(new byte[]{}, 105) : StringDecryptor.decryptString(new byte[]{}, 9);
        try {
            // The four values go in as version, status, message and connection type, so
            // reportEvent stores them under keys numbered 1 to 4.
            reportEvent(context, eventId, versionName, status, msg, NetworkUnit.getConnectionType(context));
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }
    public static void reportStart(Context context, String appId) {
    }
    public static void clearCookies(Context context) {
        ReportManager.getInstance(context);
    }
    /**
     * 上报数据
     */
    public static void reportEvent(Context context, String eventId, String... checkValues) {
        // An empty event id or a null context drops the event, and nothing is sent.
        if (!TextUtils.isEmpty(eventId) && context != null) {
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put(app.crypto.StringDecoder.decryptString(new byte[]{}, 234), eventId);
            // The counter starts at 1, so three values a, b and c become prefix1=a, prefix2=b and
            // prefix3=c. With no values, only the event id is sent.
            for (int i = 1; i <= checkValues.length; i++) {
                extras.put(app.crypto.StringDecoder.decryptString(new byte[]{}, 159) + i, checkValues[i - 1]);
            }
            reportWithAppInfo(extras, context);
        }
    }
    public static void reportWithAppInfo(HashMap<String, String> extraParams, Context context) {
        String token = null;
        String userName = null;
        String pkgName = context.getPackageName();
        // The session is looked up by package name. With no cached entry, the token and user name
        // stay null and are passed on as null.
        CacheEntry entry = SessionCache.getInstance().findEntry(pkgName);
        if (entry != null) {
            token = entry.resolveKey();
            userName = entry.getAccountId();
        }
        int appType = UnionSdkManager.getAppType(context, pkgName);
        // The account id is passed in the uuid slot, with headers turned on.
        reportWithAppInfo(extraParams, context, appType, pkgName, token, userName, true);
    }
    public static void reportWithAppInfo(HashMap<String, String> extraParams, Context context, int appType, String pkgName, String token) {
        reportWithAppInfo(extraParams, context, appType, pkgName, token, true);
    }
    public static void reportWithAppInfo(HashMap<String, String> extraParams, Context context, int appType, String pkgName, String token, String uuid) {
        reportWithAppInfo(extraParams, context, appType, pkgName, token, uuid, true);
    }
    public static void reportWithAppInfo(HashMap<String, String> extraParams, Context context, int appType, String pkgName, String token, boolean addHeaders) {
        // Without a uuid argument, this overload passes null for it.
        ReportManager.report(extraParams, context, appType, pkgName, token, null, addHeaders);
    }

    public static void reportWithAppInfo(HashMap<String, String> extraParams, Context context, int appType, String pkgName, String token, String uuid, boolean addHeaders) {
        ReportManager.report(extraParams, context, appType, pkgName, token, uuid, addHeaders);
    }

    /**
     * 发送付款信息
     */
    public static void reportPayInfo(final Context context, VivoPayInfo info) {
        HashMap<String, String> bodyExtras = new HashMap<String, String>();
        // Device ids go in first, so a later put with the same key would replace one of them.
        ReportManager.addDeviceIds(bodyExtras, context);

        String productName = Device.getProductName();
        bodyExtras.put(StringDecryptor.decryptString(new byte[]{}, 33), productName);
        bodyExtras.put(StringDecryptor.decryptString(new byte[]{}, 114), app.crypto.StringDecoder.decryptString(new byte[]{}, 197));

        String appId = info.getAppId();
        bodyExtras.put(StringDecoder.decryptString(new byte[]{}, 180), appId);

        // Order numbers are added only when non-empty, so the body has no entry for them
        // otherwise.
        if (!TextUtils.isEmpty(info.getTransNo())) {
            String orderNo = info.getTransNo();
            bodyExtras.put(StringDecryptor.decryptString(new byte[]{}, 48), orderNo);
        }
        if (!TextUtils.isEmpty(info.getCpOrderNo())) {
            String cpOrderNo = info.getCpOrderNo();
            bodyExtras.put(StringDecryptor.decryptString(new byte[]{}, 239), cpOrderNo);
        }

        String os = ChannelInfoManager.getInstance().getChannelInfo();
        bodyExtras.put(StringDecryptor.decryptString(new byte[]{}, 80), os);
        bodyExtras.put(StringDecryptor.decryptString(new byte[]{}, 188), app.crypto.StringDecoder.decryptString(new byte[]{}, 234));

        // A transport failure reports false with the error's message. Otherwise the parsed
        // response decides the result.
        DataLoader.load(SdkConstants.BASE_URL, bodyExtras, new DataLoadCallback() {

            @Override
            public void onDataLoadFailed(RequestError error) {
                reportPayResult(context, false, error.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(DataResponse data) {
                // A null response, or any code other than 200, counts as failure. A null response
                // gives an empty message.
                if (data != null && data.getCode() == 200) {
                    String os = ChannelInfoManager.getInstance().getChannelInfo();
                    // On success, the message is the channel info read again at response time.
                    reportPayResult(context,true, os);
                }else {
                    reportPayResult(context, false, data==null?"":(String)data.getMessage());
                }
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject rulst) throws JSONException {
                // Null JSON gives a null response. Message and code are set only when their keys
                // are present.
                if (rulst != null) {
                    DataResponse response = new DataResponse();
                    if (rulst.has(StringDecoder.decryptString(new byte[]{}, 83))) {
                        response.setMessage(rulst.getString(StringDecoder.decryptString(new byte[]{}, 152)));
                    }
                    if (rulst.has(StringDecryptor.decryptString(new byte[]{}, 230))) {
                        response.setCode(rulst.getInt(StringDecoder.decryptString(new byte[]{}, 219)));
                    }
                    return response;
                }
                return null;
            }
        });
    }
}
