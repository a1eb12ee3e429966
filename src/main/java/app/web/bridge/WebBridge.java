/*
 * Implements DialogPresenter by routing each request to a UI component. Link and alert calls go to
 * the shared AdLauncher, and the dialog call shows a PaymentCallbacks dialog whose events are
 * forwarded to NativeBridge. The native-view call starts SurveyActivity with the URL. Every method
 * returns silently when given a null context or activity.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nativebridge2.NativeBridge;
import com.razerdp.annotations.modules.ServiceImpl;
import com.prinolor.SurveyActivity;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.web.core.common.service.api.DialogPresenter;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.TaskRunner;
import app.web.page.PaymentCallbacks;
import app.ads.launch.AdLauncher;

@ServiceImpl
public class WebBridge implements DialogPresenter {
    
    
    @Override
    public void openLink(Context context, String name, String link, String option) {
        if (context == null) {
            return;
        }
        // Name, link and option are passed unchanged to the shared AdLauncher.
        AdLauncher.getShared().openPage(context, name, link, option);
    }
    
    @Override
    public void showDialog(Activity activity, String event, String data) {
        if (activity == null) {
            return;
        }
        // Posting to the main thread lets callers on any thread use this, as Android views must be
        // created there.
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PaymentCallbacks dialog = new PaymentCallbacks(activity, event, data);
                dialog.setListener(new PaymentCallbacks.Listener() {
                    @Override
                    public void onEvent(String name, String data) {
                        // Two event names are recognised, each passing its data to a different
                        // NativeBridge call; any other name, and the close callback, are ignored.
                        if (name.equals(StringDecryptor.decryptString(new byte[]{}, 83))) {
                            NativeBridge.HKNwFS(data);
                        } else if (name.equals(StringDecryptor.decryptString(new byte[]{}, 124))) {
                            NativeBridge.eTCdPwSX(data);
                        }
                    }
                    @Override
                    public void onClosed(PaymentCallbacks dialog) {
                    }
                });
                dialog.show();
            }
        });
    }
    
    @Override
    public void openNativeView(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        // The activity is started on the main thread, and the URL travels as an intent extra for
        // SurveyActivity to read.
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof Activity) {
                    Intent intent = new Intent(activity, SurveyActivity.class);
                    intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 81), url);
                    activity.startActivity(intent);
                } else {
                    String msg = StringDecoder.decode(new byte[]{}, 34) + url;
                    AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 28), msg);
                }
            }
        });
    }
    
    @Override
    public void showAlert(Activity activity, String message) {
        if (activity == null) {
            return;
        }
        AdLauncher.getShared().open(activity, message);
    }
}
