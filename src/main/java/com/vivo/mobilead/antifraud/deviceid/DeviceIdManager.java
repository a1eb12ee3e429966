/*
 * Gets a device identifier for the SDK, either locally or from a server. A lazily created
 * singleton holds a response callback, a DeviceIdRequest that uses the manager itself as both
 * flags and app-id provider, and a polling task. startPolling runs that task, which may repost
 * itself each second before posting the token from getFlags through HttpClient. A reply with
 * status 1100 goes to parseResponse, which stores the id, updates retry limits and notifies the
 * server-id callback, while failures are mapped to negative error codes. getDeviceId answers
 * synchronously from memory, a store, a cached system id or a fresh read, and falls back to
 * encoded crash reports.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.crash.ContextHolder;
import com.vivo.mobilead.antifraud.crash.CrashConfig;
import com.vivo.mobilead.antifraud.crash.CrashReporter;
import com.vivo.mobilead.antifraud.crash.ReportConfig;
import com.vivo.mobilead.antifraud.crash.retry.RetryConfig;
import com.vivo.mobilead.antifraud.crash.store.ResponseStore;
import com.vivo.mobilead.antifraud.device.DeviceState;
import com.vivo.mobilead.antifraud.http.HttpClient;
import com.vivo.mobilead.antifraud.http.HttpRequest;
import com.vivo.mobilead.antifraud.util.FileUtils2;
import com.vivo.mobilead.antifraud.util.StringCodec;
import com.vivo.mobilead.antifraud.looper.LooperManager;
import com.vivo.mobilead.antifraud.looper.LooperTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class DeviceIdManager implements FlagsProvider, AppIdProvider {
    /**
     * Codes passed to the server-id callback's onError: -1 for HTTP-layer codes 0 or 1, -2 for 2
     * or 3, and -3 for any other code. CODE_NONE is also the default for absent retry fields.
     */
    private static final int CODE_NONE = -1;
    private static final int CODE_PARTIAL = -2;
    private static final int CODE_FAILED = -3;
    private static int CODE_OTHER = -4;
    private static final String NO_TOKEN = null;
    /**
     * Counts how many times the poll task has reposted itself in the current cycle.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private DeviceIdRequest request;
    private LooperTask pollTask;
    private HttpClient.ResponseCallback<Object> responseCallback;

    private DeviceIdManager() {

        // Built with arguments true and 2; body, url, retries, maxRetries and noRetry come from
        // the inherited params.
        responseCallback = new HttpClient.ResponseCallback<Object>(true, 2) {
            @Override
            public final boolean onFailure(String s, int code) {
                // With retries 0 and maxRetries 2, the check 1 < 2 holds, so the body is rebuilt
                // from a freshly read system id. At retries 1 the check is 2 < 2, so the body
                // stays as it was.
                if (code == 1902) {
                    // Rebuild the request body before the next retry
                    if (params.retries + 1 < params.maxRetries) {
                        boolean secure = VivoAntiFraud.option.isSecure();
                        String systemId = SystemIdReader.getInstance().readId(secure ? 1 : 0);
                        params.body = systemId.getBytes();
                    }
                }
                // The superclass decides whether this failure is final. Only then is the last body
                // saved with its url in ResponseStore and the callback told; for example, code 3
                // gives -2 and code 500 gives -3.
                boolean superResult = super.onFailure(s, code);
                if (superResult) {
                    ResponseStore.getInstance().saveResponse(new String(params.body), params.url);
                    int innerErrorCode = CODE_FAILED;
                    if (code == 0 || code == 1) {
                        innerErrorCode = CODE_NONE;
                    } else if (code == 2 || code == 3) {
                        innerErrorCode = CODE_PARTIAL;
                    }

                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(innerErrorCode);
                    }
                }
                return superResult;
            }

            @Override
            public final void onSuccess(String string) {
                try {
                    JSONObject json = new JSONObject(string);
                    // Any status other than 1100 is passed to onFailure as the code, so it takes
                    // the same retry and error-mapping path.
                    int status = json.getInt(StringDecoder.decode(new byte[]{}, 18));
                    if (status != 1100) {
                        this.onFailure("", status);
                    } else if(params.noRetry) {
                        VivoAntiFraud.getServerIdCallback().onError(CODE_FAILED);
                    } else if(!parseResponse(json)) {
                        this.onFailure("", status);
                    }
                } catch (Exception exception) {
                    return;
                }
            }
        };
        // The manager supplies both the token, through getFlags, and the app id, through getAppId,
        // for this request.
        request = new DeviceIdRequest(this, this, true, 1, responseCallback, "");
        pollTask = new LooperTask(true, 1) {
            @Override
            public final void run() {
                try {
                    ReportConfig reportConfig = CrashConfig.getInstance().getReportConfig();
                    // While a report config has a positive max count and the device is not
                    // unsupported, the task reposts itself after 1000 ms. With a max of 3, runs
                    // one to three repost, and the fourth run (count 4) falls through to send.
                    if (reportConfig != null && reportConfig.getMaxCount() > 0 && !DeviceState.isUnsupported()) {
                        int rc2 = DeviceIdManager.this.retryCount.incrementAndGet();
                        if (rc2 <= reportConfig.getMaxCount()) {
                            LooperManager.getInstance().postDelayed(this, 1, 1000L, false);
                            return;
                        }
                    }

                    // Resetting here lets the next startPolling cycle count its reposts from zero
                    // again.
                    DeviceIdManager.this.retryCount.set(0);
                    DeviceIdRequest request = DeviceIdManager.this.request;
                    boolean enabled = request.enabled;
                    if (VivoAntiFraud.option.isEnabled()) {
                        // Runs the same send sequence as DeviceIdRequest.runTask, using the
                        // request's enabled flag and priority.
                        new LooperTask(enabled, request.priority, false, 0, false) {
                            @Override
                            public final void run() {
                                try {
                                    // The token and app id are read from the providers at send
                                    // time on the looper, not when the request is built, so each
                                    // send uses current values.
                                    if(DeviceIdRequest.getProvider(request) != null) {
                                        DeviceIdRequest.setToken(request, DeviceIdRequest.getProvider(request).getFlags());
                                    }

                                    if(DeviceIdRequest.getTask(request) != null) {
                                        DeviceIdRequest.setAppId(request, DeviceIdRequest.getTask(request).getAppId());
                                    }

                                    String content = DeviceIdRequest.getToken(request);
                                    // The second argument of post depends on whether the token
                                    // contains a fixed string from StringDecryptor.
                                    boolean isStrongType = content.contains(StringDecryptor.decryptString(new byte[]{}, 13));
                                    // The token bytes, encoded with a charset name from
                                    // StringDecryptor, are posted together with the shared
                                    // responseCallback. Its onSuccess and onFailure then handle
                                    // the reply.
                                    new HttpClient()
                                            .prepare(HttpRequest.create(DeviceIdRequest.getAppId(request), VivoAntiFraud.option.getPackageName(), VivoAntiFraud.option.getChannel()))
                                            .post(DeviceIdRequest.getToken(request).getBytes(StringDecryptor.decryptString(new byte[]{}, 193)), isStrongType, null, request.callback);
                                } catch (Exception e) {
                                }
                            }
                        }.execute();
                    }
                } catch (Exception exception) {

                }
            }
        };
    }




    /**
     * Holder's static field is created on the first call, and class initialization makes that
     * happen only once.
     */
    public static DeviceIdManager getInstance() {
        return DeviceIdManager.Holder.getInstance();
    }

    /**
     * Each call starts a new thread that runs getDeviceId and passes the result, whichever branch
     * produced it, to callback.onSuccess. With a null callback the result is dropped.
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback callback, final boolean allowLimit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceId = getDeviceId();
                if (callback != null) {
                    callback.onSuccess(deviceId);
                }
            }
        }).start();
    }

    /**
     * An empty apiPath gives null, and an apiPath with a fixed prefix is returned as is. An empty
     * baseUrl is replaced by a default. A baseUrl with a second fixed prefix is joined directly to
     * apiPath. Otherwise one of two fixed prefixes, chosen by allowLimit, goes in front of baseUrl
     * plus apiPath, and a baseUrl equal to apiPath is first swapped for another fixed value.
     */
    public static String buildUrl(String baseUrl, String apiPath, boolean allowLimit) {
        if (TextUtils.isEmpty(apiPath)) {
            return null;
        } else if (apiPath.startsWith(StringDecoder.decode(new byte[]{}, 235))) {
            return apiPath;
        }

        if(TextUtils.isEmpty(baseUrl)) {
            baseUrl = StringDecoder.decode(new byte[]{}, 189);
        }

        String url = null;
        if(baseUrl.startsWith(StringDecoder.decode(new byte[]{}, 248))) {
            url = new StringBuilder().append(baseUrl).append(apiPath).toString();

        } else {
            if(baseUrl.equals(apiPath)) {
                baseUrl = StringDecryptor.decryptString(new byte[]{}, 226);
            }
            if(allowLimit) {
                url = new StringBuilder(StringDecoder.decode(new byte[]{}, 77)).append(baseUrl).append(apiPath).toString();
            } else {
                url = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 2)).append(baseUrl).append(apiPath).toString();
            }
        }
        return url;
    }

    /**
     * 校验返回结果
     **/
    public final boolean parseResponse(JSONObject json) {
        String deviceId;

        try {
            // A missing data object throws and returns false, which onSuccess treats as a failure.
            JSONObject data = json.getJSONObject(StringCodec.decode(StringDecoder.decode(new byte[]{}, 126)));
            deviceId = data.optString(StringCodec.decode(StringDecoder.decode(new byte[]{}, 203)));
            int retryTimes = data.optInt(StringDecoder.decode(new byte[]{}, 67), CODE_NONE);
            int timeout = data.optInt(StringDecryptor.decryptString(new byte[]{}, 110), CODE_NONE);
            // Limits are applied only when both fields are present and non-negative. Each field
            // defaults to -1, so if either is absent no update happens. The update also happens
            // when the id then turns out to be empty.
            if(retryTimes >= 0 && timeout >= 0) {
                RetryConfig.getInstance().setLimit(timeout, retryTimes);
            }
            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        try {
            // The id is saved before anyone is notified. ContextHolder.deviceId is set only when a
            // server-id callback exists, and the callback receives the id behind a fixed prefix.
            DeviceIdStore.getInstance().saveValue(deviceId);
            if(VivoAntiFraud.getServerIdCallback() != null) {
                ContextHolder.deviceId = deviceId;
                VivoAntiFraud.getServerIdCallback().onSuccess(new StringBuilder(StringDecoder.decode(new byte[]{}, 82)).append(deviceId).toString());
            }
            // The method returns true whether or not saving, notifying or releasing throws.
            LooperManager.release();
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Applies the same both-non-negative rule as parseResponse, but reads the fields from the
     * top-level object with different keys.
     */
    private static void applyConfig(JSONObject json) {
        int retryTimes = json.optInt(StringDecoder.decode(new byte[]{}, 106), CODE_NONE);
        int timeout = json.optInt(StringDecoder.decode(new byte[]{}, 183), CODE_NONE);
        if(retryTimes >= 0 && timeout >= 0) {
            RetryConfig.getInstance().setLimit(timeout, retryTimes);
        }
    }

    /**
     * Synchronized so that concurrent requestDeviceId threads run the lookup one at a time.
     * Sources are tried in order: the in-memory id, the stored id (copied into memory), the cached
     * system id, and then a fresh read. Each result carries its own fixed prefix.
     */
    public final synchronized String getDeviceId() {
        if(!TextUtils.isEmpty(ContextHolder.deviceId)) {
            return new StringBuilder(StringDecoder.decode(new byte[]{}, 134)).append(ContextHolder.deviceId).toString();
        }

        String deviceId = DeviceIdStore.getInstance().getPackageValue();
        if (!TextUtils.isEmpty(deviceId)) {
            ContextHolder.deviceId = deviceId;
            return new StringBuilder(StringDecoder.decode(new byte[]{}, 166)).append(ContextHolder.deviceId).toString();
        }

        deviceId = SystemIdReader.getInstance().readCachedId();
        if (!TextUtils.isEmpty(deviceId)) {
            return new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 29)).append(deviceId).toString();
        }

        // With no options there is no secure flag, so a crash report for an IllegalAccessException
        // is returned hex-encoded instead. If building the report fails, the message and the error
        // are returned Base64-encoded.
        if(VivoAntiFraud.option == null) {
            String exceptionMessage =StringCodec.decode(StringDecryptor.decryptString(new byte[]{}, 209));
            try {
                String errorMessage = CrashReporter.getInstance().buildReport(new IllegalAccessException(exceptionMessage)) ;
                return new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 103)).append(FileUtils2.encodeHex(errorMessage.getBytes())).toString();
            } catch (Exception e) {
                return new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 78)).append(android.util.Base64.encodeToString((exceptionMessage + StringDecryptor.decryptString(new byte[]{}, 133) + e).getBytes(), Base64.DEFAULT)).toString();
            }
        }

        // A fresh read uses mode 1 when secure and 0 otherwise, the same choice the 1902 retry
        // path makes.
        boolean secure = VivoAntiFraud.option.isSecure();
        String exceptionMessage = SystemIdReader.getInstance().readId(secure ? 1 : 0);
        if(!TextUtils.isEmpty(exceptionMessage)) {
            try {
                // If hex encoding fails, a crash report of that error is hex-encoded. If that also
                // fails, the second error's text is returned in Base64.
                return new StringBuilder(StringDecoder.decode(new byte[]{}, 78)).append(FileUtils2.encodeHex(exceptionMessage.getBytes())).toString();
            } catch (Exception e) {
                try {
                    String error = CrashReporter.getInstance().buildReport(e);
                    return new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 19)).append(FileUtils2.encodeHex(error.getBytes())).toString();
                } catch (Exception e2) {
                    return new StringBuilder(StringDecoder.decode(new byte[]{}, 9)).append(Base64.encodeToString(e2.toString().getBytes(), Base64.DEFAULT)).toString();
                }
            }
        } else {
            // An empty read gives a hex-encoded report built around an IllegalStateException, or
            // the IOException text in Base64.
            try {
                String report = CrashReporter.getInstance().buildReport(new IllegalStateException());
                return new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 86)).append(FileUtils2.encodeHex(report.getBytes())).toString();
            } catch(IOException e) {
                return new StringBuilder(StringDecoder.decode(new byte[]{}, 166)).append(Base64.encodeToString(e.toString().getBytes(), Base64.DEFAULT)).toString();
            }
        }
    }

    @Override
    public String getFlags() {
        ReportConfig config = CrashConfig.getInstance().getReportConfig();
        boolean limited = config == null || config.isDisabled();
        boolean secure = VivoAntiFraud.option.isSecure();
        int mode = 0;
        if(limited) {
            mode |= 2;
        }

        if(secure) {
            mode |= 1;
        }

        return SystemIdReader.getInstance().readId(mode);
    }

    /**
     * Every call executes the same pollTask instance.
     */
    public final void startPolling() {
        pollTask.execute();
    }

    @Override
    public String getAppId() {
        return VivoAntiFraud.option.getAppId();
    }

    /**
     * Initialization-on-demand holder, so the singleton is built on the first getInstance call.
     */
    public static final class Holder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager();

        private Holder() {
        }

        public static DeviceIdManager getInstance() {
            return DeviceIdManager.Holder.INSTANCE;
        }
    }

    /**
     * Carries the two providers, the token and app id they produce, and the callback used when
     * posting. Its static accessors let the enclosing class's tasks read and set the private
     * fields.
     */
    public static class DeviceIdRequest {
        private static boolean debuggable = false;
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String channel = "";
        private static int versionCode = -1;
        private static String sdkVersion = "";
        private static boolean secure = false;
        private FlagsProvider provider = null;
        public HttpClient.ResponseCallback<?> callback = null;
        public boolean enabled;
        public int priority;
        private String token = null;
        private AppIdProvider task = null;
        private String appId = null;
        private String cacheKey;

        public DeviceIdRequest(FlagsProvider provider, AppIdProvider task, boolean enabled, int priority, HttpClient.ResponseCallback<?> callback, String key) {
            this.provider = provider;
            this.task = task;
            this.enabled = true;
            this.priority = 1;
            this.callback = callback;
            this.cacheKey = key;
        }

        public DeviceIdRequest() {
        }

        public static FlagsProvider getProvider(DeviceIdRequest req) {
            return req.provider;
        }

        /**
         * Setters return the value just assigned.
         */
        public static String setToken(DeviceIdRequest req, String value) {
            return req.token = value;
        }

        public static String getToken(DeviceIdRequest req) {
            return req.token;
        }

        public static AppIdProvider getTask(DeviceIdRequest req) {
            return req.task;
        }

        public static String setAppId(DeviceIdRequest req, String value) {
            return req.appId = value;
        }

        public static String getAppId(DeviceIdRequest req) {
            return req.appId;
        }

        /**
         * Runs the same send sequence as the poll task's inner task, but the looper flag comes
         * from the argument; execute passes enabled. The send only happens while options report
         * enabled.
         */
        private void runTask(final boolean isStrongType) {
            if (VivoAntiFraud.option.isEnabled()) {
                new LooperTask(isStrongType, priority, false, 0, false) {
                    @Override
                    public final void run() {
                        try {
                            if(DeviceIdRequest.getProvider(DeviceIdRequest.this) != null) {
                                DeviceIdRequest.setToken(DeviceIdRequest.this, DeviceIdRequest.getProvider(DeviceIdRequest.this).getFlags());
                            }

                            if(DeviceIdRequest.getTask(DeviceIdRequest.this) != null) {
                                DeviceIdRequest.setAppId(DeviceIdRequest.this, DeviceIdRequest.getTask(DeviceIdRequest.this).getAppId());
                            }

                            String content = DeviceIdRequest.getToken(DeviceIdRequest.this);
                            boolean isStrongType = content.contains(StringDecryptor.decryptString(new byte[]{}, 13));
                            new HttpClient()
                                    .prepare(HttpRequest.create(DeviceIdRequest.getAppId(DeviceIdRequest.this), VivoAntiFraud.option.getPackageName(), VivoAntiFraud.option.getChannel()))
                                    .post(DeviceIdRequest.getToken(DeviceIdRequest.this).getBytes(StringDecryptor.decryptString(new byte[]{}, 193)), isStrongType, null, DeviceIdRequest.this.callback);
                        } catch (Exception e) {
                        }
                    }
                }.execute();
            }
        }

        public final void execute() {
            runTask(enabled);
        }

    }


}
