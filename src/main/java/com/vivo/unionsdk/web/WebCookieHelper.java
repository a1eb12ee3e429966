/*
 * Moves session and device data between the WebView CookieManager and SDK objects. syncUserCookie
 * reads a token and open id from an allowed URL's cookie. buildCommonParams wraps them with device
 * ids, model, a nonce and a signature, and setCookies writes each pair back as its own cookie.
 * reportDeviceInfo adds OS, package, version and channel values and writes them to a fixed decoded
 * URL. parseCookie splits a URL's cookie string into a map, which parseOrderCookie and
 * parseCookieDetail read into ChannelInfo and CacheEntry. The only state is held in the
 * process-wide CookieManager.
 */
package com.vivo.unionsdk.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.ChannelInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class WebCookieHelper {

	public static boolean syncUserCookie(Context context, String url) {
		// A null context, or a URL rejected by UrlChecker, returns false before any cookie is read
		// or written.
		if (context == null || !UrlChecker.isAllowedUrl(url)) {
			return false;
		}
		String cookie = CookieManager.getInstance().getCookie(url);
		if (TextUtils.isEmpty(cookie)) {
			return false;
		}
		String[] parts = cookie.split(StringDecryptor.decryptString(new byte[]{}, 143));
		String token = "";
		String openId = "";
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				// With a limit of 2, a part that has the separator twice keeps everything after
				// the first one in its value.
				String[] values = part.split(StringDecryptor.decryptString(new byte[]{}, 125), 2);
				if (values.length == 2) {
					// A later match overwrites an earlier one, so the last occurrence of each name
					// wins. Names are trimmed but values are not.
					if (TextUtils.equals(values[0].trim(), StringDecoder.decryptString(new byte[]{}, 85))) {
						token = values[1];
					} else if (TextUtils.equals(values[0].trim(), StringDecoder.decryptString(new byte[]{}, 188))) {
						openId = values[1];
					}
				}
			}
		}
		// When the URL contains the decoded marker, the cookies go to a fixed decoded URL instead
		// of the page URL.
		if (url.contains(StringDecoder.decryptString(new byte[]{}, 11))) {
			url = StringDecryptor.decryptString(new byte[]{}, 16);
		}
		HashMap<String, String> values = buildCommonParams(context, token, openId);
		setCookies(url, values);
		return true;
	}

	public static void reportDeviceInfo(Context context, String url) {
		if (context == null || !UrlChecker.isAllowedUrl(url)) {
			return;
		}
		HashMap<String, String> values = new HashMap<String, String>();
		// On success, the signed common params are already written to the page URL, so only the
		// extra fields below are added here. On failure, the common params are built with null
		// token and open id and included.
		boolean success = syncUserCookie(context, url);
		if (!success) {
			values = buildCommonParams(context, null, null);
		}
		String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
		values.put(StringDecryptor.decryptString(new byte[]{}, 21), apiLevel);
		String androidVersion = Build.VERSION.RELEASE;
		values.put(StringDecoder.decryptString(new byte[]{}, 129), androidVersion);
		String packName = context.getPackageName();
		values.put(StringDecryptor.decryptString(new byte[]{}, 240), packName);
		// A pay token is copied from the query only when the URL contains the marker and the query
		// has the key.
		if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decryptString(new byte[]{}, 66))) {
			Map<String, String> params = UrlHelpers.getUriQueryMap(url);
			if (params != null && params.containsKey(StringDecryptor.decryptString(new byte[]{}, 192))) {
				String payToken = params.get(StringDecoder.decryptString(new byte[]{}, 16));
				values.put(StringDecryptor.decryptString(new byte[]{}, 138), payToken);
			}
		}
		// This value is always "0".
		String payput = String.valueOf(0);
		values.put(StringDecryptor.decryptString(new byte[]{}, 88), payput);
		String pkgVersion = Helpers.formatPackageVersion(context);
		values.put(StringDecoder.decryptString(new byte[]{}, 52), pkgVersion);
		String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
		values.put(StringDecryptor.decryptString(new byte[]{}, 85), channelInfo);
		// The device check in Helpers chooses between two decoded OS values.
		String osType = Helpers.isVivoMobile() ? StringDecoder.decryptString(new byte[]{}, 215) : StringDecoder.decryptString(new byte[]{}, 30);
		values.put(StringDecoder.decryptString(new byte[]{}, 57), osType);
		values.put(StringDecoder.decryptString(new byte[]{}, 249), StringDecoder.decryptString(new byte[]{}, 255));
		setCookies(StringDecoder.decryptString(new byte[]{}, 42), values);
	}

	public static ChannelInfo parseOrderCookie(String url) {
		Map<String, String> map = parseCookie(url);
		String price = map.get(StringDecoder.decryptString(new byte[]{}, 164));
		String mVivoSignature = map.get(StringDecoder.decryptString(new byte[]{}, 57));
		String payPut = map.get(StringDecoder.decryptString(new byte[]{}, 255));
		// Missing keys come back from the map as null, and are passed to ChannelInfo as null.
		return new ChannelInfo(price, mVivoSignature, payPut);
	}

	public static CacheEntry parseCookieDetail(String url) {
		Map<String, String> parts = parseCookie(url);

		String title = parts.get(StringDecryptor.decryptString(new byte[]{}, 159));
		String curl = parts.get(StringDecryptor.decryptString(new byte[]{}, 192));
		String adId = parts.get(StringDecryptor.decryptString(new byte[]{}, 211));
		String category = parts.get(StringDecryptor.decryptString(new byte[]{}, 244));
		String parentId = parts.get(StringDecoder.decryptString(new byte[]{}, 243));

		String entryDetail = StringDecoder.decryptString(new byte[]{}, 171) + adId
				+ StringDecryptor.decryptString(new byte[]{}, 219) + curl
				+ StringDecoder.decryptString(new byte[]{}, 214) + category
				+ StringDecoder.decryptString(new byte[]{}, 148) + title;
		LOG.d(StringDecoder.decryptString(new byte[]{}, 69), entryDetail);

		CacheEntry entry = new CacheEntry();
		entry.setCategory(category);
		entry.setAdId(adId);
		entry.setUrl(curl);
		entry.setTitle(title);
		// Parent id is set only when it differs from the ad id. When both are null,
		// TextUtils.equals treats them as equal and the id is left unset.
		if (!TextUtils.equals(parentId, adId)) {
			entry.setParentId(parentId);
		}

		return entry;
	}

	private static HashMap<String, String> buildCommonParams(Context context, String token, String openid) {
		HashMap<String, String> params = new HashMap<String, String>();
		addDeviceIds(params, context);
		String model = Device.getProductName();
		String newModel = SdkConstants.encode(model);
		params.put(StringDecoder.decryptString(new byte[]{}, 191), newModel);
		String openid2 = SdkConstants.encode(openid);
		params.put(StringDecryptor.decryptString(new byte[]{}, 170), openid2);
		String token2 = SdkConstants.encode(token);
		params.put(StringDecoder.decryptString(new byte[]{}, 94), token2);
		// The nonce is milliseconds since boot from elapsedRealtime, so it changes on each call.
		String nonce = SdkConstants.encode(String.valueOf(SystemClock.elapsedRealtime()));
		params.put(StringDecoder.decryptString(new byte[]{}, 1), nonce);
		// The signature is computed from the map as it stands, so it covers the device ids, model,
		// open id, token and nonce but not itself. Adding a field before this line changes its
		// input.
		String authorization = UrlSigner.buildQueryString(context, params);
		params.put(StringDecryptor.decryptString(new byte[]{}, 14), authorization);

		return params;
	}

	private static Map<String, String> parseCookie(String url) {
		String cookie = CookieManager.getInstance().getCookie(url);
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(cookie)) {
			// With no cookie, an empty map is returned rather than null, so callers' lookups just
			// yield null.
			return map;
		}
		String[] parts = cookie.split(StringDecoder.decryptString(new byte[]{}, 132));
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				String[] kv = part.split(StringDecryptor.decryptString(new byte[]{}, 156), 2);
				if (kv.length == 2) {
					// Keys are trimmed and values are kept as they are. For a duplicate key, the
					// last pair wins.
					map.put(kv[0].trim(), kv[1]);
				}
			}
		}
		return map;
	}

	private static void addDeviceIds(HashMap<String, String> params, Context context) {
		int sdkInt = Build.VERSION.SDK_INT;
		// On API 28 and above, OAID is filled only for a DeviceIdInfo, and other IdInfo types get
		// an empty entry. Null ids give two empty entries.
		if (sdkInt >= 28) {
			IdInfo ids = Device.getDeviceAvalidIds(context);
			if (ids != null) {
				if (ids instanceof DeviceIdInfo) {
					String oaid = SdkConstants.encode(((DeviceIdInfo) ids).getOaid());
					params.put(StringDecryptor.decryptString(new byte[]{}, 69), oaid);
				} else {
					params.put(StringDecryptor.decryptString(new byte[]{}, 34), "");
				}
				String vaid = SdkConstants.encode(ids.getVaid());
				params.put(StringDecoder.decryptString(new byte[]{}, 160), vaid);
			} else {
				params.put(StringDecoder.decryptString(new byte[]{}, 249), "");
				params.put(StringDecryptor.decryptString(new byte[]{}, 101), "");
			}
		}
		// IMEI is added only with a non-null context, the preference flag set to true, and API
		// below 29.
		if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(StringDecoder.decryptString(new byte[]{}, 104), false) && sdkInt < 29) {
			String imei = Device.getImei(context);
			String newImei = SdkConstants.encode(imei);
			params.put(StringDecoder.decryptString(new byte[]{}, 94), newImei);
		}
	}

	private static void setCookies(final String url, Map<String, String> cookies) {
		// A null URL, or a null or empty map, writes nothing.
		if (url == null || cookies == null || cookies.size() <= 0) {
			return;
		}
		CookieManager cm = CookieManager.getInstance();
		// 为将要加载的Url设置Cookie
		cm.setAcceptCookie(true);

		Iterator<Entry<String, String>> it = cookies.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = (Entry<String, String>) it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// Each pair is a separate setCookie call: key, decoded separator, value and decoded
			// suffix.
			cm.setCookie(url, (key + StringDecoder.decryptString(new byte[]{}, 242) + value + StringDecryptor.decryptString(new byte[]{}, 158)));
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void clearAllCookies() {
		CookieManager cm = CookieManager.getInstance();
		// API 21 and above removes cookies asynchronously with no callback. Older releases use the
		// synchronous removeAllCookie. flush then persists the store.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cm.removeAllCookies(null);
		} else {
			cm.removeAllCookie();
		}
		cm.flush();
	}

	public static String getCookie2(final String url) {
		CookieManager cm = CookieManager.getInstance();
		// Returns the raw cookie string for the URL, which may be null when none is stored.
		String cookie = cm.getCookie(url);
		return cookie;
	}
}
