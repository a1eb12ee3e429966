/*
 * Holds one ad entry: its raw link, app name, timing, version and status values, plus display and
 * tracking data that callers fill in through plain setters. The short constructor stamps the
 * current time and sets version 1, status 0 and expireTime -1, while the long one takes all six
 * values exactly as given. parseCode pulls a short code out of rawUrl and keeps it in parsedCode
 * for later calls, and toString writes every field into one labelled string for logging. The
 * static addParams appends map entries to a URL through UrlUtil and does not touch any record.
 */
package com.vivo.mobilead.data;

import android.text.TextUtils;

import com.vivo.mobilead.manager.UrlUtil;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.LogUtils;

import java.util.Map;
import java.util.Set;

import ad.sdk.util.thread.AppLog2;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class AdRecord {
    private String rawUrl;          // 原始URL
    private String parsedCode;      // 解析后编码
    private String source;          // 来源
    private String slotId;
    private int clickCount;         // 点击次数
    private int adType;
    private long timestamp;       // 存储时间戳（毫秒）

    private int version;            // 版本号（默认1）
    private int status;             // 状态（默认0）
    private String appName;         // 应用名
    private String deepLink;         // 深度链接
    private String description;     // 描述
    private long expireTime;        // 过期时间（默认-1）
    private String title;
    private String token;
    /**
     * Starts true and no method in this class assigns it again, so isEnabled reports true for
     * every record.
     */
    private boolean enabled = true; // 是否启用
    /**
     * Set only through setPosition and 0 until then.
     */
    private int position;



    /**
     * Null until setAdModel is called, since neither constructor sets it.
     */
    private AdItem2 adModel;

    /**
     * 构造函数
     *
     * @param rawUrl  原始链接
     * @param appName 应用名
     */
    public AdRecord(String rawUrl, String appName) {
        // clickCount is already 0 by Java default; the long constructor leaves it at that default
        // because it never assigns it.
        this.clickCount = 0;
        this.rawUrl = rawUrl;
        this.appName = appName;
        // Creation time in milliseconds; the long constructor takes this value from the caller
        // instead.
        this.timestamp = System.currentTimeMillis();
        this.version = 1;          // 默认版本
        this.status = 0;           // 默认状态
        this.expireTime = -1L;
    }

    /**
     * 扩展构造函数
     *
     * @param rawUrl     原始链接
     * @param appName    应用名
     * @param timestamp  存储时间戳
     * @param version    版本
     * @param status     状态
     * @param expireTime 过期时间
     */
    public AdRecord(String rawUrl, String appName, long timestamp,
                    int version, int status, long expireTime) {
        // No defaults are filled in here: version, status and expireTime are stored as passed,
        // even zero or negative values.
        this.rawUrl = rawUrl;
        this.appName = appName;
        this.timestamp = timestamp;
        this.version = version;
        this.status = status;
        this.expireTime = expireTime;
    }

    public void setPosition(int pos){
        position = pos;
    }



    public int getPosition(){
        return position;
    }


    /**
     * 解析链接中的编码
     *
     * @return 解析后的编码
     */
    public String parseCode() {
        // With no link, whatever an earlier call cached is returned unchanged, which is null if
        // parseCode never found a code.
        if (TextUtils.isEmpty(rawUrl)) return parsedCode;

        // Only links that contain the first marker string are parsed; any other link leaves
        // parsedCode at its previous value.
        if (rawUrl.contains(StringDecoder.decryptString(new byte[]{}, 91))) {
            // The code begins 6 characters after the start of the second marker, so a marker found
            // at index 10 gives startIndex 16.
            int startIndex = rawUrl.indexOf(StringDecryptor.decryptString(new byte[]{}, 184)) + 6;
            int endIndex = startIndex + 3;
            // Caps the code at 3 characters: with startIndex 16 and endIndex 19, a 19-character
            // link fails endIndex <= 18 and takes substring(16), still 3 characters, a longer link
            // takes substring(16, 19), and a shorter one yields fewer characters.
            if (endIndex > rawUrl.length() - 1) {
                parsedCode = rawUrl.substring(startIndex);
            } else {
                parsedCode = rawUrl.substring(startIndex, endIndex);
            }
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 54), StringDecoder.decryptString(new byte[]{}, 4) + parsedCode);
        }

        return parsedCode;
    }

    /**
     * 获取存储时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    /**
     * 获取深度链接
     */
    public String getDeepLink() {
        return deepLink;
    }

    public int getVersion() {
        return version;
    }

    /**
     * 获取广告模型
     */
    public AdItem2 getAdModel() {
        return adModel;
    }

    /**
     * 获取来源
     */
    public String getSource() {
        return source;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * 获取状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取过期时间
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * 获取描述，为空时返回空字符串
     */
    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    /**
     * 获取原始链接
     */
    public String getRawUrl() {
        return rawUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Fields are appended in a fixed order after labels produced by decryptString; a null
        // field prints as the text null.
        return StringDecryptor.decryptString(new byte[]{}, 249) + expireTime +
                StringDecryptor.decryptString(new byte[]{}, 218) + rawUrl +
                StringDecryptor.decryptString(new byte[]{}, 237) + timestamp +
                StringDecoder.decryptString(new byte[]{}, 118) + version +
                StringDecryptor.decryptString(new byte[]{}, 209) + status + StringDecryptor.decryptString(new byte[]{}, 34) + appName + StringDecryptor.decryptString(new byte[]{}, 133) + source +
                StringDecoder.decryptString(new byte[]{}, 107) + token +
                StringDecryptor.decryptString(new byte[]{}, 182) + slotId + StringDecryptor.decryptString(new byte[]{}, 208) + adType + StringDecoder.decryptString(new byte[]{}, 74) + clickCount
                + StringDecryptor.decryptString(new byte[]{}, 132) + parsedCode
                + StringDecoder.decryptString(new byte[]{}, 34) + description + StringDecryptor.decryptString(new byte[]{}, 75);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 添加参数
     *
     * @param url    原始链接
     * @param params 参数，值为空的跳过
     * @return 添加参数后的链接
     */
    public static String addParams(String url, Map<String, String> params) {
        // A null map returns url unchanged and logs nothing.
        if (params != null) {
            Set<String> set = params.keySet();
            for (String key : set) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) continue;
                // Each call receives the URL returned by the previous one, so parameters
                // accumulate in the order the map's key set iterates.
                url = UrlUtil.addParam(url, key, value);
            }
            // The logged JSON holds the whole map, including entries skipped above for empty
            // values.
            JSONObject jsonObject = new JSONObject(params);
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 51), jsonObject.toString());
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 248), url);
        }
        return url;
    }

    /**
     * 设置状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取点击次数
     */
    public int getClickCount() {
        return clickCount;
    }

    /**
     * 获取广告类型
     */
    public int getAdType() {
        return adType;
    }

    /**
     * 设置广告模型
     */
    public void setAdModel(AdItem2 adModel) {
        this.adModel = adModel;
    }

    /**
     * 设置点击次数
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * 设置来源
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 设置广告类型
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * 设置过期时间，时间戳
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * 获取应用名
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 设置deepLink
     */
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}
