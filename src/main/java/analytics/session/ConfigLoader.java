package analytics.session;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.bjszbu.tracking.EventTracker;

import java.util.HashMap;

import app.message.executor.ThreadPoolManager;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MmkvStore;
import ad.sdk.util.thread.StringCodec;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoader {
    public static final HashMap<String, ConfigLoader> registry = new HashMap<>();

    public static String payloadFor(ConfigLoader loader, String eventName) {
        return loader.buildPayload(eventName);
    }

    public static ConfigLoader find(String eventName) {
        return registry.get(eventName);
    }

    public static void register(String eventName, ConfigLoader loader) {
        if (!registry.containsKey(eventName)) {
            registry.put(eventName, loader);
        }
    }

    public final String buildPayload(String eventName) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, 46), Utils.getAppParam());
            json.put(StringDecoder.decode(new byte[]{}, 189), Utils.getDeviceParam());
            json.put(StringDecoder.decode(new byte[]{}, 24), Utils.getChannelParam());
            json.put(StringDecoder.decode(new byte[]{}, 74), Utils.getVersionParam());
            json.put(StringDecoder.decode(new byte[]{}, 48), Utils.getUserParam());
            json.put(StringDecoder.decode(new byte[]{}, 78), eventName);

            StringBuilder sb = new StringBuilder();
            sb.append(Utils.buildRequestUrl(StringDecoder.decode(new byte[]{}, 189),
                    StringDecryptor.decryptString(new byte[]{}, 131)));
            sb.append(StringCodec.encode(json.toString()));

            return sb.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return "";
    }

    public void loadCached(String eventName) {
        try {
            String cacheKey = StringDecoder.decode(new byte[]{}, 62) + eventName;
            String cachedData = MmkvStore.getString(cacheKey, "");
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 37), eventName + 
                StringDecryptor.decryptString(new byte[]{}, 242) + cachedData);

            JSONObject json = new JSONObject(cachedData);
            if (json.has(StringDecryptor.decryptString(new byte[]{}, 133))) {
                EventConfig config = EventConfig.find(eventName);
                if (config != null) {
                    JSONArray entries = json.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 135));
                    config.loadEntries(eventName, entries, 1);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void markFinished(String eventName) {
        EventConfig config = EventConfig.find(eventName);
        if (config != null) {
            config.notifyListener(eventName, true);
        }
    }

    public void fetchWithRetry(final String eventName) {
        final int[] attempts = {3}; // remaining attempts

        ThreadPoolManager.getInstance().executeNow(new Runnable() {
            @Override
            public void run() {
                while (attempts[0] > 0) {
                    try {
                        EventTracker.logEventWithDeviceInfo(StringDecryptor.decryptString(new byte[]{}, 229));

                        String payload = payloadFor(ConfigLoader.this, eventName);
                        HttpResponse response = HttpClientManager.getInstance().get(payload);
                        int status = response.getCode();
                        String body = response.getBody();

                        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 232),
                            eventName + StringDecryptor.decryptString(new byte[]{}, 35) + payload + 
                            StringDecryptor.decryptString(new byte[]{}, 18) + status +
                            StringDecoder.decode(new byte[]{}, 233) + body
                        );

                        if (status == 200) {
                            EventTracker.logEventWithDeviceInfo(StringDecryptor.decryptString(new byte[]{}, 158));
                            handleResponse(response, eventName);
                            break;
                        }

                        // Non-200 response
                        EventTracker.logEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 115));
                        attempts[0]--;
                        Thread.sleep(2000); // Wait before retrying

                    } catch (Throwable t) {
                        AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 186), 
                            eventName + StringDecoder.decode(new byte[]{}, 160) + t
                        );
                        markFinished(eventName);
                        t.printStackTrace();
                        break;
                    }
                }
                if (attempts[0] == 0) {
                    markFinished(eventName);
                }
            }
        });
    }

    /**
     * Handles a fetched response.
     */
    public void handleResponse(HttpResponse response, String eventName) {
        try {
            String body = response.getBody();
            JSONObject json = new JSONObject(body);

            if (!json.has(StringDecoder.decode(new byte[]{}, 98))) {
                return;
            }

            EventTracker.logEventWithDeviceInfo(StringDecryptor.decryptString(new byte[]{}, 5));

            int state = json.optInt(StringDecryptor.decryptString(new byte[]{}, 215));
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 37),
            eventName + StringDecoder.decode(new byte[]{}, 2) + state);

            if (state != 0) {
                String cacheKey = StringDecryptor.decryptString(new byte[]{}, 240) + eventName;
                MmkvStore.putString(cacheKey, body);

                EventConfig config = EventConfig.find(eventName);
                if (config != null) {
                    config.loadEntries(eventName, json.optJSONArray(StringDecoder.decode(new byte[]{}, 194)), 1);
                }
            } else {
                markFinished(eventName);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
