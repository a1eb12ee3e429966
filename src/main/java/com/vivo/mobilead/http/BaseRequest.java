/*
 * Abstract base for HTTP requests that fixes a type and URL at construction and leaves parsing and
 * parameter building to subclasses. The cancelled and finished flags are volatile, so a value set
 * on one thread is visible to another thread reading it, and deliverResult forwards a parsed
 * result to the public, replaceable RequestConfig.
 */
package com.vivo.mobilead.http;

import java.util.Map;

import app.crypto.StringDecoder;

public abstract class BaseRequest<T> extends BaseRequestTask {
    private volatile boolean cancelled = false;

    public RequestConfig requestConfig;

    private volatile boolean finished = false;

    private final String url;

    private final int type;

    public abstract T parse(HttpResponse httpResponse) throws ApiException;

    public abstract Map<String, String> getParams();

    public BaseRequest(int type, String url, RequestConfig requestConfig) {
        this.type = type;
        this.url = url;
        this.requestConfig = requestConfig;
    }

    /**
     * Does nothing when requestConfig is null, so a result is silently dropped.
     */
    public void deliverResult(T result) {
        RequestConfig requestConfig = this.requestConfig;
        if (requestConfig != null) {
            requestConfig.onResult(result);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public int getType() {
        return this.type;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Subclasses may override this; the default is a fixed value.
     */
    public String getContentType() {
        return StringDecoder.decode(new byte[]{}, 234);
    }
}
