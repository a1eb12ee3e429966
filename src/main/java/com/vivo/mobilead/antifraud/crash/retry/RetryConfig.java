package com.vivo.mobilead.antifraud.crash.retry;

/** How the anti-fraud requests retry: the server sets the timeout (ms) and the number of tries. */
public final class RetryConfig {

    private static final RetryConfig INSTANCE = new RetryConfig();

    private volatile int timeoutMillis = 10000;
    private volatile int retryTimes = 2;

    public static RetryConfig getInstance() {
        return INSTANCE;
    }

    public void setLimit(int timeoutMillis, int retryTimes) {
        this.timeoutMillis = timeoutMillis;
        this.retryTimes = retryTimes;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
