/*
 * Tests whether the current network can reach a configured probe URL and caches the outcome for
 * each network identity. Two lazily created instances, of type 1 and type 2, each hold a volatile
 * state (0 none, 1 checking, 2 failed, 3 succeeded) plus the identifier of the network last
 * checked. checkNetwork marks the instance as checking, then runs probeNetwork on a worker thread
 * when called from the main looper, or inline otherwise. The result is written under the instance
 * lock and waiters are woken with notifyAll. isNetworkReachable reuses a successful result while
 * the Wi-Fi SSID or SIM-derived code is unchanged; otherwise it starts a check and waits up to
 * five seconds.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.NetworkConnector;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NetworkChecker {
    public static final String LOG_TAG = StringDecryptor.decryptString(new byte[]{}, 194);
    public static final int STATE_IDLE = 0;
    public static final int MAX_REDIRECTS = 7;
    private static final String CHECK_URL_KEY = StringDecoder.decode(new byte[]{}, 76);
    private static final String SETTING_KEY = StringDecoder.decode(new byte[]{}, 176);
    private static final int MAX_ATTEMPTS = 3;
    private static final int TIMEOUT_MS = 6000;
    /**
     * State codes held in state; checkNetwork moves it from 0 to 1 while probing, and its runnable
     * then sets 2 or 3.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    private static final int MAX_PROBE_ROUNDS = 6;
    private static final String[] RESPONSE_PATTERNS = {};
    /**
     * One instance per probe type, created on first request by getInstance and
     * getSecondaryInstance.
     */
    private static NetworkChecker primaryInstance;
    private static NetworkChecker secondaryInstance;
    /**
     * Monitor for publishing a result: the probe runnable writes state and ssid and calls
     * notifyAll on it, and isNetworkReachable waits on it.
     */
    private final Object lock = new Object();
    /**
     * Probe target. Null means it is not yet resolved. An empty string means no host was
     * configured, which makes every later probe return false without any network work.
     */
    public String probeUrl = null;
    private int type;
    /**
     * Network identifier recorded when the last probe finished; it is compared with the current
     * identifier to decide whether the cached result still applies.
     */
    private String ssid = null;
    /**
     * Volatile so that checks made outside the lock, such as in checkIfIdle and checkNetwork, see
     * the latest value.
     */
    private volatile int state = STATE_NONE;

    private NetworkChecker(int type) {
        this.type = type;
        // Reads a system property through getSystemProperty; unless it equals the expected value,
        // probeUrl is preset here and probeNetwork skips the configuration lookup.
        String stateValue = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 187));
        if (!stateValue.equals(StringDecryptor.decryptString(new byte[]{}, 125))) {
            this.probeUrl = StringDecoder.decode(new byte[]{}, 174);
        }
    }

    /**
     * Static accessors used by the anonymous runnable in checkNetwork to read and write this
     * instance's private fields.
     */
    public static int getType(NetworkChecker checker) {
        return checker.type;
    }

    public static Object getLock(NetworkChecker checker) {
        return checker.lock;
    }

    public static int getState(NetworkChecker checker) {
        return checker.state;
    }

    public static String getSsid(NetworkChecker checker) {
        return checker.ssid;
    }

    public static int setState(NetworkChecker checker, int state) {
        checker.state = state;
        return state;
    }

    public static String setSsid(NetworkChecker checker, String ssid) {
        checker.ssid = ssid;
        return ssid;
    }

    public static String resolveNetworkIdentifier(NetworkChecker checker, Context context) {
        return checker.getNetworkIdentifier(context);
    }

    public static boolean runProbe(NetworkChecker checker, Context context, int type) {
        return checker.probeNetwork(context, type);
    }

    public static NetworkChecker getInstance() {
        // Double-checked creation under the class lock, so concurrent first calls build a single
        // type-1 instance.
        if (primaryInstance == null) {
            synchronized (NetworkChecker.class) {
                if (primaryInstance == null) {
                    primaryInstance = new NetworkChecker(1);
                }
            }
        }
        return primaryInstance;
    }

    public static NetworkChecker getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (NetworkChecker.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new NetworkChecker(2);
                }
            }
        }
        return secondaryInstance;
    }

    public void checkIfIdle(Context context) {
        // Starts a check only when none has ever begun; the checker's own flow moves state only to
        // 1, 2 or 3, so later calls do nothing.
        if (this.state == 0) {
            this.checkNetwork(context);
        }

    }

    public boolean isNetworkReachable(Context context) {
        // Reports unreachable until the download manager is initialised, matching checkNetwork,
        // which also does nothing before then.
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        } else {
            String identifier = this.getNetworkIdentifier(context);
            // The cached success is reused only for the same network identity. A new SSID or SIM
            // code, a failed or pending result, or a never-recorded ssid forces a fresh check.
            if (this.ssid == null || !this.ssid.equals(identifier) || this.state != 3) {
                this.checkNetwork(context);
                synchronized (this.lock) {
                    // When checkNetwork ran inline on a background thread, the result is already
                    // set and no wait happens. From the main thread the probe runs elsewhere, so
                    // this waits at most 5000 ms for notifyAll and then reads whatever state
                    // exists, possibly still 1.
                    if (this.state != 2 && this.state != 3) {
                        try {
                            this.lock.wait(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return this.state == 3;
        }
    }

    /**
     * Returns the first run of digits within the first six characters of the SIM operator code. It
     * gives "0" when the service is missing or the code is shorter than five characters, and null
     * for a null context or an error before parsing.
     */
    private String getSimCode(Context context) {
        if (context == null) {
            return null;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 16));
                if (telephonyManager == null) {
                    return String.valueOf(0);
                }

                String simOperator = telephonyManager.getSimOperator();
                if (simOperator == null || simOperator.length() < 5) {
                    return String.valueOf(0);
                }

                StringBuilder builder = new StringBuilder();
                try {
                    int length = simOperator.length();
                    // Only the first six characters are examined; for "ab123456" the window is
                    // "ab1234".
                    if (length > 6) {
                        length = 6;
                    }

                    // Collect the leading run of digits, skipping non-digits before it
                    for (int index = 0; index < length; ++index) {
                        // Non-digits before the first digit are skipped, and the first non-digit
                        // after it ends the scan: "46a001" gives "46", "ab1234" gives "1234", and
                        // "abcdef" gives an empty string.
                        if (!Character.isDigit(simOperator.charAt(index))) {
                            if (builder.length() > 0) {
                                break;
                            }
                        } else {
                            builder.append(simOperator.charAt(index));
                        }
                    }

                    return builder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return String.valueOf(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns the SSID only when the active network has type 1 (ConnectivityManager.TYPE_WIFI);
     * any other network, a missing service or an exception gives null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        } else {
            String wifiSsid;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 214));
                if (connectivityManager == null) {
                    return null;
                }

                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || 1 != networkInfo.getType()) {
                    return null;
                }

                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 153));
                if (wifiManager == null) {
                    return null;
                }

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    return null;
                }

                wifiSsid = wifiInfo.getSSID();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return wifiSsid;
        }
    }

    /**
     * Prefers the Wi-Fi SSID and falls back to the SIM code when the SSID is null or empty;
     * isNetworkReachable compares this value with ssid.
     */
    private String getNetworkIdentifier(Context context) {
        String wifiSsid = this.getWifiSsid(context);
        return TextUtils.isEmpty(wifiSsid) ? this.getSimCode(context) : wifiSsid;
    }

    private boolean probeNetwork(Context context, int type) {
        if (this.probeUrl == null) {
            // Builds the URL once from a configuration value placed between two fixed parts. A
            // missing value stores an empty string, so later calls return false at once instead of
            // reading configuration again.
            String host = ConfigManager.getInstance().getString(StringDecryptor.decryptString(new byte[]{}, 235), (String) null);
            if (host == null) {
                this.probeUrl = "";
            } else {
                this.probeUrl = StringDecryptor.decryptString(new byte[]{}, 238) + host + StringDecoder.decode(new byte[]{}, 77);
            }
        }

        if (TextUtils.isEmpty(this.probeUrl)) {
            return false;
        } else if (type == 2) {
            return this.probeWithRedirects(type);
        } else {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 226))).getActiveNetworkInfo();
            // Type 1 refuses when the active network is mobile (type 0) and probes only on a
            // connected Wi-Fi network (type 1); having no active network also gives false.
            if (networkInfo != null && networkInfo.getType() == 0) {
                return false;
            } else if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == 1) {
                return this.probeWithRedirects(type);
            } else {
                return false;
            }
        }
    }

    // Reflective property lookup; falls back to the default when missing or empty
    private static String getSystemProperty(String key, String defaultValue) {
        // Any Throwable from the class lookup, method lookup or invocation is logged, and the
        // default is returned.
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decryptString(new byte[]{}, 131));
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, 53), String.class);
            String value = (String) method.invoke((Object) null, key);
            if (value != null && value.length() != 0) {
                defaultValue = value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Repeats the request while checkResponse throws RedirectException with a new URL or the read
     * times out. A normal return from checkResponse, including one after the redirect cap in
     * handleRedirect, ends the loop with that result.
     */
    private boolean probeWithRedirects(int type) {
        ProbeState probeState = new ProbeState();
        probeState.originalUrl = this.probeUrl;
        probeState.currentUrl = this.probeUrl;
        boolean result = false;
        boolean reachable = false;
        boolean done = false;
        int attempts = 0;

        try {
            while (!done && attempts < 10) {
                HttpURLConnection connection = null;
                try {
                    connection = this.openConnection(probeState.currentUrl, type);
                    // A null connection from NetworkConnector ends the probe immediately with
                    // false, skipping the final log.
                    if (connection == null) {
                        return false;
                    }

                    reachable = this.checkResponse(probeState, connection);
                    done = true;
                } catch (RedirectException e) {
                    VLog.i(StringDecryptor.decryptString(new byte[]{}, 250), StringDecryptor.decryptString(new byte[]{}, 85) + attempts);
                    // Redirects and timeouts share the attempts counter, so two redirects followed
                    // by one timeout already bring attempts to 3 and stop the probe.
                    ++attempts;
                } catch (SocketTimeoutException e) {
                    VLog.i(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 41) + attempts);
                    ++attempts;
                    if (attempts >= 3) {
                        done = true;
                        reachable = false;
                    }
                } finally {
                    if (connection != null) {
                        // Each iteration disconnects its own connection before the next URL is
                        // opened.
                        connection.disconnect();
                    }

                }
            }
            result = reachable;
        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, 64) + e;
            VLog.i(StringDecoder.decode(new byte[]{}, 64), message);
            e.printStackTrace();
        }

        String message = StringDecryptor.decryptString(new byte[]{}, 164) + result + StringDecryptor.decryptString(new byte[]{}, 48) + this.type;
        VLog.i(StringDecoder.decode(new byte[]{}, 106), message);
        return result;
    }

    /**
     * Opens the connection through NetworkConnector with the probe type, then applies 6000 ms
     * connect and read timeouts and two fixed request headers.
     */
    private HttpURLConnection openConnection(String url, int type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) NetworkConnector.getInstance().openConnection(new URL(url), (String) null, type);
        if (connection == null) {
            return null;
        } else {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 109));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 123), StringDecryptor.decryptString(new byte[]{}, 182));
            connection.setDoOutput(true);
            connection.setDoInput(true);
            return connection;
        }
    }

    /**
     * Returns true for a 200 or 204 whose body matches an entry of RESPONSE_PATTERNS, or when the
     * TLS peer cannot be verified. Redirect codes go to handleRedirect, which may throw
     * RedirectException. Timeouts are rethrown to the retry loop, and other I/O errors give false.
     */
    private boolean checkResponse(ProbeState probeState, HttpURLConnection connection) throws RedirectException, SocketTimeoutException {
        InputStream stream = null;
        BufferedReader reader = null;
        boolean reachable = false;
        try {
            int responseCode = connection.getResponseCode();
            VLog.d(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 69) + responseCode);

            if (responseCode == 204 || responseCode == 200) {
                stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream, StringDecoder.decode(new byte[]{}, 196)));
                StringBuilder builder = new StringBuilder();

                String line;
                // Lines are joined without separators, so the patterns see the body as a single
                // line.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                String body = builder.toString();
                VLog.d(StringDecryptor.decryptString(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 74) + body);
                if (!TextUtils.isEmpty(body)) {
                    for (String pattern : RESPONSE_PATTERNS) {
                        // Flag 2 is Pattern.CASE_INSENSITIVE; the first pattern found anywhere in
                        // the body decides success.
                        Matcher matcher = Pattern.compile(pattern, 2).matcher(body);
                        if (matcher.find()) {
                            VLog.d(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 60) + matcher.group());
                            reachable = true;
                            break;
                        }
                    }
                }
            } else if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                // Only 301, 302, 303 and 307 are followed; any other code falls through and
                // returns false.
                this.handleRedirect(probeState, connection, responseCode);
            }

            return reachable;
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecoder.decode(new byte[]{}, 7), StringDecryptor.decryptString(new byte[]{}, 84) + e);
            // An unverifiable TLS peer counts as reachable, and the normal return ends the retry
            // loop.
            return true;
        } catch (SocketTimeoutException e) {
            // Rethrown before the IOException catch below, which would otherwise absorb it, so
            // probeWithRedirects can count it toward the three-timeout limit.
            throw e;
        } catch (IOException e) {
            VLog.i(StringDecoder.decode(new byte[]{}, 200), StringDecryptor.decryptString(new byte[]{}, 160) + e);
            e.printStackTrace();
            return reachable;
        } finally {
            // Stream and reader are closed separately, each guarded, so a failure closing one does
            // not skip the other.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    // Resolves the Location header and signals the caller to retry with the new URL
    private void handleRedirect(ProbeState probeState, HttpURLConnection connection, int responseCode) throws RedirectException {
        String message = StringDecoder.decode(new byte[]{}, 63) + responseCode;
        VLog.i(StringDecoder.decode(new byte[]{}, 46), message);
        // After 7 followed redirects the response is treated as final: returning without throwing
        // makes checkResponse return false and ends the loop.
        if (probeState.redirectCount >= 7) {
            return;
        }

        String location = connection.getHeaderField(StringDecryptor.decryptString(new byte[]{}, 190));
        if (TextUtils.isEmpty(location)) {
            return;
        }

        message = StringDecryptor.decryptString(new byte[]{}, 110) + location;
        VLog.d(StringDecoder.decode(new byte[]{}, 202), message);

        try {
            location = new URI(probeState.originalUrl).resolve(new URI(location)).toString();
        } catch (URISyntaxException e) {
            // An unparsable Location is logged and treated like the cap: there is no retry, and
            // the probe returns false.
            message = StringDecryptor.decryptString(new byte[]{}, 206) + location + StringDecoder.decode(new byte[]{}, 36) + probeState.originalUrl;
            VLog.d(StringDecryptor.decryptString(new byte[]{}, 42), message);
            return;
        }

        ++probeState.redirectCount;
        probeState.currentUrl = location;
        // Throwing unwinds checkResponse back to the loop, which reopens the connection with
        // currentUrl.
        throw new RedirectException();
    }

    /**
     * Runs at most one probe at a time per instance: while state is 1, further calls only log and
     * return.
     */
    public void checkNetwork(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }

        if (this.state == 1) {
            String message = StringDecoder.decode(new byte[]{}, 222) + this.type;
            VLog.i(StringDecoder.decode(new byte[]{}, 138), message);
            return;
        }

        // Set before the runnable is scheduled, so a caller arriving meanwhile sees 1 and does not
        // start another probe.
        this.state = 1;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Probes with this instance's own type, so the primary instance probes only on
                // connected Wi-Fi and the secondary probes on any network.
                boolean reachable = NetworkChecker.runProbe(NetworkChecker.this, context, NetworkChecker.getType(NetworkChecker.this));

                synchronized (NetworkChecker.getLock(NetworkChecker.this)) {
                    // State and ssid are written together under the lock before notifyAll, so a
                    // waiter woken in isNetworkReachable sees both. The identifier is read after
                    // the probe, so it reflects the network at completion.
                    int probeState = reachable ? STATE_SUCCEEDED : STATE_FAILED;
                    setState(NetworkChecker.this, probeState);
                    setSsid(NetworkChecker.this, NetworkChecker.resolveNetworkIdentifier(NetworkChecker.this, context));

                    VLog.i(StringDecoder.decode(new byte[]{}, 46), StringDecryptor.decryptString(new byte[]{}, 229) + NetworkChecker.getSsid(NetworkChecker.this) + StringDecryptor.decryptString(new byte[]{}, 103) + NetworkChecker.getState(NetworkChecker.this));

                    NetworkChecker.getLock(NetworkChecker.this).notifyAll();
                }
            }
        };

        // On the main looper the probe is posted to ThreadManager to keep network I/O off that
        // thread; elsewhere it runs inline, and this call blocks until it finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post2(runnable, StringDecoder.decode(new byte[]{}, 90));
        } else {
            runnable.run();
        }

    }

    /**
     * Per-probe data shared by probeWithRedirects and handleRedirect: the fixed starting URL, the
     * URL to open next and the number of redirects followed.
     */
    public static class ProbeState {
        public String originalUrl;
        public String currentUrl;
        public int redirectCount;

        private ProbeState() {
        }
    }

    /**
     * Signals a followed redirect. It extends Throwable rather than Exception, so the outer catch
     * of Exception in probeWithRedirects cannot absorb it.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }
}
