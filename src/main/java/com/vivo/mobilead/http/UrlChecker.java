/*
 * Probes whether a URL answers with a 2xx or 3xx status, as a blocking call. isUrlAvailable opens
 * the connection through openConnection, which adds the HTTPS setup from WebCallback, then sends a
 * request carrying the SDK client info as a request property and logs the status. Every Exception
 * from that work is caught, logged and turns into false. Anything thrown outside those handlers
 * escapes only after the connection has been disconnected.
 */
package com.vivo.mobilead.http;

import android.content.Context;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkConfig;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class UrlChecker extends BaseRequestTask {
    public boolean isUrlAvailable(String url) {
        Context context = AdManager2.getInstance().getContext();
        boolean available = false;
        // A restricted network gives false without any attempt; when no context is available this
        // check is skipped and the request is still tried.
        if (context != null && NetworkUtil.isNetworkRestricted(AdManager2.getInstance().getContext())) {
            return false;
        }
        HttpURLConnection connection = null;
        Exception failure = null;
        try {
            try {
                connection = openConnection(new URL(url));
                // Both timeouts are 10000 ms, so an unresponsive host can block the caller for
                // about 10 s to connect plus 10 s to read.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // No body is sent and caching is off, so the status is not served from a local
                // cache.
                connection.setDoOutput(false);
                connection.setUseCaches(false);
                connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 207));
                connection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 212),
                        SdkConfig.getInstance().getClientInfo());
                // getResponseCode sends the request and waits for the status line; a failure here
                // goes to the catch blocks below and leaves available false.
                int responseCode = connection.getResponseCode();
                LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 13),
                        StringDecryptor.decryptString(new byte[]{}, 32) + responseCode);
                // 2xx and 3xx responses count as reachable
                available = responseCode >= 200 && responseCode <= 399;
            } catch (EOFException e) {
                failure = e;
                LogUtils.error(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 143), e);
            } catch (IOException e) {
                failure = e;
                LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 37),
                        StringDecryptor.decryptString(new byte[]{}, 156), e);
            } catch (Exception e) {
                failure = e;
                LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 62), e);
            }
        } catch (Throwable e) {
            // Release the connection before propagating anything that was not handled above
            try {
                IoUtils.close(new Closeable[]{null});
                IoUtils.close(new Closeable[]{null});
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception closeError) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 24) + closeError);
            }
            throw e;
        }
        // Normal cleanup after success or a caught exception; the recorded failure only chooses
        // which message a close error is logged with and never changes the returned value.
        try {
            IoUtils.close(new Closeable[]{null});
            IoUtils.close(new Closeable[]{null});
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception closeError) {
            if (failure instanceof EOFException) {
                LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 158),
                        StringDecoder.decode(new byte[]{}, 214) + closeError);
            } else if (failure instanceof IOException) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 89) + closeError);
            } else if (failure != null) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 254),
                        StringDecryptor.decryptString(new byte[]{}, 60) + closeError);
            } else {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 16),
                        StringDecryptor.decryptString(new byte[]{}, 47) + closeError);
            }
        }
        return available;
    }

    /**
     * Only HTTPS connections get WebCallback.setupHttps; plain HTTP connections are returned as
     * opened.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            WebCallback.setupHttps((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }
}
