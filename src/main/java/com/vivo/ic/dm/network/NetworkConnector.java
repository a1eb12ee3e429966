/*
 * Opens a URLConnection for a URL through one shared instance, optionally overriding the Host
 * header, and turns off automatic redirects on HTTP connections so that each 3xx answer reaches
 * the caller.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** Opens the download manager's connections (of any probe type), leaving redirects to the caller. */
public class NetworkConnector {

    private static final NetworkConnector INSTANCE = new NetworkConnector();

    public static NetworkConnector getInstance() {
        return INSTANCE;
    }

    public URLConnection openConnection(URL url, String host, int type) throws IOException {
        URLConnection connection = url.openConnection();
        // A null or empty host keeps the Host header taken from the URL.
        if (host != null && !host.isEmpty()) {
            connection.setRequestProperty("Host", host);
        }
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setInstanceFollowRedirects(false);
        }
        return connection;
    }
}
