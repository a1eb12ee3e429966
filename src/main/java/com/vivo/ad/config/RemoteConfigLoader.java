/*
 * Makes a new id, stores it with the current time, then asks a content provider on a background
 * thread for configuration tied to that id. The provider's reply is a JSON string whose two
 * duration fields are passed to ConfigStore.saveTimes, while failures and absent replies are only
 * logged. startRequest returns the id at once, before the request has run.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigLoader {
    /**
     * Created on first use; its single worker runs queued requests one at a time in submission
     * order, and with a core size of zero the thread ends after 3 idle seconds.
     */
    private static ExecutorService executor;

    public static String startRequest(final Context context,
                                      final ConfigStore store,
                                      final long currentTimeMillis) {
        // Math.abs yields a non-negative decimal string for every random int except
        // Integer.MIN_VALUE, whose absolute value stays negative.
        String id = Integer.toString(Math.abs(new Random().nextInt()));
        // The id and time are stored before the request is queued, so they persist even when the
        // request later fails.
        store.saveId(id, currentTimeMillis);

        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        final String uniqueId = id;
        // The returned id does not wait for this task to run.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                requestConfig(context, uniqueId, store);
            }
        });
        return id;
    }

    /**
     * Runs the fetch on the caller's own thread, unlike startRequest.
     */
    public static void requestConfig(Context context, String uniqueId, ConfigStore store) {
        fetchFromProvider(context, uniqueId, store);
    }

    private static void fetchFromProvider(Context context, String uniqueId, ConfigStore store) {
        boolean success = false;
        try {
            // Build URI
            Uri uri = Uri.parse(StringDecryptor.decrypt(new byte[] {}, 199));

            // Build Bundle
            Bundle extra = new Bundle();
            // The id travels to the provider in the extras bundle of the call below.
            extra.putString(StringDecoder.decode(new byte[] {}, 28), uniqueId);

            // Execute call
            Bundle result = context.getContentResolver().call(
                    uri,
                    StringDecryptor.decrypt(new byte[] {}, 116),
                    null,
                    extra
            );

            // Parse response
            if (result != null) {
                // A null result bundle or an empty string skips parsing and leaves success false.
                String configData = result.getString(StringDecryptor.decrypt(new byte[] {}, 95));
                Logger.info(StringDecryptor.decrypt(new byte[] {}, 84), StringDecoder.decode(new byte[] {}, 207) + configData);

                if (!TextUtils.isEmpty(configData)) {
                    // A non-empty response counts as received, whatever happens while parsing it
                    success = true;
                    try {
                        JSONObject json = new JSONObject(configData);
                        int code = json.optInt(StringDecryptor.decrypt(new byte[] {}, 68));
                        String message = json.optString(StringDecryptor.decrypt(new byte[] {}, 35));
                        // The -1 defaults make absent fields non-positive, so saveTimes skips
                        // them; a reply holding only the first field as 3600 stores 3600 and
                        // leaves the other stored interval unchanged.
                        long cacheTimeSec = json.optLong(StringDecoder.decode(new byte[] {}, 131), -1);
                        long refreshIntervalSec = json.optLong(StringDecryptor.decrypt(new byte[] {}, 133), -1);
                        store.saveTimes(cacheTimeSec, refreshIntervalSec);
                        Logger.info(StringDecryptor.decrypt(new byte[] {}, 155),
                                StringDecryptor.decrypt(new byte[] {}, 94) + code +
                                        StringDecryptor.decrypt(new byte[] {}, 209) + message +
                                        StringDecoder.decode(new byte[] {}, 179) + cacheTimeSec +
                                        StringDecoder.decode(new byte[] {}, 51) + refreshIntervalSec);
                    } catch (JSONException e) {
                        // Malformed JSON is logged here, yet success stays true because it was set
                        // before parsing began.
                        Logger.error(StringDecryptor.decrypt(new byte[] {119, 113, 118, 80, 113, 118, 109, 99, 47, 52, 114,
                                        52, 110, 99, 117, 113, 120, 114, 80, 87, 108, 102, 113, 85, 43, 112, 47, 56, 105, 65,
                                        61, 61, 10}, 138),
                                StringDecoder.decode(new byte[] {}, 160), e);
                    }
                }
            }
        } catch (Exception e) {
            // Any other throw, for example from the content resolver call, is logged and leaves
            // success as it was.
            Logger.error(StringDecryptor.decrypt(new byte[] {}, 32), StringDecryptor.decrypt(new byte[] {}, 83), e);
        }

        // Reached whenever no non-empty reply arrived, whether or not an exception occurred.
        if (!success) {
            Logger.info(StringDecryptor.decrypt(new byte[] {}, 29), StringDecryptor.decrypt(new byte[] {}, 29));
        }
    }
}
