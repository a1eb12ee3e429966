package com.channel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the pay channels report to the game's side: each channel's fee list, and the paid orders found again. */
public final class ChannelBridge {
    public static final Map<Integer, String> feeInfos = new ConcurrentHashMap<>();

    private ChannelBridge() {
    }

    /** Keeps the channel's fee list ("" while the channel is still starting). */
    public static void reportFeeInfo(int payType, String feeInfo) {
        feeInfos.put(payType, feeInfo == null ? "" : feeInfo);
    }

    /** Posts a paid order found again to the game's screens, as its fields in JSON. */
    public static void reportOrder(HashMap<String, String> order) {
        EventBus.getDefault().post(new JSONObject(order).toString());
    }
}
