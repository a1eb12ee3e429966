/*
 * Collects four device and version values through setters and turns them into one JSONObject in
 * toJson, returning null if building it fails.
 */
package com.vivo.mobilead.data;

import com.vivo.mobilead.util.LogUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class JsonParams {

    /**
     * version and platform start as empty strings, while deviceId and model start null.
     */
    private String version = "";
    private String platform = "";
    private String deviceId;
    private String model;

    /**
     * 设置版本号
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 设置平台
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * 设置设备唯一标识
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置型号
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 转JSON对象，失败时返回null
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so an unset
            // deviceId or model is left out of the result while unset version and platform appear
            // as empty strings.
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 112), deviceId);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 149), model);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 254), version);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 119), platform);
            return jsonObject;
        } catch (Exception e) {
            // The partly filled object is dropped on this path, so callers get null rather than an
            // incomplete object.
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 238),
                    StringDecryptor.decryptString(new byte[]{}, 130) + e);
        }
        return null;
    }
}
