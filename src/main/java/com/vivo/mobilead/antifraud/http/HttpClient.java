/*
 * Sends a byte body as an HTTP POST on a new thread for each call and reports the result through a
 * ResponseCallback; prepare must set the HttpRequest first, because send reads its url. The
 * callback's Params holds the body, the address and the try count, and the loop in post keeps
 * sending until a 200 answer reaches onSuccess or onFailure returns true. Timeouts come from
 * RetryConfig and are read again on every try.
 */
package com.vivo.mobilead.antifraud.http;

import com.vivo.mobilead.antifraud.crash.retry.RetryConfig;
import com.vivo.mobilead.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts the anti-fraud part's requests off the caller's thread. A failed post goes to the
 * callback's onFailure; while that says not to give up, the post is tried again.
 */
public final class HttpClient {

    /** The state of one post: its body and address, and how often it was tried. */
    public static final class Params {
        public byte[] body;
        public String url;
        /**
         * Counts failed tries; post resets it to 0, and onFailure increments it before deciding.
         */
        public int retries;
        public int maxRetries;
        public boolean noRetry;
    }

    /** Told how a post ended. onFailure answers whether to give up (true once the tries are spent). */
    public abstract static class ResponseCallback<T> {
        public final Params params = new Params();

        public ResponseCallback(boolean retry, int maxRetries) {
            params.noRetry = !retry;
            params.maxRetries = maxRetries;
        }

        public boolean onFailure(String message, int code) {
            params.retries++;
            // With maxRetries 3 and retry on, the first two failures return false and the third
            // returns true, so the body is sent at most three times; a maxRetries of 0 or less
            // gives up after the first failure.
            return params.noRetry || params.retries >= params.maxRetries;
        }

        public abstract void onSuccess(String body);
    }

    /**
     * Shared by every post from this client, so calling prepare again changes the address of tries
     * still in flight, because send reads it on each try.
     */
    private HttpRequest request;

    public HttpClient prepare(HttpRequest request) {
        this.request = request;
        return this;
    }

    /** Posts the body; strong asks for the JSON answer type. */
    public void post(final byte[] body, final boolean strong, final Map<String, String> headers, final ResponseCallback<?> callback) {
        if (callback != null) {
            callback.params.body = body;
            callback.params.url = request == null ? null : request.url;
            callback.params.retries = 0;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    int code;
                    String message;
                    try {
                        // With a callback the body comes from params, so onFailure can replace it
                        // before the next try.
                        String answer = send(callback == null ? body : callback.params.body, strong, headers);
                        if (callback != null) {
                            callback.onSuccess(answer);
                        }
                        return;
                    } catch (HttpError e) {
                        code = e.code;
                        message = e.getMessage();
                    } catch (Exception e) {
                        // Code 0 marks failures other than HttpError, such as a timeout or an I/O
                        // error.
                        code = 0;
                        message = String.valueOf(e);
                    }
                    LogUtils.w("HttpClient", "post failed (" + code + "): " + message);
                    // Without a callback there is no retry: one failure ends the thread.
                    if (callback == null || callback.onFailure(message, code)) {
                        return;
                    }
                }
            }
        }).start();
    }

    private static final class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private String send(byte[] body, boolean strong, Map<String, String> headers) throws Exception {
        if (request == null || request.url == null) {
            // Code 1 marks a client with no request set, and it goes through the same retry path
            // as a network failure.
            throw new HttpError(1, "no address to post to");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            int timeout = RetryConfig.getInstance().getTimeoutMillis();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", strong ? "application/json" : "application/octet-stream");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body == null ? new byte[0] : body);
            }
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as a failure and may be
            // retried.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpError(code, "answer " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, n);
                }
                // The whole answer is read into memory and decoded as UTF-8, whatever charset the
                // server declares.
                return new String(answer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
