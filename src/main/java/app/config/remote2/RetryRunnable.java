/*
 * Delayed retry for LinkSpan that opens the span's URL with whatever activity SdkBridge holds at
 * run time, without a null check.
 */
package app.config.remote2;

import app.consent.config.SdkBridge;

public class RetryRunnable implements Runnable {

    public final LinkSpan linkSpan;

    public RetryRunnable(LinkSpan linkSpan) {
        this.linkSpan = linkSpan;
    }

    @Override
    public void run() {
        PromoManager.launchLink(SdkBridge.getInstance().getActivity(), linkSpan.url);
    }
}
