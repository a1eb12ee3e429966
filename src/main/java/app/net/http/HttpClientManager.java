/*
 * Runs HTTP GET and POST calls through one shared OkHttpClient, held by a lazily created
 * singleton. Synchronous methods block and return an HttpResponse. Async methods enqueue the call
 * and report to a ResponseCallback from OkHttp's callback thread. Each POST variant picks a media
 * type and then goes through postBody, postBodyForBytes or postAsync. GET variants first expand a
 * parameter map into the query string with buildUrl. Failures are caught and logged, so callers
 * judge the outcome by the response code.
 */
package app.net.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import ad.sdk.util.thread.AppLog2;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {

    public static String getTag() {
        return TAG;
    }

    public static String TAG = "HttpClientManager";
    public static HttpClientManager instance;
    public HttpConfig config;
    public OkHttpClient client;
    /**
     * Code written into the response when an async call fails before any HTTP status arrives, so
     * it cannot be confused with a real status.
     */
    public static int ERROR_CODE = -1;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops a second
     * thread, which also saw null, from building another manager after the first thread releases
     * the lock.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }

        return instance;
    }

    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Every timeout comes from HttpConfig in seconds, 60 by default. Proxy.NO_PROXY makes requests
     * connect directly even if a system proxy is set.
     */
    public HttpClientManager() {
        try {
            this.config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {}
    }

    /**
     * Sends the GET on OkHttp's dispatcher and returns at once. The tag is attached to the request
     * so the caller can identify it later. If building the request throws, the error is only
     * printed and the callback is never called.
     */
    public void getAsync(String url, Map<String, String> params, final HttpApi.ResponseCallback callback, String tag) {
        try {
            String builtUrl = buildUrl(url, params);
            Request request = new Request.Builder()
                    .url(builtUrl)
                    .tag(tag)
                    .get()
                    .build();
            // One response object per call, filled by whichever callback runs. A null callback
            // means the result is only logged.
            final HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLog2.logMessage(getTag(), StringDecoder.decode(new byte[]{}, 3) + e.toString());
                    if(callback != null) {
                        httpResponse.setCode(ERROR_CODE);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLog2.logMessage(getTag(), StringDecryptor.decryptString(new byte[]{}, 163) + response.toString());
                    if(callback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        // Reading the body as a string consumes it, so it can be read only once
                        // here.
                        httpResponse.setBody(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public HttpResponse postString(String url, String postBody) {
        return postBody(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 108)), postBody));
    }
    public HttpResponse postRawBytes(String url, byte[] data) {
        return postBody(url, RequestBody.create(MediaType.parse(StringDecryptor.decryptString(new byte[]{}, 209)), data));
    }
    public HttpResponse get(String url) {
        return get(url, null);
    }
    /**
     * Blocks the calling thread until the exchange completes. If execute throws, the defaults
     * remain: code 500 and an empty body. If only the body read fails, the real code and message
     * are kept and the body stays empty.
     */
    public HttpResponse get(String url, Map<String, String> params) {
        String builtUrl = buildUrl(url, params);
        Request request = new Request.Builder()
                .url(builtUrl)
                .get()
                .build();

        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    public void postStringAsync(String url, String data, final HttpApi.ResponseCallback callback, String tag) {
        postAsync(url, RequestBody.create(MediaType.parse(StringDecryptor.decryptString(new byte[]{}, 16)), data), callback, tag);
    }

    /**
     * Unlike postRawBytes, this route stores the reply in bodyBytes rather than body.
     */
    public HttpResponse postBytes(String url, byte[] data) {
        return postBodyForBytes(url,RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 120)), data));
    }

    /**
     * The URL and request body are logged before sending. A failure is logged at debug level, and
     * the response keeps code 500 unless a status was read.
     */
    public HttpResponse postBody(String url, RequestBody postBody) {
        String inputInfo = StringDecryptor.decryptString(new byte[]{}, 183) + url + StringDecoder.decode(new byte[]{}, 191) + postBody.toString();
        AppLog2.logMessage(TAG, inputInfo);
        Request request = new Request.Builder()
                .url(url)
                .post(postBody)
                .build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());
        } catch (Exception e) {
            AppLog2.logDebugTrace(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * Same flow as postBody, except the reply is kept as raw bytes in bodyBytes, so body stays an
     * empty string.
     */
    public HttpResponse postBodyForBytes(String url, RequestBody postBody) {
        String inputInfo = StringDecoder.decode(new byte[]{}, 77) + url + StringDecoder.decode(new byte[]{}, 218) + postBody.toString();
        AppLog2.logMessage(TAG, inputInfo);
        Request request = new Request.Builder()
                .url(url)
                .post(postBody)
                .build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyBytes(response.body().bytes());
        } catch (Exception e) {
            AppLog2.logDebugTrace(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * A null map returns baseUrl unchanged, and an empty map gives the same result. Keys and
     * values are appended as given, with no encoding. Example: a base URL without a query part and
     * entries a=1 then b=2 gives base + start + "a" + joiner + "1" + separator + "b" + joiner +
     * "2". The map's iteration order sets the order of the parameters.
     */
    public final String buildUrl(String baseUrl, Map<String, String> params) {
        if (params == null) return baseUrl;
        StringBuilder url = new StringBuilder(baseUrl);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Without a query in the base URL the first entry starts it; the others follow it.
            if (first && !baseUrl.contains(StringDecoder.decode(new byte[]{}, 42))) {
                url.append(StringDecryptor.decryptString(new byte[]{}, 17));
                url.append(entry.getKey());
                url.append(StringDecoder.decode(new byte[]{}, 199));
                url.append(entry.getValue());
                first = false;
                continue;
            }
            url.append(StringDecoder.decode(new byte[]{}, 102));
            url.append(entry.getKey())
                    .append(StringDecryptor.decryptString(new byte[]{}, 142))
                    .append(entry.getValue());
        }
        return url.toString();
    }

    /**
     * Logs the request, then enqueues it like getAsync. If building the request throws, for
     * example on a malformed URL, the exception is dropped silently and the callback never runs.
     */
    public final void postAsync(String url, RequestBody postBody, final HttpApi.ResponseCallback callback, String tag) {
        String inputInfo = StringDecoder.decode(new byte[]{}, 153) + url + StringDecryptor.decryptString(new byte[]{}, 144) + postBody.toString();
        AppLog2.logMessage(TAG, inputInfo);
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(postBody)
                    .tag(tag)
                    .build();
            final HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLog2.logMessage(getTag(), StringDecryptor.decryptString(new byte[]{}, 53) + e.toString());
                    if(callback != null) {
                        httpResponse.setCode(ERROR_CODE);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLog2.logMessage(getTag(), StringDecryptor.decryptString(new byte[]{}, 165) + response.toString());
                    if(callback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setBody(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
            });
        } catch (Exception e) {}
    }

}
