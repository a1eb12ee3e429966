/*
 * Holds one cached account record on top of the fields inherited from ReportParams, adding an
 * enabled flag, a session key and account credentials. Entries travel through string maps: fromMap
 * fills the two own fields and then lets ReportParams.fromMap fill the rest, and toMap writes the
 * own fields before fillMap adds the inherited ones. resolveKey and resolveValue each prefer one
 * field and fall back to another. SessionCache stores these entries keyed by getAdId.
 */
package com.vivo.sdkplugin.util;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class CacheEntry extends ReportParams {
    /**
     * Defaults to false; fromMap changes it only for a non-empty value, and toMap always writes it
     * as "1" or "0".
     */
    public boolean enabled = false;
    private String sessionKey;

    private String userName;
    private String nickname;
    private String token;
    private String authToken;
    private String password;
    private String customData;
    private String sign;
    private String pluginName;
    private String channelId;
    private String channelName;

    // the account's open id is the entry's key
    public String getOpenId() {
        return adId;
    }

    public void setOpenId(String openId) {
        this.adId = openId;
    }

    /**
     * Returns the same field as getOpenId, so the key and the open id can never differ.
     */
    public String getKey() {
        return adId;
    }

    public String getParentKey() {
        return parentId;
    }

    public String getSecondaryKey() {
        return sessionKey;
    }

    /**
     * The account id and the user name are one field; there is no separate account id to set.
     */
    public String getAccountId() {
        return userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    // the value that goes with resolveKey(): the account's token
    public String resolveValue() {
        // An empty auth token counts as absent: authToken "" with token "t1" yields "t1", and when
        // both are empty the token, possibly null, is returned.
        return !TextUtils.isEmpty(authToken) ? authToken : token;
    }

    public static CacheEntry fromMap(Map<String, String> map) {
        // A null or empty map yields null after an error log, so callers must check the result.
        if (map == null || map.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 234), StringDecryptor.decryptString(new byte[]{}, 111));
            return null;
        }

        CacheEntry entry = new CacheEntry();

        String enabledString = map.get(StringDecoder.decode(new byte[]{}, 172));
        if (!TextUtils.isEmpty(enabledString)) {
            // Only the exact string "1" enables the entry; "true" or "0" set it false, and an
            // absent or empty value keeps the default false.
            entry.setEnabled(String.valueOf(1).equals(enabledString));
        }

        String key = map.get(StringDecryptor.decryptString(new byte[]{}, 247));
        if (!TextUtils.isEmpty(key)) {
            // An empty session key is skipped, leaving the field null.
            entry.setSessionKey(key);
        }

        // Runs after the own fields, handing the same map to ReportParams.fromMap so it fills the
        // inherited fields of this entry.
        ReportParams.fromMap(map, entry);

        return entry;
    }

    public boolean isValid() {
        // Valid means a non-empty parent id; the open id is not checked.
        return !TextUtils.isEmpty(parentId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        String enabledString = String.valueOf(enabled ? 1 : 0);
        map.put(StringDecoder.decode(new byte[]{}, 242), enabledString);
        // An empty session key is left out of the map instead of being written as an empty value.
        if (!TextUtils.isEmpty(sessionKey)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 116), sessionKey);
        }

        fillMap(map);

        return map;
    }

    public String resolveKey() {
        // Prefers the parent id and falls back to the open id: parentId "p" with adId "a" gives
        // "p", while parentId "" gives "a".
        if (!TextUtils.isEmpty(parentId)) {
            return parentId;
        }

        return adId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public String toString() {
        // Only debug builds list the fields, and the credentials such as token and password stay
        // out of that string; otherwise the inherited toString is used.
        if (LOG.DEBUG) {
            String show = StringDecryptor.decryptString(new byte[]{}, 17) + adId
                    + StringDecoder.decode(new byte[]{}, 57) + parentId
                    + StringDecoder.decode(new byte[]{}, 188) + position
                    + StringDecryptor.decryptString(new byte[]{}, 75) + enabled
                    + StringDecryptor.decryptString(new byte[]{}, 204) + pkgName
                    + StringDecryptor.decryptString(new byte[]{}, 144);
            return show;
        }

        return super.toString();
    }
}
