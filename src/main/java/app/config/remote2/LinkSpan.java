/*
 * A clickable text span that draws its text underlined in a fixed color and, when tapped, opens
 * its URL through PromoManager.launchLink using the activity held by SdkBridge. If no activity is
 * available at tap time, it posts one RetryRunnable that tries the launch again after a 500 ms
 * delay.
 */
package app.config.remote2;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LinkSpan extends ClickableSpan {

    public final String url;
    public final int color;

    public LinkSpan(PromoManager manager, String url, int color) {
        super();
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        Activity activity = SdkBridge.getInstance().getActivity();
        String msg = StringDecoder.decodeString(new byte[]{}, 40) + url + StringDecoder.decodeString(new byte[]{}, 236) + activity;
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 47), msg);
        // The debug message is built before this check, so it also records a null activity.
        if (activity != null) {
            PromoManager.launchLink(activity, url);
        } else {
            // No activity yet; retry later
            MainHandler.postDelayed3(new RetryRunnable(this), 500);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // These run after the superclass defaults, so the stored color and the underline override
        // the link styling set there.
        ds.setColor(color);
        ds.setUnderlineText(true);
    }
}
