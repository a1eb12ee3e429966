/*
 * Carries a recharge request: app id, uid and ext info are fixed at construction, and transNo is
 * set afterwards. toMapParams writes all four under keys matching the field names, with a null
 * transNo if none has been set.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoRechargeInfo {
    private final String appId;
    private final String uid;
    private final String extInfo;
    private String transNo;

    public VivoRechargeInfo(String appId, String uid, String extInfo) {
        this.appId = appId;
        this.uid = uid;
        this.extInfo = extInfo;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("uid", uid);
        map.put("extInfo", extInfo);
        map.put("transNo", transNo);
        return map;
    }
}
