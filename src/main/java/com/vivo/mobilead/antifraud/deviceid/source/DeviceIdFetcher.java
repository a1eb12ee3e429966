/*
 * Chooses one device-identifier reader by testing the lower-cased Build.MANUFACTURER for a series
 * of substrings, then reads the identifier through that reader with a fixed timeout. The Context
 * constructor does the matching once and keeps the result in strategy. getDeviceId only delegates
 * to that stored reader, so the choice made at construction decides every later read.
 * getStickyBroadcastExtras is a separate static helper that works from ContextHolder.context
 * rather than the instance context, and it collects five integer extras from a sticky broadcast.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.crash.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DeviceIdFetcher {
    /**
     * Wait limit in milliseconds, handed to the reader's getDeviceId(long) on every call.
     */
    private static final long timeoutMillis = 150L;

    private Context context;
    /**
     * Stays null when no manufacturer key matched, when the Context was null or when the
     * no-argument constructor was used; getDeviceId then returns an empty string.
     */
    private DeviceIdStrategy strategy;

    /**
     * Leaves context and strategy null, so getDeviceId on this instance always returns an empty
     * string.
     */
    public DeviceIdFetcher() {

    }

    public DeviceIdFetcher(Context context) {
        this.context = context;
        DeviceIdStrategy selected = null;
        // Picks the strategy matching the device manufacturer
        if (context != null) {
            // The tests below are substring checks on this lower-cased name, so a key matches
            // anywhere inside it.
            String manufacturer = Build.MANUFACTURER.toLowerCase();

            // The else-if chain stops at the first hit, so if a name contains more than one key,
            // the earlier test decides the reader; with no hit, selected stays null.
            if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 142))) {
                selected = new BinderIdReader(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 107))) {
                selected = new OemDeviceIdStrategyB(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 222))) {
                selected = new OemDeviceIdStrategyC(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 110))) {
                selected = new CursorIdReader(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 80))) {
                selected = new BundleIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 57))) {
                selected = new OemDeviceIdStrategyE(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 244))) {
                selected = new OemDeviceIdStrategyF(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 155))) {
                selected = new OemDeviceIdStrategyG(context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 115))) {
                selected = new ProviderDeviceIdStrategy(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 89))) {
                selected = new ReflectDeviceIdStrategy(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 237))) {
                selected = new ServiceDeviceIdStrategy(context);
            }
        }
        // Assigned exactly once, after the chain, so the field holds either the single matching
        // reader or null.
        strategy = selected;
    }

    /**
     * Runs the same kind of manufacturer matching against this.context and returns a newly built
     * reader, or null when the context is null or nothing matches; it does not change the strategy
     * field.
     */
    private DeviceIdStrategy selectStrategy() {
        DeviceIdStrategy strategy = null;
        if (this.context != null) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();

            if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 56))) {
                strategy = new BinderIdReader(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 25))) {
                strategy = new OemDeviceIdStrategyB(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 101))) {
                strategy = new OemDeviceIdStrategyC(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 226))) {
                strategy = new CursorIdReader(this.context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 141))) {
                strategy = new BundleIdReader(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 115))) {
                strategy = new OemDeviceIdStrategyE(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 16))) {
                strategy = new OemDeviceIdStrategyF(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 32))) {
                strategy = new OemDeviceIdStrategyG(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 38))) {
                strategy = new ProviderDeviceIdStrategy(this.context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 171))) {
                strategy = new ReflectDeviceIdStrategy(this.context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 204))) {
                strategy = new ServiceDeviceIdStrategy(this.context);
            }
        }
        return strategy;
    }

    /**
     * Returns an empty map when ContextHolder.context is null, when no sticky intent exists, or
     * when any step throws, because the exception is swallowed.
     */
    public static Map<String, Integer> getStickyBroadcastExtras() {
        Map<String, Integer> map = new HashMap<String, Integer>();

        Context holderContext = ContextHolder.context;
        if (holderContext == null) {
            return map;
        }

        try {
            // A null receiver only returns the current sticky intent
            Intent stickyIntent = holderContext.registerReceiver(null, new IntentFilter(StringDecryptor.decryptString(new byte[]{}, 212)));
            if (stickyIntent == null) {
                return map;
            }
            // A missing extra reads as 0, except the third, which defaults to 100.
            int firstExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 90), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 243), 0);
            int thirdExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 85), 100);
            int fourthExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 230), 0);
            int fifthExtra = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 70), 0);
            // The puts come only after all five reads succeed, so a failure while reading leaves
            // the map empty rather than partly filled.
            map.put(StringDecoder.decodeString(new byte[]{}, 147), firstExtra);
            map.put(StringDecryptor.decryptString(new byte[]{}, 57), secondExtra);
            map.put(StringDecoder.decodeString(new byte[]{}, 154), thirdExtra);
            map.put(StringDecoder.decodeString(new byte[]{}, 59), fourthExtra);
            map.put(StringDecoder.decodeString(new byte[]{}, 159), fifthExtra);
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * With a reader present, this calls it with 150 ms; with none, it returns an empty string
     * without touching any system service.
     */
    public final String getDeviceId() {
        return strategy == null ? "" : strategy.getDeviceId(timeoutMillis);
    }
}
