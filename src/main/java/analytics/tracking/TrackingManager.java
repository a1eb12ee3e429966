/*
 * Collects identifier values and a list of keyed records from event parameter maps, keeps them in
 * static fields and persists each change through MmkvStore; loadFromPrefs restores them.
 * handleEvent routes by event id either to a direct userId update or to saveRecordFromMap, which
 * also updates the records array in place when a key already exists. sendReport gathers the
 * non-empty values, prunes expired records once the clock is known, merges the ConfigStore session
 * map and hands the result to EventTracker. All state is static, so every instance reads and
 * writes the same values.
 */
package analytics.tracking;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.config.store.ConfigStore;
import app.sdk.base.util.common.AdRequest;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MmkvStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps user and custom values from events, persists them and attaches them to reports.
 */
public class TrackingManager {

    /**
     * Created on the first getInstance call; the constructor keeps nothing of its own, so the
     * shared state lives only in the static fields.
     */
    public static TrackingManager instance;
    /**
     * Start as empty strings so sendReport can skip unset values with isEmpty; loadFromPrefs
     * overwrites all four, using "" when nothing is stored.
     */
    public static String userId = "", sessionId = "", campaignId = "", channelId = "";
    /**
     * Array of JSONObjects, one per record key; stays null until loadFromPrefs parses a stored
     * array or saveRecordFromMap creates one.
     */
    public static JSONArray records;
    /**
     * Never reset in this class, so the expiry pass in removeExpiredRecords runs at most once
     * while the class stays loaded.
     */
    public static boolean expiredChecked = false;

