/*
 * Static facade that routes calls to the ad.data AdManager and SplashAdManager singletons, to
 * SdkBridge's context and current activity, and to the AdConfig services that EventConfig returns.
 * Most methods forward their arguments unchanged, while checkFeature and addItem turn a boolean
 * into 1 or 0 for callers expecting ints. Some work is handed to MainHandler rather than run
 * inline. handleResponse cleans a JSON string, looks up a stored AdConfig2 by id and passes the
 * outcome to the splash manager.
 */
package com.sdk.bridge;

import android.content.Intent;
import android.os.Looper;

import com.launch.LaunchActivity;

import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.data.AdInitParams;
import ad.data.AdManager;
import ad.data.AdConfig2;
import ad.data.SplashAdManager;
import app.ads.sdk.base.dispatch.service.AdConfig;
import app.sdk.core.consent.config.EventConfig;
import ad.sdk.util.thread.AdReporter;
import ad.sdk.util.thread.AppLog2;
import com.vivo.mobilead.util.DeviceInfo;
import ad.sdk.util.thread.MainHandler;
import app.consent.config.SdkBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告接口
 */

public final class SdkFacade {
    public static void release() {
        AdManager.instance().showBanner();
    }

    public static void cancelRequest(String source) {
        AdManager.instance().requestAd(source);
    }

    public static void placeholderReport(String value, String key) {
    }

    /**
     * The returned AdConfig2 is dereferenced without a check, so a null lookup result throws
     * NullPointerException here.
     */
    public static int queryValue(int key) {
        AdConfig2 item = AdManager.instance().getAdParamById(key);
        return item.getState();
    }

    /**
     * All three values are forwarded; setEnabled below makes the same call with state fixed at 0.
     */
    public static void configure(String key, boolean val, int state) {
        AdManager.instance().updateAdParam(key, val, state);
    }

    public static void enableFeature() {
        AdManager.instance().setAdsHidden(true);
    }

    public static void recordEvent(String position, int adPosition) {
        AdManager.instance().onAdProgress(position, adPosition);
    }

    public static void removeKey(String key) {
        AdManager.instance().checkAd(key);
    }

    public static void deleteItem(String source) {
        AdManager.instance().closeAd(source);
    }

    public static void postTaskWithReport(final String source) {
        int delayMills = 0;
        // The delay is 100 ms when source contains the string returned by the decryptor, and 0
        // otherwise; in both cases the work is handed to MainHandler.
        if (source.contains(StringDecryptor.decryptString(new byte[]{}, 115))) {
            delayMills = 100;
        }

        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String adKey = "";
                // Only the first parsed AdConfig2 is reported. A null or empty list skips the
                // report, but openAdFromString still runs with the raw source.
                List<AdConfig2> codeModelList = AdManager.instance().parseAdParams(source);
                if (codeModelList != null && codeModelList.size() > 0) {
                    AdConfig2 item = codeModelList.get(0);
                    adKey = item.getKey();
                    AdReporter.reportIsHasAdEvent(SdkBridge.getInstance().getContext(), adKey);
                }
                AdManager.instance().openAdFromString(source);
            }
        }, delayMills);
    }

    /**
     * @return HashMap
     * @Title: 获取设备信息
     */
    public static HashMap<String, String> getDeviceInfo() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(SdkBridge.getInstance().getContext());

        HashMap<String, String> outMap = new HashMap<>();

        // String.valueOf turns a null id or version into the text "null" rather than leaving the
        // entry out, so the map always gets its two puts.
        String deviceId = String.valueOf(deviceInfo.getDeviceId());
        outMap.put(StringDecryptor.decryptString(new byte[]{}, 110), deviceId);

        String osVersion = String.valueOf(deviceInfo.getOsVersion());
        outMap.put(StringDecryptor.decryptString(new byte[]{}, 106), osVersion);

        return outMap;
    }

    public static void setEnabled(String name, boolean desc) {
        AdManager.instance().updateAdParam(name, desc, 0);
    }

    public static void logAndStart(final String source) {
        // The splash request is handed to MainHandler, while the trace below is written directly
        // by the calling thread.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SplashAdManager.sharedInstance().requestAd(source);
            }
        });

        String message = StringDecoder.decode(new byte[]{}, 42) + source;
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 133), message);
    }

    /**
     * @param value
     * @return void
     * @Title: 启动Activity
     */
    public static void launchActivity(String value) {
        String msg = StringDecoder.decode(new byte[]{}, 231) + value;
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 59), msg);

        // The intent is built with the SdkBridge context but started from the current activity.
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, and value
        // reaches LaunchActivity as a string extra.
        Intent intent = new Intent(SdkBridge.getInstance().getContext(), LaunchActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 212), value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkBridge.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * @return boolean
     * @Title: 判断是否主线程
     */
    public static boolean isMainThread() {
        // Compares thread identity against the main Looper's thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return true;
        }
        return false;
    }

    public static int getState() {
        return AdManager.instance().getState();
    }

    public static int checkFeature(String opt, String key) {
        boolean result = false;

        // Each AdConfig overwrites result, so only the last one returned decides. For example,
        // flags true then false give 0, and no services at all also give 0.
        for (AdConfig holder : EventConfig.get(AdConfig.class)) {
            boolean enabled = holder.isEnabled();
            boolean onOff = holder.checkFlag(enabled, opt, key);
            result = onOff == true;
        }

        return result ? 1 : 0;
    }

    public static int addItem(String item) {
        AdInitParams adInitParam = new AdInitParams();
        // validate must return true before loadSource is tried, so both a rejected item and a
        // failed load return 0.
        boolean result = adInitParam.validate(item);
        if (result == true) {
            boolean retVal = AdManager.instance().loadSource(adInitParam);
            return retVal ? 1 : 0;
        }

        return 0;
    }

    public static int getValue(int id) {
        return AdManager.instance().getAdStatus(id);
    }

    public static void initialize() {
        SplashAdManager.sharedInstance().init();
    }

    public static void handleResponse(int code, String result) {
        // replaceAll treats both decoded patterns as regular expressions, and the matches are
        // removed before result is logged and parsed.
        result = result.replaceAll(StringDecoder.decode(new byte[]{}, 153), "");

        result = result.replaceAll(StringDecryptor.decryptString(new byte[]{}, 48), "");

        String logStr = StringDecoder.decode(new byte[]{}, 23) + code + StringDecoder.decode(new byte[]{}, 186) + result;
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 240), logStr);

        AdConfig2 adParam = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 51))) {
                adParam = AdManager.instance().getAdParamById(Integer.valueOf(jsonObject.getString(StringDecryptor.decryptString(new byte[]{}, 183))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When a stored AdConfig2 is found, its payload replaces the response text, and the same
        // object is passed on to scheduleStatusUpdate.
        if (adParam != null) {
            result = adParam.getPayload();
        }

        SplashAdManager.sharedInstance().scheduleStatusUpdate(code, result, adParam);
    }

    public static void updateProgress(int code, int delay) {
        SplashAdManager.sharedInstance().notifyAdStatus(code, delay);
    }

    public static void ignoreCode(int code) {
    }

    public static void sendMessage(String data) {
        AdManager.instance().onAdMessage(data);
    }

    public static void removeEntry(String source) {
        AdManager.instance().showAd(source);
    }
}
