/*
 * Carries one pay order from the game to the SDK client. Builder fills the fields the game
 * supplies, and setters cover values filled in later: extUid, transNo, uid, token and the withhold
 * and push flags. toMapParams flattens everything into string pairs, and unitConvert rewrites the
 * amount in place. getCallbackKey picks which order number identifies the pay.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String uid;
    private String token;
    private String accessOpenid;
    private String cpAgreementNo;
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Extra pairs from appendExtParams; toMapParams adds them last, so they replace any standard
     * key of the same name, such as "uid".
     */
    private final Map<String, String> extraMap = new HashMap<String, String>();

    /**
     * Private, so Builder is the only way to get an instance.
     */
    private VivoPayInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public Map<String, String> getExtraMap() {
        // Returns the live map, so a caller's changes show up in later toMapParams calls.
        return extraMap;
    }

    /** An order that expires needs a store client that knows order expiry. */
    public boolean hasSecondNum() {
        // An expireTime of "" counts as none, the same as null.
        return !TextUtils.isEmpty(expireTime);
    }

    /** The key the pay callback waits under: the game's order number when the SDK pushes the order, else the store's. */
    public String getCallbackKey() {
        // For example, with cpOrderNo "A1", transNo "T9" and pushBySdk false, the key is "T9".
        // transNo may still be null here if it has not been set yet.
        return pushBySdk ? cpOrderNo : transNo;
    }

    /** Older store clients take the amount in yuan: the amount in fen is turned into yuan. */
    public void unitConvert() {
        if (TextUtils.isEmpty(orderAmount)) {
            return;
        }
        try {
            // "1234" becomes "12.34" and "5" becomes "0.05". setScale(2) without a rounding mode
            // throws for "1.5" (0.015), and the catch leaves that value unchanged. The change is
            // not idempotent: a second call turns "12.00" into "0.12", so call it only once per
            // order.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).setScale(2).toPlainString();
        } catch (NumberFormatException | ArithmeticException e) {
            // not a whole amount in fen: left as given
        }
    }

    public Map<String, String> toMapParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        // Keys don't all follow field names: cpOrderNo goes out as "cpOrderNumber" and extUid as
        // "extuid". Unset fields are stored as null values.
        map.put("cpOrderNumber", cpOrderNo);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        map.put("extuid", extUid);
        map.put("notifyUrl", notifyUrl);
        map.put("expireTime", expireTime);
        map.put("extInfo", extInfo);
        map.put("transNo", transNo);
        map.put("uid", uid);
        map.put("token", token);
        map.put("accessOpenid", accessOpenid);
        map.put("cpAgreementNo", cpAgreementNo);
        // The two flags are sent as "true" or "false".
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        map.putAll(extraMap);
        return map;
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        /**
         * The builder holds one instance, and build returns that same object. Setters called after
         * build still change it, and two builds give one shared object.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
