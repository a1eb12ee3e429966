/*
 * Bridges SdkAdapter calls to the Umeng game and analytics agents. init logs and initialises
 * AnalyticsHelper, and both pay overloads pass their arguments straight to UMGameAgent.pay. The
 * lifecycle callbacks and the id-only and labelled event overloads do nothing. The map overload
 * does the work: it maps a few known event ids to a page name, copies and converts the caller's
 * parameters, adds shared parameters from Utils, runs the result through
 * AnalyticsHelper.buildEventParams and reports one or two MobclickAgent events.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Set;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.stats.SdkAdapter;
import ad.sdk.util.thread.AppLog2;
import app.analytics.AnalyticsHelper;

public class UmengAnalyticsAdapter extends SdkAdapter {
    private static final String TAG = null;
    @Override
    public boolean init(Context context) {
        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 185));
        AnalyticsHelper.init(context);
        return true;
    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double cash, String coinType, int source, double coin, int balance) {
        UMGameAgent.pay(cash, coinType, source, coin, balance);
    }

    @Override
    public void event(Context context, String id) {
    }

    @Override
    public void event(Context context, String id, String label) {
    }

    @Override
    public void event(Context context, String id, HashMap<String, String> params) {
        // A fresh map is built on each call, so the caller's String map is never modified; values
        // are typed Object so they can hold Integers.
        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        // An empty page name means the id matched none of the six ids below, which selects the
        // plain event at the end.
        String pageName = "";
        if (id.equals(StringDecryptor.decryptString(new byte[]{}, 119))) {
            pageName = StringDecryptor.decryptString(new byte[]{}, 208);
        } else if (id.equals(StringDecoder.decode(new byte[]{}, 41))) {
            pageName = StringDecoder.decode(new byte[]{}, 160);
        } else if (id.equals(StringDecoder.decode(new byte[]{}, 132))) {
            pageName = StringDecoder.decode(new byte[]{}, 88);
        } else if (id.equals(StringDecryptor.decryptString(new byte[]{}, 84))) {
            pageName = StringDecryptor.decryptString(new byte[]{}, 101);
        } else if (id.equals(StringDecoder.decode(new byte[]{}, 136))) {
            pageName = StringDecryptor.decryptString(new byte[]{}, 20);
        } else if (id.equals(StringDecoder.decode(new byte[]{}, 86))) {
            pageName = StringDecryptor.decryptString(new byte[]{}, 15);
        }

        // params must not be null; one key is dropped entirely and the rest are copied.
        Set<String> keys = params.keySet();
        for (String key : keys) {
            if (StringDecryptor.decryptString(new byte[]{}, 50).equals(key)) {

            } else {
                String value = params.get(key);

                //判断是一个字符串，并看是否要转成整形
                if (key.contains(StringDecryptor.decryptString(new byte[]{}, 72))) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            eventParams.put(key, Integer.valueOf(value));
                            // This skips the string put below, so the Integer is not overwritten.
                            continue;
                        } catch (Exception e) {
                        }
                    }
                }

                eventParams.put(key, value);
            }
        }

        // These three shared parameters are always added and overwrite any caller key of the same
        // name; the two below are added only when non-empty.
        eventParams.put(StringDecoder.decode(new byte[]{}, 154), Utils.getBaseParam());
        eventParams.put(StringDecryptor.decryptString(new byte[]{}, 172), Utils.getCommonParam());
        eventParams.put(StringDecoder.decode(new byte[]{}, 88), Utils.getGlobalParam());
        if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
            eventParams.put(StringDecoder.decode(new byte[]{}, 228), Utils.getOptionalParam());
        }

        if (!TextUtils.isEmpty(Utils.getExtraParam())) {
            eventParams.put(StringDecryptor.decryptString(new byte[]{}, 33), Utils.getExtraParam());
        }

        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 139) + id + StringDecoder.decode(new byte[]{}, 64) + pageName + StringDecryptor.decryptString(new byte[]{}, 158) + eventParams);

        // configMap is built from the merged map and shared by every event sent below.
        HashMap configMap = AnalyticsHelper.buildEventParams(eventParams);

        if (pageName.length() > 0) {
            // For these three ids a chapter event is sent first, named from a caller parameter and
            // the page name; a missing chapter key puts the text null into the name.
            if (id.equals(StringDecryptor.decryptString(new byte[]{}, 160))
                    || id.equals(StringDecryptor.decryptString(new byte[]{}, 216))
                    || id.equals(StringDecoder.decode(new byte[]{}, 160))) {
                String chapterName = params.get(StringDecryptor.decryptString(new byte[]{}, 116));

                MobclickAgent.onEventObject(context, StringDecryptor.decryptString(new byte[]{}, 91) + chapterName + StringDecoder.decode(new byte[]{}, 237) + pageName, configMap);
            }

            String adSource = params.get(StringDecoder.decode(new byte[]{}, 22));
            // Page names that contain the marker override whatever ad source the caller passed.
            if (pageName.contains(StringDecoder.decode(new byte[]{}, 54)))
                adSource = StringDecoder.decode(new byte[]{}, 37);

            // This event is sent for every id that has a page name, so the three ids above produce
            // two events.
            MobclickAgent.onEventObject(context, StringDecryptor.decryptString(new byte[]{}, 40) + params.get(StringDecoder.decode(new byte[]{}, 67)) + StringDecryptor.decryptString(new byte[]{}, 125) + adSource + StringDecoder.decode(new byte[]{}, 46) + pageName, configMap);
        } else {
            // Unmapped ids are sent under their own id with the same built parameters.
            MobclickAgent.onEventObject(context, id, configMap);
        }
    }

}
