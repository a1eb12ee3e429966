/*
 * Reads five integer extras from the current sticky broadcast for one decoded action and returns
 * them under separately decoded keys. The map is empty when no context is set, no such broadcast
 * exists or any step throws.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Describe: 粘性广播信息收集
 */
public final class StickyBroadcastInfo {

    /**
     * 读取粘性广播中的整型附加值
     */
    public static Map<String, Integer> getIntExtras() {
        Map<String, Integer> extras = new HashMap<>();
        Context context = AppContextHolder.context;
        // The shared context may not be set yet; returning the empty map avoids a
        // NullPointerException.
        if (context == null) {
            return extras;
        }
        try {
            // With a null receiver nothing is registered; the call only returns the last sticky
            // Intent matching the filter, or null if none was sent.
            Intent stickyIntent = context.registerReceiver(null, new IntentFilter(StringDecryptor.decrypt(new byte[0], 67)));
            if (stickyIntent != null) {
                int firstExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[0], 67), 0);
                int secondExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt(new byte[0], 4), 0);
                // This extra defaults to 100 and the others to 0, so for those four a missing
                // extra looks the same as a real zero.
                int thirdExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt(new byte[0], 56), 100);
                int fourthExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt(new byte[0], 211), 0);
                int fifthExtra = stickyIntent.getIntExtra(StringDecryptor.decrypt(new byte[0], 25), 0);
                // Output keys are decoded apart from the extra names, so they need not equal the
                // names read above.
                extras.put(StringDecryptor.decrypt(new byte[0], 158), firstExtra);
                extras.put(StringDecryptor.decrypt(new byte[0], 82), secondExtra);
                extras.put(StringDecryptor.decrypt(new byte[0], 173), thirdExtra);
                extras.put(StringDecoder.decode(new byte[0], 118), fourthExtra);
                extras.put(StringDecoder.decode(new byte[0], 9), fifthExtra);
            }
        } catch (Exception e) {
        }
        return extras;
    }
}
