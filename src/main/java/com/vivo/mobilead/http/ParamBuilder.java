/*
 * Builds query strings for HTTP requests and the map of device and SDK parameters sent with them.
 * replacePlaceholders walks a map and hands each entry to appendParam, which URL-encodes it
 * through appendPair. When a value carries further pairs, appendParam parses them with parseQuery
 * and recurses back into replacePlaceholders. fillDeviceInfo fills a caller-owned map from Build,
 * DeviceInfo, SdkConfig, AdManager2 and ClockUtil, and uses checkPermissionState for a single
 * status code. filterKeys narrows a map to a list of keys, such as the one getItems returns.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.ClockUtil;
import com.vivo.mobilead.util.ConnectionState;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ParamBuilder {
    /**
     * Key list exposed by getItems. It starts empty and nothing in this class adds to it, so
     * filterKeys called with it yields an empty map.
     */
    private static String[] items = {};

    /**
     * Returns the URL unchanged when either argument is null. Entries with a null key are skipped,
     * and every other entry goes through appendParam in the map's iteration order, so with a
     * HashMap the order of appended pairs is not fixed.
     */
    public static String replacePlaceholders(String mHttpUrl, Map<String, String> params) {
        if (mHttpUrl == null || params == null) {
            return mHttpUrl;
        }

        for (Map.Entry<String, String> p : params.entrySet()) {
            String name = p.getKey();
            String value = p.getValue();

            if (name != null) {
                mHttpUrl = ParamBuilder.appendParam(mHttpUrl, name, value);
            }
        }

        // After appending, the URL is returned as is when it contains the looked-up string.
        // Otherwise only the first match of the second looked-up string is rewritten, and
        // replaceFirst treats that string as a regular expression.
        if (mHttpUrl.contains(StringDecoder.decryptString(new byte[]{}, 39))) {
            return mHttpUrl;
        }
        mHttpUrl = mHttpUrl.replaceFirst(StringDecoder.decryptString(new byte[]{}, 47),
                StringDecryptor.decryptString(new byte[]{}, 50));

        return mHttpUrl;
    }

    /**
     * Appends one pair as looked-up separator, encoded name, looked-up joiner, encoded value. A
     * null name returns the URL untouched. If encoding throws, the stack trace is printed and the
     * raw text is used, so a failed encode never drops the pair.
     */
    private static String appendPair(String url, String name, String value) {
        if (name == null) {
            return url;
        }

        try {
            name = URLEncoder.encode(name, StringDecoder.decryptString(new byte[]{}, 120));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecryptor.decryptString(new byte[]{}, 116));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url + StringDecryptor.decryptString(new byte[]{}, 114) + name
                + StringDecoder.decryptString(new byte[]{}, 234) + value;
    }

    /**
     * Collects every match of the looked-up pattern in the query, with group 1 as key and group 2
     * as value. A later match with the same key overwrites the earlier one, and a null, empty or
     * blank query gives an empty map.
     */
    private static Map<String, String> parseQuery(final String query) {
        final Map<String, String> kv = new HashMap<String, String>();
        if (query != null && query.trim().length() > 0) {
            final Matcher matcher = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 21))
                    .matcher(query);
            while (matcher.find()) {
                kv.put(matcher.group(1), matcher.group(2));
            }
        }
        return kv;
    }

    /**
     * An empty or null name leaves the URL unchanged. A non-blank value is split with a looked-up
     * pattern. A single resulting part, or a null or blank value, is appended as one plain pair.
     */
    public static String appendParam(String url, final String name, final String value) {
        if (TextUtils.isEmpty(name)) {
            return url;
        }

        String[] parts = null;
        if (value != null && value.trim().length() > 0) {
            parts = value.split(StringDecryptor.decryptString(new byte[]{}, 209));
        }
        if (parts != null && parts.length > 1 ) {
            // the value carries further query parameters after its first part
            url = appendPair(url, name, parts[0]);
            // The remainder starts after the first part plus one more character, which lines up
            // with the split point only when the separator match is one character long. Those
            // pairs are then appended through replacePlaceholders, which calls appendParam again
            // for each.
            Map<String, String> pairs = parseQuery(value.substring(parts[0].length() + 1));
            url = ParamBuilder.replacePlaceholders(url, pairs);

            return url;
        }else {
            return appendPair(url, name, value);
        }
        
    }

    /**
     * fill common and device information into params.
     *
     * @param params
     */
    public static void fillDeviceInfo(Map<String, String> params) {
        // A null map is ignored. Otherwise entries are put into the caller's map, replacing any
        // earlier values under the same keys.
        if (params == null) {
            return;
        }

        // The whole fill sits in one try block. An exception from any source prints its stack
        // trace and stops filling, leaving only the entries already put.
        try {
            params.put(StringDecoder.decryptString(new byte[]{}, 185), urlEncode(Build.VERSION.RELEASE));
            params.put(StringDecryptor.decryptString(new byte[]{}, 103),
                    urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecryptor.decryptString(new byte[]{}, 157), urlEncode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decryptString(new byte[]{}, 190), urlEncode(String.valueOf(System
                            .currentTimeMillis())));
            // get system product name
            params.put(StringDecoder.decryptString(new byte[]{}, 140), SystemUtils.getProductName());

            // get context
            Context context = AdManager2.getInstance().getContext();
            // Screen, model, network, carrier, identifier, locale and permission-state entries
            // need a Context. When AdManager2 has none, they are absent from the map.
            if (context != null) {

                // get Width
                params.put(StringDecryptor.decryptString(new byte[]{}, 67),
                        urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenWidth())));
                // get Height
                params.put(StringDecoder.decryptString(new byte[]{}, 34),
                        urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenHeight())));
                // get model
                params.put(StringDecoder.decryptString(new byte[]{}, 182),
                        urlEncode(DeviceInfo.getInstance(context).getModel()));
                // get density value
                params.put(StringDecryptor.decryptString(new byte[]{}, 41),
                        String.valueOf(DeviceInfo.getInstance(context).getDensity()));
                // get netType
                params.put(StringDecryptor.decryptString(new byte[]{}, 201),
                        String.valueOf(DeviceInfo.getInstance(context).getNetType()));
                // get detail net type
                String net = urlEncode(
                        String.valueOf(NetworkUtil.getDetailNetType(AdManager2.getInstance().getContext())));
                params.put(StringDecryptor.decryptString(new byte[]{}, 118), net);
                // get carrier
                params.put(StringDecryptor.decryptString(new byte[]{}, 62),
                        urlEncode(DeviceInfo.getInstance(context).getCarrier()));

                //get package name
                params.put(StringDecryptor.decryptString(new byte[]{}, 34), SdkConfig.getInstance().getPackageName());
                // get oaid and vaid only if they are not empty
                String oaid = DeviceInfo.getInstance(context).getOaid();
                // The oaid and vaid entries are added only when non-empty, so readers of the map
                // must not assume those keys exist.
                if (!TextUtils.isEmpty(oaid)) {
                    params.put(StringDecoder.decryptString(new byte[]{}, 150), urlEncode(oaid));
                }
                String vaid = SdkConfig.getInstance().getVaid();
                if (!TextUtils.isEmpty(vaid)) {
                    params.put(StringDecoder.decryptString(new byte[]{}, 192), urlEncode(vaid));
                }

                // get userAgent
                params.put(StringDecoder.decryptString(new byte[]{}, 182),
                        DeviceInfo.getInstance(context).getUserAgent());
                params.put(StringDecoder.decryptString(new byte[]{}, 103),
                        String.valueOf(DeviceInfo.getInstance(context).getHeightInfo()));
                params.put(StringDecoder.decryptString(new byte[]{}, 63),
                        String.valueOf(DeviceInfo.getInstance(context).getAppSign()));
                // get locale
                params.put(StringDecryptor.decryptString(new byte[]{}, 102),
                        DeviceInfo.getInstance(context).getLocale());
                //get permissionState
                params.put(StringDecoder.decryptString(new byte[]{}, 41), String.valueOf(checkPermissionState(context)));
            }

            // get sdk version
            params.put(StringDecryptor.decryptString(new byte[]{}, 173), String.valueOf(6244));
            params.put(StringDecryptor.decryptString(new byte[]{}, 228),
                    StringDecoder.decryptString(new byte[]{}, 207));
            // get platform type
            params.put(StringDecryptor.decryptString(new byte[]{}, 68), String.valueOf(3));
            params.put(StringDecryptor.decryptString(new byte[]{}, 126),
                    StringDecoder.decryptString(new byte[]{}, 5));
            // get applicationId
            params.put(StringDecryptor.decryptString(new byte[]{}, 114),
                    urlEncode(String.valueOf(AdManager2.getInstance().getAppId())));

            // get androidID
            String androidId = "";
            // permission is assigned and read only inside the fallback branch below, and only when
            // a Context exists.
            int permission;
            if (context != null) {
                androidId = SdkConfig.getInstance().getAndroidId();
            }
            // When SdkConfig gives an empty Android id, or one equal to the looked-up string, the
            // value from ConfigManager is used instead, and only this path adds a permission flag.
            // With a null context androidId stays empty here, so the ConfigManager value is always
            // taken.
            if (TextUtils.isEmpty(androidId) || StringDecryptor.decryptString(new byte[]{}, 249).equals(androidId)) {
                androidId = ConfigManager.getInstance().getAndroidId();
                if (context != null) {
                    // From API 23 checkSelfPermission is used. Older releases use checkPermission
                    // with this process's pid and uid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permission = context.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 229));
                    } else {
                        permission = context.checkPermission(
                                StringDecryptor.decryptString(new byte[]{}, 237), android.os.Process.myPid
                                        (), android.os.Process
                                        .myUid());
                    }
                    // Maps the check to 1 when PERMISSION_GRANTED and to 0 for any other result.
                    int flag = permission == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    params.put(StringDecoder.decryptString(new byte[]{}, 251), String.valueOf(flag));
                }
            }

            params.put(StringDecryptor.decryptString(new byte[]{}, 124), urlEncode(androidId));
            params.put(StringDecryptor.decryptString(new byte[]{}, 12),
                    urlEncode(SdkConfig.getInstance().getTimeInfo()));
            // get long system time
            if (ClockUtil.getSystemTime() != 0) {
                params.put(StringDecoder.decryptString(new byte[]{}, 132),
                        String.valueOf(ClockUtil.getSystemTime()));
            }

            // get wv user agent
            String wvUa = SdkConfig.getInstance().getWebViewUserAgent();
            if (!TextUtils.isEmpty(wvUa)) {
                params.put(StringDecryptor.decryptString(new byte[]{}, 185), wvUa);
            }
            String monitorUrl = SdkConfig.getInstance().getMonitorUrl();
            // The monitor URL is sent encoded only when set. The monitor state accompanies it only
            // when a Context is also available.
            if (!TextUtils.isEmpty(monitorUrl)) {
                params.put(StringDecryptor.decryptString(new byte[]{}, 120), urlEncode(monitorUrl));
                if (context != null) {
                    params.put(StringDecoder.decryptString(new byte[]{}, 61), String.valueOf(DeviceInfo.getInstance(context)
                            .getMonitorState()));
                }
            }
            params.put(StringDecoder.decryptString(new byte[]{}, 161), SdkConfig.getInstance().getClientInfo());
            params.put(StringDecoder.decryptString(new byte[]{}, 209), SdkConfig.getInstance().getTraceInfo());
            params.put(StringDecryptor.decryptString(new byte[]{}, 143), SdkConfig.getInstance().getExtraInfo());
            params.put(StringDecryptor.decryptString(new byte[]{}, 245),
                    String.valueOf(SdkConfig.getInstance().getExtraState()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL-encodes with the looked-up charset. Any exception, such as one from a null input, is
     * swallowed and the input is returned unchanged.
     */
    private static String urlEncode(String value){
        try {
            value = URLEncoder.encode(value, StringDecryptor.decryptString(new byte[]{}, 170));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns a new map holding only those keys of origins that are listed in items, together with
     * their values; listed keys absent from origins are skipped. For example, origins {a=1, b=2}
     * and items [a, c] give {a=1}.
     */
    public static Map<String, String> filterKeys(Map<String, String> origins, String[] items) {
        Map<String, String> filtered = new HashMap<String, String>();

        if (origins == null || origins.isEmpty()) {
            return filtered;
        }

        // A null or empty key list yields an empty map rather than a copy of origins.
        if (items == null || items.length <= 0) {
            return filtered;
        }

        for (String item : items) {
            if (origins.containsKey(item)) {
                filtered.put(item, origins.get(item));
            }
        }
        return filtered;
    }

    public static String[] getItems() {
        return items;
    }
    

    /**
     * Returns a status code from 0 to 7 for the first condition that holds, checked in this order.
     * Wifi-only mode without wifi gives 0. Both permission checks denied on API 23 or above gives
     * 1. No network gives 2. Empty media info gives 3. mediaState 4 gives 4. mediaState 5 or 6
     * while stateUpdated is set gives that state, and anything else gives 7.
     */
    private static int checkPermissionState(Context context) {
        int state;

        if (SdkConfig.getInstance().isWifiOnly() && !SdkConfig.getInstance().isWifiConnected()) {
            LogUtils.log(StringDecoder.decryptString(new byte[]{}, 181), StringDecoder.decryptString(new byte[]{}, 197));
            state = 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(StringDecryptor.decryptString(new byte[]{}, 107)) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 118)) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.log(StringDecoder.decryptString(new byte[]{}, 161), StringDecryptor.decryptString(new byte[]{}, 88));
            state = 1;
        } else if (ConnectionState.hasNoNetwork(context)) {

            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 47), StringDecoder.decryptString(new byte[]{}, 96));
            state = 2;
        } else if (ConnectionState.getMediaInfo(context).isEmpty()) {

            LogUtils.log(StringDecoder.decryptString(new byte[]{}, 78), StringDecryptor.decryptString(new byte[]{}, 4));
            state = 3;
        } else if (4 == ConnectionState.mediaState) {

            LogUtils.log(StringDecoder.decryptString(new byte[]{}, 210), StringDecoder.decryptString(new byte[]{}, 141));
            state = 4;
        } else if ((5 == ConnectionState.mediaState || 6 == ConnectionState.mediaState) && ConnectionState.stateUpdated) {
            // report this state only once
            ConnectionState.stateUpdated = false;

            LogUtils.log(StringDecoder.decryptString(new byte[]{}, 32), 5 == ConnectionState.mediaState ? StringDecoder.decryptString(new byte[]{}, 59) : StringDecryptor.decryptString(new byte[]{}, 211));
            // Because stateUpdated is cleared just above, a mediaState of 5 or 6 is returned once
            // per update. For example, with mediaState 5 and stateUpdated true, the first call
            // returns 5 and the next returns 7, provided no earlier condition holds.
            state = ConnectionState.mediaState;
        } else {
            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 16), StringDecryptor.decryptString(new byte[]{}, 236));
            state = 7;
        }
        return state;
    }
}