    public TrackingManager() {
    }
    public static TrackingManager getInstance(){
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    /**
     * Remove expired items if exist; runs only once, after the current time is known.
     */
    public static void removeExpiredRecords() {
        // A time of 0 means the current time is not known yet; returning before setting the flag
        // lets a later call try again.
        if (AdRequest.getInstance().now().getTime() == 0 || expiredChecked){
            return;
        }
        // Set before scanning, so a failure on any item still counts as the one allowed pass.
        expiredChecked = true;

        if (null != records && records.length() > 0) {
            for (int index = 0; index < records.length(); ++index) {
                try {
                    JSONObject item = (JSONObject) records.get(index);
                    // getString on the next line throws if its field is absent; the catch below
                    // logs that and moves on to the next item.
                    if (item.has(StringDecoder.decodeString(new byte[]{}, 151))) {
                        String expireDate = item.getString(StringDecoder.decodeString(new byte[]{}, 209));
                        String[] expireValues = expireDate.split(StringDecryptor.decryptString(new byte[]{}, 195));
                        Date now = new Date(AdRequest.getInstance().now().getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decodeString(new byte[]{}, 224));
                        String nowDate = sdf.format(now);
                        String[] nowValues = nowDate.split(StringDecryptor.decryptString(new byte[]{}, 233));
                        // Compares the first three numeric fields, most significant first, and
                        // removes a record only when now is strictly later; e.g. now 5,3,10
                        // against expiry 5,3,9 removes it, while identical fields keep it.
                        if (Integer.parseInt(nowValues[0]) > Integer.parseInt(expireValues[0])
                                || (Integer.parseInt(nowValues[0]) == Integer.parseInt(expireValues[0]) && Integer.parseInt(nowValues[1]) > Integer.parseInt(expireValues[1]))
                                || (Integer.parseInt(nowValues[0]) == Integer.parseInt(expireValues[0]) && Integer.parseInt(nowValues[1]) == Integer.parseInt(expireValues[1]) && Integer.parseInt(nowValues[2]) > Integer.parseInt(expireValues[2]))) {
                            // JSONArray.remove needs API 19, so on older devices expired records
                            // stay in the array.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                records.remove(index);
                                // Removing shifts the next element into this index, so stepping
                                // back makes the loop check it instead of skipping it.
                                index -= 1;
                            }
                        }
                    }
                } catch (Throwable ex) {
                    // A non-numeric or short date part fails only this item; the remaining items
                    // are still checked.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * A null or empty value leaves the previously stored entry untouched, even though callers may
     * already have cleared the matching static field.
     */
    public static void putStringIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            MmkvStore.putString(key, value);
        }
    }

    /**
     * Stores user, custom and record values from the event params and persists them.
     * @param params
     */
    public static void saveRecordFromMap(Map<String, Object> params) {
        // The three checks below are independent, so one map can set the userId, one identifier
        // field and one record together; a non-String value throws a ClassCastException that ends
        // processing at that point but keeps the earlier updates.
        try {
            if (params.containsKey(StringDecryptor.decryptString(new byte[]{}, 176))) {
                userId = (String) params.get(StringDecryptor.decryptString(new byte[]{}, 155));
                putStringIfNotEmpty(StringDecryptor.decryptString(new byte[]{}, 31), userId);
            }
            if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 21))) {
                String tempKey = (String) params.get(StringDecoder.decodeString(new byte[]{}, 59));
                String tempValue = (String) params.get(StringDecryptor.decryptString(new byte[]{}, 186));
                // The key in the map selects which of the three fields receives the value; any
                // other key is ignored.
                if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 109), tempKey)) {
                    sessionId = tempValue;
                    putStringIfNotEmpty(StringDecryptor.decryptString(new byte[]{}, 248), sessionId);
                } else if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 235), tempKey)) {
                    campaignId = tempValue;
                    putStringIfNotEmpty(StringDecoder.decodeString(new byte[]{}, 188), campaignId);
                } else if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 190), tempKey)) {
                    channelId = tempValue;
                    putStringIfNotEmpty(StringDecoder.decodeString(new byte[]{}, 128), channelId);
                }
            }
            if (params.containsKey(StringDecryptor.decryptString(new byte[]{}, 220))) {
                String key = (String) params.get(StringDecryptor.decryptString(new byte[]{}, 42));
                // Absent optional fields are stored as empty strings, so an update can blank out a
                // value that an earlier record had.
                String value = "", type = "", module = "";
                if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 100)))
                    value = (String) params.get(StringDecoder.decodeString(new byte[]{}, 3));
                if (params.containsKey(StringDecryptor.decryptString(new byte[]{}, 213)))
                    module = (String) params.get(StringDecryptor.decryptString(new byte[]{}, 115));
                if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 178)))
                    type = (String) params.get(StringDecryptor.decryptString(new byte[]{}, 36));
                boolean appendNewRecord = true;
                // Linear search for a record whose key field equals the new key; the first match
                // is overwritten and no duplicate is appended.
                if (null != records && records.length() > 0) {
                    // an existing record with the same key is updated instead of appending a new one
                    for (int index = 0; index < records.length(); ++index) {
                        JSONObject item = (JSONObject) records.get(index);
                        if (item.has(StringDecryptor.decryptString(new byte[]{}, 108))) {
                            String current = item.getString(StringDecryptor.decryptString(new byte[]{}, 36));
                            if (TextUtils.equals(current, key)) {
                                appendNewRecord = false;
                                item.put(StringDecoder.decodeString(new byte[]{}, 171), key);
                                item.put(StringDecryptor.decryptString(new byte[]{}, 28), value);
                                item.put(StringDecryptor.decryptString(new byte[]{}, 62), module);
                                item.put(StringDecryptor.decryptString(new byte[]{}, 156), type);
                                break;
                            }
                        }
                    }
                } else {
                    // An existing but empty array is reused; only a null array is replaced.
                    if (null == records)
                        records = new JSONArray();
                }
                if (appendNewRecord) {
                    JSONObject item = new JSONObject();
                    item.put(StringDecryptor.decryptString(new byte[]{}, 47), key);
                    item.put(StringDecoder.decodeString(new byte[]{}, 203), value);
                    item.put(StringDecoder.decodeString(new byte[]{}, 183), module);
                    item.put(StringDecryptor.decryptString(new byte[]{}, 162), type);
                    records.put(item);
                }
                // The whole array is written again after every change, so the stored copy always
                // matches the in-memory list.
                putStringIfNotEmpty(StringDecoder.decodeString(new byte[]{}, 230), records.toString());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void handleEvent(String eventId, Map<String, Object> params) {
        // This check and the next one are not exclusive; each event id is tested against both.
        if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 117), eventId)) {
            if (params.containsKey(StringDecryptor.decryptString(new byte[]{}, 0))) {
                userId = (String) params.get(StringDecoder.decodeString(new byte[]{}, 145));
                putStringIfNotEmpty(StringDecryptor.decryptString(new byte[]{}, 210), userId);
            }
        }
        if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 194), eventId) ||
                TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 218), eventId)
        ) {
            // The whole map goes to saveRecordFromMap, which checks which fields are present.
            saveRecordFromMap(params);
        }
    }

    /**
     * Builds a params map from the given type, method and content.
     */
    public HashMap<String, Object> buildParams(int type, String method, String content) {
        // type is boxed to an Integer; method and content may be null, and HashMap accepts null
        // values.
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decodeString(new byte[]{}, 57), type);
        map.put(StringDecryptor.decryptString(new byte[]{}, 2), method);
        map.put(StringDecryptor.decryptString(new byte[]{}, 104), content);
        return map;
    }

    public void sendReport(int code) {
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 128), StringDecoder.decodeString(new byte[]{}, 181));
        HashMap<String, Object> valueMap = new HashMap<>();
        // The code is stored as its decimal string, e.g. 200 becomes "200".
        valueMap.put(StringDecryptor.decryptString(new byte[]{}, 63), code + "");
        if (!TextUtils.isEmpty(userId))
            valueMap.put(StringDecoder.decodeString(new byte[]{}, 95), userId);
        if (!TextUtils.isEmpty(sessionId))
            valueMap.put(StringDecoder.decodeString(new byte[]{}, 226), sessionId);
        if (!TextUtils.isEmpty(campaignId))
            valueMap.put(StringDecryptor.decryptString(new byte[]{}, 216), campaignId);
        if (!TextUtils.isEmpty(channelId))
            valueMap.put(StringDecryptor.decryptString(new byte[]{}, 60), channelId);
        if (null != records && records.length() > 0) {
            // Expired records are pruned before attaching, and the length is checked again because
            // the pass can empty the array.
            removeExpiredRecords();
            if (records.length() > 0)
                valueMap.put(StringDecryptor.decryptString(new byte[]{}, 57), records.toString());
        }
        HashMap<String, Object> sessionMap = ConfigStore.getInstance().sessionMap;
        if (null != sessionMap && sessionMap.size() > 0) {
            // Added last, so any session entry with the same key replaces a value set above.
            valueMap.putAll(sessionMap);
            AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 32) + sessionMap.size());
        }
        EventTracker.getInstance().onEvent(StringDecoder.decodeString(new byte[]{}, 71), valueMap);
    }

    public void loadFromPrefs() {
        // Stored values replace whatever the fields held, including values set before this call.
        userId = MmkvStore.getString(StringDecryptor.decryptString(new byte[]{}, 129), "");
        sessionId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 149), "");
        campaignId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 103), "");
        channelId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 151), "");
        String recordString = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 7), "");
        if (recordString.length() > 0) {
            try {
                // Only a non-empty stored string replaces records; if parsing fails, the previous
                // array stays in place.
                records = new JSONArray(recordString);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

}
