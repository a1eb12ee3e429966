/*
 * Implements SdkAdapter by forwarding custom events to the EventTracker singleton; init always
 * reports success, and the lifecycle and pay callbacks do nothing. The id-only and labelled
 * overloads funnel into the map overload, so every event reaches trackEvent, possibly with an
 * empty map.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import analytics.tracking.EventTracker;
import app.stats.SdkAdapter;

public class AnalyticsAdapter extends SdkAdapter {
    @Override
    public boolean init(Context context) {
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
    public void pay(double money, double price, int currency) {

    }

    @Override
    public void pay(double cash, String coinType, int source, double coin, int balance) {

    }

    /**
     * 上传统计数据
     */
    @Override
    public void event(Context context, String id) {
        // Delegates with an empty label, which produces an empty parameter map.
        event(context, id, "");
    }

    @Override
    public void event(Context context, String id, String label) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // A non-empty label is stored under the event id itself, so id "open" with label
            // "home" gives {open=home}.
            if (!TextUtils.isEmpty(label))
                params.put(id, label);

            event(context, id, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String id, HashMap<String, String> params) {
        EventTracker.getInstance().trackEvent(id, params);
    }

}
