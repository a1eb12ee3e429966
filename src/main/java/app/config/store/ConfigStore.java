/*
 * Keeps this app's key-value settings and queued analytics events in memory and mirrors them to
 * MmkvStore as JSON strings. Three maps hold the state: sessionMap takes remote or stored config
 * values, cacheMap takes a whole replacement map, and eventMap queues named events. Load methods
 * fill the maps from stored JSON, and save methods write them back. flushStoredStats hands queued
 * records to SessionManager, and reportEvent builds analytics event names for EventTracker.
 * Helpers cover gzip, reading assets, decrypting an asset config, network checks and stored
 * counters.
 */
package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.strings.EncodedStrings;
import app.cache.store.SessionManager;
import app.session.LaunchTimer;
import analytics.tracking.EventTracker;
import app.consent.config.SdkBridge;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.AssetReader;
import ad.sdk.util.thread.CodecUtil;
import ad.sdk.util.thread.HashUtil;
import ad.sdk.util.thread.MmkvStore;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class ConfigStore {
    /**
     * Config entries keyed by name; loadJsonConfig and loadStoredValues add to it, a repeated key
     * overwrites the earlier value, and saveSessionMap serializes it.
     */
    public HashMap<String, Object> sessionMap = new HashMap<>();

    /**
     * Holds only the latest map passed to setCacheMap, plus whatever loadCacheMap merges in from
     * storage.
     */
    public HashMap<String, Object> cacheMap = new HashMap<>();

    /**
     * Queued events, each keyed by name plus a millisecond timestamp, whose values are maps of
     * event fields; flushStoredStats clears it.
     */
    public HashMap<String, Map<String, Object>> eventMap = new HashMap<>();
    /**
     * Shared instance; getInstance creates it lazily on the first call.
     */
    public static ConfigStore instance;

    public static ConfigStore getInstance() {
        if (instance == null) instance = new ConfigStore();
        return instance;
    }

    public String getStoredString() {
        // Returns an empty string when nothing is stored under the key.
        return MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 155), "");
    }

    public void flushStoredStats() {
        try {
            // The stored value is expected to be one JSON object whose values are themselves JSON
            // objects, one per queued record.
            String data = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 243), "");
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = jsonObject.get(key);
                    // Turns each record into a flat map; an unparsable record yields an empty map
                    // rather than stopping the loop.
                    HashMap<String, Object> map = parseJsonToMap(value.toString());
                    // The record id is one field of the record passed through String.valueOf, so a
                    // missing field gives the id "null".
                    SessionManager.getInstance().insertRecord(String.valueOf(map.get(StringDecoder.decodeString(new byte[]{}, 128))), new JSONObject(map).toString());
                }
                // Clears the stored queue and the in-memory queue only after every record was
                // inserted; if any step throws, both stay as they were, but records already
                // inserted remain.
                MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 138), "");
                eventMap.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadStoredEvents() {
        try {
            String key = StringDecoder.decodeString(new byte[]{}, 218);
            String cacheData = MmkvStore.getString(key, "");
            if (!TextUtils.isEmpty(cacheData)) {
                AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 236), StringDecryptor.decryptString(new byte[]{}, 51) + cacheData);
                JSONObject jsonObject = new JSONObject(cacheData);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    Object v = jsonObject.get(k);
                    // Each top-level key becomes an eventMap key, and its value becomes a flat map
                    // of the record's fields.
                    HashMap<String, Object> map = parseJsonToMap(v.toString());
                    if (eventMap != null) {
                        eventMap.put(k, map);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 182), StringDecoder.decodeString(new byte[]{}, 105) + e);
        }
    }

    public boolean isEnabled() {
        return MmkvStore.getBoolean(StringDecryptor.decryptString(new byte[]{}, 136), false);
    }

    public void loadJsonConfig(String remoteConfig) {
        AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 121), StringDecoder.decodeString(new byte[]{}, 21) + remoteConfig);
        try {
            // An empty or null input skips parsing, but saveSessionMap below still runs.
            if (!TextUtils.isEmpty(remoteConfig)) {
                JSONObject jsonObject = new JSONObject(remoteConfig);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    Object v = jsonObject.get(k);
                    // New keys are merged into sessionMap rather than replacing it, so earlier
                    // entries survive unless the same key arrives again.
                    sessionMap.put(k, v);
                    AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 39), StringDecryptor.decryptString(new byte[]{}, 195) + k + StringDecoder.decodeString(new byte[]{}, 246) + v);
                }
            }
            // Persists the merged map; saveSessionMap writes nothing while sessionMap is empty.
            saveSessionMap();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logMessage(
                    StringDecryptor.decryptString(new byte[]{}, 23),
                    StringDecoder.decodeString(new byte[]{}, 28) + e
            );
        }
    }

    public void reportEvent(String eventName, final HashMap<String, String> eventMap) {
        HashMap<String, Object> map = new HashMap<>();
        // Suffix picked by the event name; it stays empty for names outside the chain below, and
        // then the event is sent under its raw name.
        String ott = "";
        if (eventName.equals(StringDecryptor.decryptString(new byte[]{}, 100))) {
            ott = StringDecryptor.decryptString(new byte[]{}, 247);
        } else if (eventName.equals(StringDecryptor.decryptString(new byte[]{}, 98))) {
            ott = StringDecryptor.decryptString(new byte[]{}, 232);
        } else if (eventName.equals(StringDecoder.decodeString(new byte[]{}, 153))) {
            ott = StringDecoder.decodeString(new byte[]{}, 61);
        } else if (eventName.equals(StringDecoder.decodeString(new byte[]{}, 155))) {
            ott = StringDecryptor.decryptString(new byte[]{}, 215);
        } else if (eventName.equals(StringDecryptor.decryptString(new byte[]{}, 215))) {
            ott = StringDecoder.decodeString(new byte[]{}, 163);
        } else if (eventName.equals(StringDecryptor.decryptString(new byte[]{}, 206))) {
            ott = StringDecoder.decodeString(new byte[]{}, 116);
        }
        // The parameter eventMap shadows the field of the same name; the loop reads only the
        // caller's string map.
        for (String key : eventMap.keySet()) {
            String keyName = StringDecryptor.decryptString(new byte[]{}, 236);
            // One key is left out of the properties sent with the event.
            if (keyName.equals(key)) {
                continue;
            }
            String value = eventMap.get(key);
            // For keys containing the marker substring, numeric text becomes an Integer, so "12"
            // is sent as 12, while "1.5" throws and is sent as the text "1.5"; empty or null
            // values skip parsing.
            if (key.contains(StringDecoder.decodeString(new byte[]{}, 28)) && !TextUtils.isEmpty(value)) {  //数字
                try {
                    int intVal = Integer.valueOf(value);
                    map.put(key, intVal);
                } catch (Exception e) {
                    map.put(key, value);
                }
            } else {
                map.put(key, value);
            }
        }
        if (ott.length() > 0) {
            String value = StringDecryptor.decryptString(new byte[]{}, 237);
            // Three event names also emit an extra event built from a prefix, one caller-supplied
            // value, a separator and the suffix.
            if (eventName.equals(value) || eventName.equals(StringDecoder.decodeString(new byte[]{}, 44)) || eventName.equals(StringDecoder.decodeString(new byte[]{}, 157))) {
                String prefix = StringDecryptor.decryptString(new byte[]{}, 36);
                String keyValue = eventMap.get(StringDecoder.decodeString(new byte[]{}, 52));
                String separator = StringDecryptor.decryptString(new byte[]{}, 242);
                EventTracker.getInstance().onEvent(prefix + keyValue + separator + ott, map);
            }
            String segment = eventMap.get(StringDecoder.decodeString(new byte[]{}, 29));
            // When the suffix contains the marker substring, a fixed segment replaces the caller's
            // value.
            if (ott.contains(StringDecoder.decodeString(new byte[]{}, 147))) {
                segment = StringDecryptor.decryptString(new byte[]{}, 211);
            }
            String head = StringDecryptor.decryptString(new byte[]{}, 81);
            String headValue = eventMap.get(StringDecryptor.decryptString(new byte[]{}, 182));
            String joiner = StringDecoder.decodeString(new byte[]{}, 224);
            String tail = StringDecryptor.decryptString(new byte[]{}, 203);
            // Built as head, a caller value, joiner, segment, tail, then suffix; a missing caller
            // value shows up as the text "null".
            String fullName = head + headValue + joiner + segment + tail + ott;
            EventTracker.getInstance().onEvent(fullName, map);
        } else {
            EventTracker.getInstance().onEvent(eventName, map);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // Starts as true, so if the lookup below throws, the method still reports a network.
        boolean hasNetwork = true;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decryptString(new byte[]{}, 58));
            if (conMgr == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
            // True only when there is an active network and it reports itself available.
            hasNetwork = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logDebug(
                    StringDecoder.decodeString(new byte[]{}, 132),
                    StringDecryptor.decryptString(new byte[]{}, 130) + e
            );
        }
        return hasNetwork;
    }

    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public void setCacheMap(Map<String, Object> cacheMap) {
        try {
            // A null or empty argument leaves the current cacheMap and storage unchanged.
            if (cacheMap != null && cacheMap.size() > 0) {
                AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 106) + cacheMap);
                if (this.cacheMap != null) {
                    // Clearing before putAll makes cacheMap an exact copy of the argument, not a
                    // merge.
                    this.cacheMap.clear();
                    this.cacheMap.putAll(cacheMap);
                    saveCacheMap();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 239) + e);
        }
    }

    public byte[] gzip(String tokenStr) {
        byte[] output = null;
        // The string is encoded with the platform default charset; its length only sizes the
        // buffer, which grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(tokenStr.getBytes().length);
        try {
            GZIPOutputStream gzipOutput = new GZIPOutputStream(out);
            gzipOutput.write(tokenStr.getBytes());
            gzipOutput.close();
            // The bytes are read only after gzipOutput.close() has written the GZIP trailer, so
            // the output is a complete stream.
            output = out.toByteArray();
            out.close();
        } catch (IOException e) {
            // On IOException the method returns null, so callers must check for it.
            e.printStackTrace();
        }
        return output;
    }

    // Decompresses GZIP data; returns null when decompression fails before the output is produced.
    public static byte[] gunzip(byte[] tokenByte) {
        InputStream in = null;
        GZIPInputStream ginzip = null;
        byte[] compressed = null;
        ByteArrayOutputStream out = null;
        try {
            in = new ByteArrayInputStream(tokenByte);
            ginzip = new GZIPInputStream(in);
            // Reads in chunks of up to 1024 bytes until read returns -1; for example, 2500
            // decompressed bytes take chunks of 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            int offset;
            out = new ByteArrayOutputStream();
            while ((offset = ginzip.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, offset);
            }
            compressed = out.toByteArray();
            out.flush();
        } catch (Throwable e) {
            // When logging fails, the streams are closed and the logging error is rethrown;
            // otherwise the streams are closed and the result so far, usually null, is returned.
            try {
                e.printStackTrace();
                AppLog2.logDebug(
                        StringDecryptor.decryptString(new byte[]{}, 163),
                        StringDecoder.decodeString(new byte[]{}, 239) + e
                );
            } catch (Throwable logError) {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (ginzip != null) {
                        ginzip.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    AppLog2.logDebug(
                            StringDecoder.decodeString(new byte[]{}, 32),
                            StringDecryptor.decryptString(new byte[]{}, 31) + closeError
                    );
                }
                throw logError;
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (ginzip != null) {
                    ginzip.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                AppLog2.logDebug(
                        StringDecryptor.decryptString(new byte[]{}, 136),
                        StringDecryptor.decryptString(new byte[]{}, 176) + closeError
                );
            }
            return compressed;
        }
        // Normal path: all three streams are closed, and a failure while closing is only logged
        // and does not discard the result.
        try {
            out.close();
            ginzip.close();
            in.close();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logDebug(
                    StringDecoder.decodeString(new byte[]{}, 208),
                    StringDecoder.decodeString(new byte[]{}, 8) + e
            );
        }

        return compressed;
    }


    public String getStoredStringOrDefault() {
        String keyName = StringDecoder.decodeString(new byte[]{}, 96);
        String storedValue = MmkvStore.getString(keyName, "");
        // Falls back to EncodedStrings.decodedText when nothing is stored or the stored value is
        // empty.
        if (TextUtils.isEmpty(storedValue)) storedValue = EncodedStrings.decodedText;
        return storedValue;
    }

    public int getStoredInt() {
        // Defaults to 30 when no value is stored.
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 72), 30);
    }

    public void updateLaunchTime() {
        // Sets the shared LaunchTimer field to the current wall-clock time in milliseconds.
        LaunchTimer.getInstance().launchTime = System.currentTimeMillis();
    }

    public void saveEvent(String name, Map<String, Object> map) {
        try {
            // A null or empty map is not queued, but the name is still logged.
            if (map != null && map.size() > 0) {
                if (eventMap != null) {
                    long emNow = System.currentTimeMillis();
                    // Suffixing the time keeps repeated events apart, so "open" at 1234 ms becomes
                    // "open1234"; two saves with the same name in the same millisecond overwrite
                    // each other.
                    eventMap.put(name + emNow, map);
                    JSONObject jsonObject = new JSONObject(eventMap);
                    // Writes the whole queue each time, so storage always reflects all of eventMap
                    // after the put.
                    MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 200), jsonObject.toString());
                }
            }
            AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 93) + name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public byte[] readAsset(String fileName, Context context) {
        byte[] tokenBytes = null;
        // A missing asset or an IOException both give null.
        if (AssetReader.hasAsset(fileName, context)) {
            try {
                InputStream is = context.getAssets().open(fileName);
                // The buffer is sized from available(), which is used here as the asset's full
                // length.
                int length = is.available();
                tokenBytes = new byte[length];
                is.read(tokenBytes);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tokenBytes;
    }

    public void loadStoredValues() {
        try {
            String key = StringDecoder.decodeString(new byte[]{}, 86);
            String cacheData = MmkvStore.getString(key, "");
            if (!TextUtils.isEmpty(cacheData)) {
                AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 81), StringDecoder.decodeString(new byte[]{}, 52) + cacheData);
                JSONObject jsonObject = new JSONObject(cacheData);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    Object v = jsonObject.get(k);
                    sessionMap.put(k, v);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logMessage(
                    StringDecryptor.decryptString(new byte[]{}, 61),
                    StringDecryptor.decryptString(new byte[]{}, 171) + e
            );
        }
    }

    /**
     * Returns a shallow map of the top-level keys; nested objects stay JSONObject values, and
     * invalid JSON gives an empty or partly filled map instead of throwing.
     */
    public final HashMap<String, Object> parseJsonToMap(final String json) {
        JSONObject jsonObject;
        String k;
        Object v;
        final HashMap<String, Object> map = new HashMap<>();
        try {
            jsonObject = new JSONObject(json);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                k = it.next();
                v = jsonObject.get(k);
                map.put(k, v);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    public void saveCacheMap() {
        // An empty map is never written, so an earlier stored value is left in place.
        if (cacheMap != null && cacheMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(cacheMap);
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 141), jsonObject.toString());
        }
    }

    public int getCacheDuration() {
        // Defaults to 60 when no value is stored.
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 104), 60);
    }

    public String getUmengDeviceId(Context context) {
        String deviceId = MmkvStore.getString(StringDecryptor.decryptString(new byte[]{}, 126), "");
        try {
            if (TextUtils.isEmpty(deviceId)) {
                // Used only when no id is cached; if the SDK also returns nothing, the method
                // returns an empty string without storing anything.
                deviceId = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(deviceId)) {
                    return "";
                }
                // Caches the fetched id so later calls can skip the SDK query.
                MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 5), deviceId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public int getLaunchCount() {
        // Defaults to 1 when no value is stored.
        return MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 190), 1);
    }

    public void saveSessionMap() {
        if (sessionMap != null && sessionMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(sessionMap);
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 6), jsonObject.toString());
        }
    }

    public String getDeviceKey() {
        String key = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 10), "");
        if (TextUtils.isEmpty(key)) {
            // The fallback key is computed on each call and is not saved back to the store.
            key = Utils.getDefaultKey(StringDecryptor.decryptString(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 9));
        }
        return key;
    }

    public void loadCacheMap() {
        try {
            String key = StringDecryptor.decryptString(new byte[]{}, 37);
            String cacheData = MmkvStore.getString(key, "");
            if (!TextUtils.isEmpty(cacheData)) {
                AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 109) + cacheData);
                JSONObject jsonObject = new JSONObject(cacheData);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    Object v = jsonObject.get(k);
                    cacheMap.put(k, v);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 149) + e);
        }
    }

    public String decodeAssetConfig(String md5) {
        // The asset file name is the hex digest of the name from Utils, not the plain name.
        String assetName = HashUtil.digestHex(Utils.getAssetName());
        String decodeStr = "";
        try {
            Context context = SdkBridge.getInstance().getContext();
            byte[] encrypted = readAsset(assetName, context);
            if (encrypted != null) {
                // Order matters: the asset is first gunzipped, then read as a string and decrypted
                // with md5 as the key.
                byte[] decompressed = gunzip(encrypted);
                // If gunzip returns null, building the String throws, and the catch below returns
                // an empty string.
                decodeStr = CodecUtil.decrypt(new String(decompressed), md5);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 104), StringDecryptor.decryptString(new byte[]{}, 71) + e);
        }
        return decodeStr;
    }

    /**
     * synchronized keeps the read, add and write as one step for callers sharing this instance; a
     * missing key starts at 0, so stored 4 plus increment 1 saves and returns 5.
     */
    public synchronized int incrementInt(String key, int increment) {
        int currentCount = MmkvStore.getInt(key, 0);
        currentCount += increment;
        MmkvStore.putInt(key, currentCount);
        return currentCount;
    }
}
