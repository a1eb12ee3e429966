/*
 * Holds one ad event report and turns it into a JSON string. The constructor fills the device,
 * session, event and extra-data fields, and setup fills the ad, package, app key and version
 * fields. toJson then writes all eight fields under keys returned by the StringDecoder and
 * StringDecryptor helpers.
 */
package ad.data;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdReport {

    public String adId;
    public String packageName;
    public String appKey;
    public int versionCode;
    public String deviceId;
    public String sessionId;
    public String eventType;
    public String extraData;

    /**
     * Leaves adId, packageName and appKey null and versionCode at 0 until setup is called, so
     * toJson called before setup serializes those unset values.
     */
    public AdReport(String deviceId, String sessionId, String eventType, String extraData) {
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.eventType = eventType;
        this.extraData = extraData;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 22), versionCode);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 237), adId);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 171), packageName);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 150), appKey);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 207), deviceId);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 65), sessionId);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 222), eventType);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 184), extraData);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setup(String adId, String packageName, String appKey, int versionCode) {
        this.adId = adId;
        this.packageName = packageName;
        this.appKey = appKey;
        this.versionCode = versionCode;
    }
}
