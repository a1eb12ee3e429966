/*
 * Builds the device-id request's address from the base url that DeviceIdManager.buildUrl gives for
 * the server config's request url, adding the app id, package name and channel as query
 * parameters.
 */
package com.vivo.mobilead.antifraud.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.model.ServerConfig;

/** The device-id request's address: the SDK server's (hidden) with the app's id, package and channel. */
public final class HttpRequest {
    public final String url;

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest create(String appId, String packageName, String channel) {
        String base = DeviceIdManager.buildUrl(null, ServerConfig.REQUEST_URL, false);
        // With no base url, the request carries a null url instead of a half-built one, so url can
        // be null.
        if (TextUtils.isEmpty(base)) {
            return new HttpRequest(null);
        }
        // A null argument becomes an empty parameter. For example, a null channel gives "channel="
        // in the query.
        return new HttpRequest(Uri.parse(base).buildUpon()
                .appendQueryParameter("appId", appId == null ? "" : appId)
                .appendQueryParameter("pkg", packageName == null ? "" : packageName)
                .appendQueryParameter("channel", channel == null ? "" : channel)
                .build().toString());
    }
}
