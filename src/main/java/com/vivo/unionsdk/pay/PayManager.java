/*
 * Runs one payment at a time through a single shared instance. A pay call builds a parameter map
 * from the pay info, the channel data and the sandbox flag, appends it to a base URL, remembers
 * that URL and opens it in the client through AccountManager. While a payment is open, onResume
 * reopens the same URL and counts each reopen, and setOrderResult records the outcome from the
 * page. finishPay then hands either that outcome or a code of -1 to the caller's callback. Channel
 * data and the sandbox flag outlive a payment, and reset clears most other per-payment fields.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.unionsdk.web.WebCookieHelper;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PayManager {
    /**
     * Created lazily by getInstance and shared by every caller, so the fields below describe the
     * single payment in progress.
     */
    private static PayManager sInstance = null;
    /**
     * Holds the URL built by the last pay call, and onResume reopens it only while it is non-empty
     * and payInfo is set.
     */
    private String payUrl;
    /**
     * Set by setSandbox and read while building parameters, and neither reset nor release clears
     * it, so it carries over between payments.
     */
    private boolean sandbox;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * Becomes true at the end of a pay call and false again when finishPay or release calls reset.
     */
    private boolean payStarted;
    /**
     * Holds the outcome from setOrderResult, and if it is still null at finishPay a result with
     * code -1 is built instead.
     */
    private OrderResultInfo orderResult;
    /**
     * Set by whichever of parseChannel or setChannelConfig ran last, kept across payments and
     * cleared only by release.
     */
    private ChannelInfo channelInfo;
    /**
     * Counts reopens by onResume that no finishPay call has consumed yet.
     */
    private int pendingResumes;

    /**
     * Synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public synchronized static PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /**
     * Leaves channelInfo, payCallback and sandbox untouched, and runs at the start of each pay and
     * after a result is delivered.
     */
    private void reset() {
        payStarted = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        pendingResumes = 0;
    }

    public boolean isPayStarted() {
        return payStarted;
    }

    public void release() {
        reset();
        channelInfo = null;
    }

    private void reportStart(Context context) {
        String[] strArr = {};
        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 219), strArr);
    }

    public void parseChannel(String cookie) {
        // Replaces any channel info set earlier, including one from setChannelConfig, with
        // whatever the cookie parser returns.
        channelInfo = WebCookieHelper.parseOrderCookie(cookie);
    }

    public void setChannelConfig(CacheEntry cacheEntry) {
        if (cacheEntry == null) {
            return;
        }
        // The channel id is passed as both of the first two arguments, and the same entry also
        // sets the account info. A null entry leaves everything unchanged.
        channelInfo = new ChannelInfo(cacheEntry.getChannelId(), cacheEntry.getChannelId(), cacheEntry.getChannelName());
        AccountManager.getInstance().setAccountInfo(cacheEntry);
    }

    public void pay(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
        // Clearing first drops any unfinished payment's URL, result and resume count before the
        // new callback is stored.
        reset();
        payCallback = mideDexCallback;
        payInfo = mideDexInfo;
        PayReporter.reportPayInfo(activity, mideDexInfo);
        Map<String, String> mapParams = mideDexInfo.toMapParams();
        mapParams.put(StringDecoder.decodeString(new byte[]{}, 84), StringDecryptor.decryptString(new byte[]{}, 238));
        String orderAmount = mideDexInfo.getOrderAmount();
        mapParams.put(StringDecoder.decodeString(new byte[]{}, 223), orderAmount);
        String productDesc = mideDexInfo.getProductDesc();
        mapParams.put(StringDecoder.decodeString(new byte[]{}, 215), productDesc);
        mapParams.put(StringDecoder.decodeString(new byte[]{}, 149), StringDecoder.decodeString(new byte[]{}, 79));
        // TextUtils.isEmpty treats null and "" alike, so both take the first branch and put the
        // same key-value pair.
        if (TextUtils.isEmpty(mideDexInfo.getTransNo())) {
            mapParams.put(StringDecoder.decodeString(new byte[]{}, 69), StringDecryptor.decryptString(new byte[]{}, 133));
        } else {
            mapParams.put(StringDecryptor.decryptString(new byte[]{}, 229), StringDecryptor.decryptString(new byte[]{}, 159));
        }
        // Channel entries are added only when channel info is set, so without parseChannel or
        // setChannelConfig the URL goes out without them.
        putChannelParams(mapParams);
        String formatPackageVersion = Helpers.formatPackageVersion(activity);
        mapParams.put(StringDecryptor.decryptString(new byte[]{}, 173), formatPackageVersion);
        mapParams.put(StringDecryptor.decryptString(new byte[]{}, 97), StringDecryptor.decryptString(new byte[]{}, 215));
        mapParams.put(StringDecoder.decodeString(new byte[]{}, 111), this.sandbox ? StringDecoder.decodeString(new byte[]{}, 21) : StringDecryptor.decryptString(new byte[]{}, 4));
        Map<String, String> extraMap = mideDexInfo.getExtraMap();
        // An entry is copied from the extra map only when that map exists and contains the checked
        // key.
        if (extraMap != null && extraMap.containsKey(StringDecoder.decodeString(new byte[]{}, 173))) {
            String str = extraMap.get(StringDecoder.decodeString(new byte[]{}, 114));
            mapParams.put(StringDecryptor.decryptString(new byte[]{}, 3), str);
        }
        String appendParams = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 76), mapParams);
        // The URL is stored before it is opened so that onResume can reopen the same page.
        this.payUrl = appendParams;
        this.payStarted = true;
        AccountManager.getInstance().openUrlInClient(activity, appendParams, 1);
        reportStart(activity.getApplicationContext());
    }

    private void putChannelParams(Map<String, String> map) {
        if (map != null) {
            // A local copy is read once for the null check, and the getters below then read the
            // field again.
            ChannelInfo channelInfo = this.channelInfo;
            if (channelInfo != null) {
                String channelId = channelInfo.getChannelId();
                map.put(StringDecryptor.decryptString(new byte[]{}, 86), channelId);
                String channelName = this.channelInfo.getChannelName();
                map.put(StringDecoder.decodeString(new byte[]{}, 19), channelName);
                String channelKey = this.channelInfo.getChannelKey();
                map.put(StringDecryptor.decryptString(new byte[]{}, 161), channelKey);
            }
        }
    }

    /**
     * Follows the same steps as the three-argument pay but also sends i as a decimal string, so 3
     * becomes "3", and it adds nothing from the extra map.
     */
    public void pay(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback, int i) {
        reset();
        payCallback = mideDexCallback;
        payInfo = mideDexInfo;
        PayReporter.reportPayInfo(activity, mideDexInfo);
        Map<String, String> mapParams = mideDexInfo.toMapParams();
        mapParams.put(StringDecryptor.decryptString(new byte[]{}, 123), StringDecryptor.decryptString(new byte[]{}, 219));
        String valueOf = String.valueOf(i);
        mapParams.put(StringDecoder.decodeString(new byte[]{}, 234), valueOf);
        String orderAmount = mideDexInfo.getOrderAmount();
        mapParams.put(StringDecryptor.decryptString(new byte[]{}, 63), orderAmount);
        String productDesc = mideDexInfo.getProductDesc();
        mapParams.put(StringDecryptor.decryptString(new byte[]{}, 149), productDesc);
        mapParams.put(StringDecoder.decodeString(new byte[]{}, 52), StringDecryptor.decryptString(new byte[]{}, 175));
        if (TextUtils.isEmpty(mideDexInfo.getTransNo())) {
            mapParams.put(StringDecryptor.decryptString(new byte[]{}, 9), StringDecoder.decodeString(new byte[]{}, 249));
        } else {
            mapParams.put(StringDecryptor.decryptString(new byte[]{}, 43), StringDecoder.decodeString(new byte[]{}, 73));
        }
        putChannelParams(mapParams);
        String formatPackageVersion = Helpers.formatPackageVersion(activity);
        mapParams.put(StringDecryptor.decryptString(new byte[]{}, 219), formatPackageVersion);
        mapParams.put(StringDecryptor.decryptString(new byte[]{}, 90), StringDecryptor.decryptString(new byte[]{}, 53));
        mapParams.put(StringDecryptor.decryptString(new byte[]{}, 120), this.sandbox ? StringDecoder.decodeString(new byte[]{}, 176) : StringDecoder.decodeString(new byte[]{}, 2));
        String appendParams = UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[]{}, 251), mapParams);
        this.payUrl = appendParams;
        this.payStarted = true;
        AccountManager.getInstance().openUrlInClient(activity, appendParams, 1);
        reportStart(activity.getApplicationContext());
    }

    /**
     * Each reopen raises pendingResumes so that one later finishPay call is absorbed. For example,
     * after two resumes the first two finishPay calls take the count from 2 to 1 and then to 0,
     * and only the third delivers the result.
     */
    public void onResume(Activity activity) {
        if (!TextUtils.isEmpty(this.payUrl) && this.payInfo != null) {
            this.pendingResumes++;
            AccountManager.getInstance().openUrlInClient(activity, this.payUrl, 1);
        }
    }

    /**
     * Ignored unless both a pay info and a callback are stored. str becomes the order number and
     * str2 the transaction number, while the price comes from the stored pay info.
     */
    public void setOrderResult(int i, String str, String str2) {
        if (this.payInfo != null && this.payCallback != null) {
            String str3 = StringDecryptor.decryptString(new byte[]{}, 26) + i + StringDecryptor.decryptString(new byte[]{}, 245) + str + StringDecryptor.decryptString(new byte[]{}, 207) + str2;
            LOG.d(StringDecoder.decodeString(new byte[]{}, 225), str3);
            this.orderResult = new OrderResultInfo.Builder().transNo(str2).cpOrderNumber(str).productPrice(this.payInfo.getOrderAmount()).resultCode(i).build();
        }
    }

    public void finishPay(Context context) {
        // Each re-opened pay page consumes one finish call before the result is delivered.
        int i = this.pendingResumes;
        if (i > 0) {
            this.pendingResumes = i - 1;
            return;
        }
        // With no recorded outcome, a result with code -1 is built from the stored pay info's
        // transaction number, order number and amount.
        if (this.orderResult == null) {
            this.orderResult = new OrderResultInfo.Builder().transNo(this.payInfo.getTransNo()).cpOrderNumber(this.payInfo.getCpOrderNo()).productPrice(this.payInfo.getOrderAmount()).resultCode(-1).build();
        }
        // The callback receives the code both as its own argument and inside the result object.
        this.payCallback.onMideDexResult(this.orderResult.getResultCode(), this.orderResult);
        reportResult(context, this.orderResult.getResultCode(), this.payInfo.getTransNo());
        String str = StringDecoder.decodeString(new byte[]{}, 150) + this.orderResult.getResultCode() + StringDecoder.decodeString(new byte[]{}, 169) + this.orderResult.getTransNo();
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 145), str);
        // Resetting clears the URL and the pay info, so later onResume calls stop reopening the
        // page once the result has been delivered.
        reset();
    }

    private void reportResult(Context context, int i, String str) {
        // The event arguments are a fixed first string, the result code as text, and the
        // transaction number taken from the pay info.
        String[] strArr = {StringDecryptor.decryptString(new byte[]{}, 195), String.valueOf(i), str};
        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 68), strArr);
    }

    /**
     * Only URLs built by later pay calls use the new value, and a payment already open keeps its
     * stored URL.
     */
    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
