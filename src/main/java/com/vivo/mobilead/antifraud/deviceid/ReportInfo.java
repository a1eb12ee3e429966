/*
 * Holds the fields of one report as strings set one by one, and turns them into a flat JSONObject
 * in toJsonObject; nothing is checked on set, so any field may still be null when it is converted.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/** What a crash report of the anti-fraud part says: the SDK and app, the phone, the stored ids, and the stack trace. */
public class ReportInfo {
    /**
     * Fields start as null, and toJsonObject writes each unset one as "", so the output always has
     * all eleven keys.
     */
    private String appId;
    private String sdkVersion;
    private String channel;
    private String osVersion;
    private String deviceModel;
    /**
     * optionAppId and optionPosId are kept apart from appId, so a report can carry two app ids
     * that differ.
     */
    private String optionAppId;
    private String optionPosId;
    private String packageId;
    private String fileId;
    private String firstAvailableId;
    private String stackTrace;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOptionAppId(String optionAppId) {
        this.optionAppId = optionAppId;
    }

    public void setOptionPosId(String optionPosId) {
        this.optionPosId = optionPosId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFirstAvailableId(String firstAvailableId) {
        this.firstAvailableId = firstAvailableId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public JSONObject toJsonObject() {
        // A fresh object is built on each call, so it reflects the fields at that moment, and a
        // caller can change it without touching this report.
        JSONObject json = new JSONObject();
        try {
            // The null check matters: JSONObject.put with a null value removes the key rather than
            // writing a JSON null.
            json.put("appId", appId == null ? "" : appId);
            json.put("sdkVersion", sdkVersion == null ? "" : sdkVersion);
            json.put("channel", channel == null ? "" : channel);
            json.put("osVersion", osVersion == null ? "" : osVersion);
            json.put("deviceModel", deviceModel == null ? "" : deviceModel);
            json.put("optionAppId", optionAppId == null ? "" : optionAppId);
            json.put("optionPosId", optionPosId == null ? "" : optionPosId);
            json.put("packageId", packageId == null ? "" : packageId);
            json.put("fileId", fileId == null ? "" : fileId);
            json.put("firstAvailableId", firstAvailableId == null ? "" : firstAvailableId);
            json.put("stackTrace", stackTrace == null ? "" : stackTrace);
        } catch (JSONException e) {
            // put only fails for a null name or a non-finite number, which these never are
        }
        return json;
    }
}
