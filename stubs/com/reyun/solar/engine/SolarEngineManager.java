/* Stand-in for the SolarEngine attribution SDK's manager (com.reyun.solar.engine.SolarEngineManager): records each event it is given; initialises at once, with no attribution on this machine. */
package com.reyun.solar.engine;

import android.content.Context;
import android.util.Log;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SolarEngineManager {

    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    /** What was reported, one line a call, oldest first. */
    public static final List<String> reported = Collections.synchronizedList(new ArrayList<>());

    private String channel;
    private String distinctId;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    private void record(String line) {
        reported.add(line);
        Log.i("SolarEngineManager", line);
    }

    public void setChannel(String channel) {
        this.channel = channel;
        record("setChannel " + channel);
    }

    public void preInit(Context context, String appKey) {
        record("preInit " + appKey);
    }

    /**
     * Both callbacks run synchronously on the caller's thread. Attribution always fails with -1
     * and init always completes with 0, while the SDK initialises in the background and asks its
     * server for attribution.
     */
    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        distinctId = UUID.randomUUID().toString();
        record("initialize " + appKey + " " + channel);
        if (config.getOnAttributionListener() != null) {
            config.getOnAttributionListener().onAttributionFail(-1);
        }
        callback.onInitializationCompleted(0);
    }

    /** No attribution service here: none. */
    public JSONObject getAttribution() {
        return null;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void trackAppRegister(SERegisterEventModel model) {
        record("register " + model.type);
    }

    public void trackPurchase(SEPurchaseEventModel model) {
        record("purchase " + model.payAmount + " " + model.currency);
    }

    public void track(SECustomEventModel model) {
        record("track " + model.eventName);
    }
}
