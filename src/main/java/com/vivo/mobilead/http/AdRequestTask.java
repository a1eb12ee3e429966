/*
 * Builds the parameter map for an ad-list request and runs it as a Callable. The constructor
 * gathers every value up front: caller arguments, optional config entries, SDK client info, screen
 * size and device details from the AdManager2 context, and a clock timestamp. It wraps them in a
 * SignedRequest whose AdListParser is built from the same posId and subType. call() then sends
 * that request through HttpRequestTask and reports either the parsed list or the ApiException to
 * the listener.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.config.DeviceInfoHelper;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.ScreenSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.ScreenInfoManager;
import com.vivo.mobilead.model.UrlConstants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.ButtonJsonUtils;
import com.vivo.mobilead.util.ClockUtil;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.util.VivoAdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Each instance holds one prebuilt request, so calling call() again re-sends exactly the same
 * parameters, including the timestamp taken at construction.
 */
public class AdRequestTask implements Callable<List<AdItem2>> {
    private AdRequestListener listener;
    private SignedRequest request;

    public AdRequestTask(String appId, String adToken, int posId, int width, int height, int count, int page, String ranId, Map<String, String> config,
            HashMap<String, String> extraAuthParams, AdRequestListener listener, int subType, int tagId, String adTime, String ksId,
            int adSendTime, int sendTime) {
        this.listener = listener;
        ButtonJsonUtils.init(posId);
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put(StringDecryptor.decryptString(new byte[]{}, 167), appId);
        queryParams.put(StringDecoder.decode(new byte[]{}, 175), adTime);
        // config is merged after the first two entries, so a config entry with the same key
        // replaces appId or adTime, while every put below this point overrides config.
        if (config != null) {
            queryParams.putAll(config);
        }
        // -1 means no tag and leaves the entry out; any other value, including 0, is sent.
        if (tagId != -1) {
            queryParams.put(StringDecoder.decode(new byte[]{}, 54), String.valueOf(tagId));
        }
        if (!TextUtils.isEmpty(ksId)) {
            queryParams.put(StringDecryptor.decryptString(new byte[]{}, 195), ksId);
        }
        // Zero means not set and is omitted, whereas sendTime on the next line is always sent,
        // even when it is 0.
        if (adSendTime != 0) {
            queryParams.put(StringDecryptor.decryptString(new byte[]{}, 209), String.valueOf(adSendTime));
        }
        queryParams.put(StringDecoder.decode(new byte[]{}, 11), String.valueOf(sendTime));
        // A null or empty token becomes an empty string, so the token entry further down is always
        // present and never null.
        if (TextUtils.isEmpty(adToken)) {
            adToken = "";
        }
        // Exactly one of these four branches adds a posId-specific entry: posId 2 reads a stored
        // count from ConfigManager preferences (default 1) plus a fixed value, posId 5 sends
        // subType, posId 4 sends width, and every other posId sends the ButtonJsonUtils version.
        if (posId == 2) {
            int cachedAdCount = ConfigManager.getPreferences().getInt(StringDecryptor.decryptString(new byte[]{}, 222), 1);
            queryParams.put(StringDecoder.decode(new byte[]{}, 115), String.valueOf(cachedAdCount));
            queryParams.put(StringDecryptor.decryptString(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 186));
        } else if (posId == 5) {
            queryParams.put(StringDecryptor.decryptString(new byte[]{}, 89), String.valueOf(subType));
        } else if (posId != 4) {
            queryParams.put(StringDecoder.decode(new byte[]{}, 134), String.valueOf(ButtonJsonUtils.getVersion()));
        } else {
            queryParams.put(StringDecryptor.decryptString(new byte[]{}, 75), String.valueOf(width));
        }
        queryParams.put(StringDecryptor.decryptString(new byte[]{}, 7), String.valueOf(ButtonJsonUtils.getVersion()));
        queryParams.put(StringDecryptor.decryptString(new byte[]{}, 5), String.valueOf(height));
        queryParams.put(StringDecryptor.decryptString(new byte[]{}, 231), adToken);
        // The auth extras are serialized and encoded only when the serialized string is non-empty,
        // so an empty result adds no entry.
        String authString = WebCallback.mapToString(extraAuthParams);
        if (!TextUtils.isEmpty(authString)) {
            queryParams.put(StringDecryptor.decryptString(new byte[]{}, 238), WebCallback.encode(authString));
        }
        queryParams.put(StringDecoder.decode(new byte[]{}, 128),
                SdkConfig.getInstance().getClientInfo());
        // Vivo-specific info is added only when both the device check and the SDK switch pass.
        if (SystemUtils.isVivoPhone() && SdkConfig.getInstance().isVivoInfoEnabled()) {
            queryParams.put(StringDecryptor.decryptString(new byte[]{}, 194), VivoAdInfo.getInstance().getInfo(posId));
        }
        // Without a context the screen size and device info entries are skipped rather than sent
        // empty; a null screen size likewise drops just the two dimension entries.
        Context context = AdManager2.getInstance().getContext();
        if (context != null) {
            ScreenSize screenSize = ScreenInfoManager.getInstance().getScreenSize(context);
            if (screenSize != null) {
                int screenWidth = screenSize.getWidth();
                int screenHeight = screenSize.getHeight();
                queryParams.put(StringDecryptor.decryptString(new byte[]{}, 223), String.valueOf(screenWidth));
                queryParams.put(StringDecoder.decode(new byte[]{}, 72), String.valueOf(screenHeight));
            }
            if (SystemUtils.isVivoPhone()) {
                String deviceInfo = DeviceInfoHelper.getInfo(context);
                queryParams.put(StringDecoder.decode(new byte[]{}, 139), deviceInfo);
            }
        }
        // count is sent only for the pair posId 5 and height 2; posId 5 with height 1, for
        // example, leaves it out.
        if (2 == height && 5 == posId) {
            queryParams.put(StringDecoder.decode(new byte[]{}, 23), String.valueOf(count));
        }
        queryParams.put(StringDecoder.decode(new byte[]{}, 115), com.vivo.mobilead.manager.AdManager2.getInstance().getSdkId());
        queryParams.put(StringDecoder.decode(new byte[]{}, 88),
                String.valueOf(page));
        // The time string is read here, when the task is built, not later when call() runs.
        queryParams.put(StringDecoder.decode(new byte[]{}, 73), ClockUtil.getTimeString());
        this.request = new SignedRequest(2, UrlConstants.AD_URL, queryParams, null, new AdListParser(posId, subType));
    }

    /**
     * Returns the parsed list, or null after an ApiException that has been passed to the listener;
     * any other exception propagates without the listener being told.
     */
    @Override
    public List<AdItem2> call() throws Exception {
        SignedRequest signedRequest = this.request;
        HttpRequestTask task = new HttpRequestTask(signedRequest);
        List<AdItem2> list = null;
        try {
            list = (List) task.execute();
            AdRequestListener adRequestListener = this.listener;
            if (adRequestListener != null) {
                adRequestListener.onSuccess(list);
            }
        } catch (ApiException e) {
            AdRequestListener adRequestListener = this.listener;
            if (adRequestListener != null) {
                adRequestListener.onError(e.getCode(), e.getErrorMessage());
            }
        }
        return list;
    }
}
