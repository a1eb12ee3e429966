/*
 * Carries one plugin's name, version, priority, file path, package, size and enabled flag.
 * Instances are ordered by versionCode and converted to and from a JSON string. toJson and
 * fromJson swallow every exception and signal failure by returning an empty string or null, so
 * callers must check for those values. toString wraps the toJson output in fixed text.
 */
package com.vivo.unionsdk.plugin.model;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * 插件元信息，可与 JSON 字符串互相转换。
 */
public class PluginInfo implements Comparable<PluginInfo> {
    public String pluginName;
    public int versionCode;
    public int priority;
    public String filePath;
    public String pluginPackage;
    public int fileSize;
    /** 插件是否已启用 */
    public boolean enabled;

    @Override
    public int compareTo(PluginInfo another) {
        if (null == another) {
            return 1;
        }
        // Ordering uses only versionCode, and priority is ignored. For example, version 5 against
        // 3 gives 2, so this instance sorts after. A null argument returns 1, which places any
        // instance after null.
        return this.versionCode - another.versionCode;
    }

    public static String toJson(PluginInfo info) {
        JSONObject jsonObj = new JSONObject();
        // A null info throws NullPointerException on the first field read, and the catch turns
        // that into an empty string.
        try {
            jsonObj.put(StringDecryptor.decryptString(new byte[]{}, 148), info.pluginName);
            jsonObj.put(StringDecoder.decode(new byte[]{}, 109), info.versionCode);
            jsonObj.put(StringDecoder.decode(new byte[]{}, 220), info.priority);
            jsonObj.put(StringDecryptor.decryptString(new byte[]{}, 159), info.filePath);
            jsonObj.put(StringDecoder.decode(new byte[]{}, 232), info.pluginPackage);
            jsonObj.put(StringDecoder.decode(new byte[]{}, 95), info.fileSize);

            jsonObj.put(StringDecryptor.decryptString(new byte[]{}, 191), info.enabled);
            return jsonObj.toString();
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public String toString() {
        // If toJson fails, the result is just the two fixed pieces around an empty string.
        return StringDecryptor.decryptString(new byte[]{}, 39) + toJson(this)
            + StringDecoder.decode(new byte[]{}, 88);
    }

    public static PluginInfo fromJson(String json) {
        try {
            PluginInfo info = new PluginInfo();
            // A null or malformed string throws inside this block. The strict getters below also
            // throw on any missing key or wrong type, so the method returns null instead of a
            // partly filled object.
            JSONObject jsonObject = new JSONObject(json);
            info.pluginName = jsonObject.getString(StringDecryptor.decryptString(new byte[]{}, 98));
            info.versionCode = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 175));
            info.priority = jsonObject.getInt(StringDecryptor.decryptString(new byte[]{}, 237));
            info.filePath = jsonObject.getString(StringDecoder.decode(new byte[]{}, 49));
            info.pluginPackage = jsonObject.getString(StringDecryptor.decryptString(new byte[]{}, 149));
            info.fileSize = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 183));

            info.enabled = jsonObject.getBoolean(StringDecryptor.decryptString(new byte[]{}, 28));
            return info;
        } catch (Exception e) {
        }
        return null;

    }
}
