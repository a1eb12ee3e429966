/*
 * Provides a RouterService implementation. initialize starts the TbsLoader singleton with the
 * given context, and openPage launches WebGameActivity with the URL in an intent extra and turns
 * off the transition animation.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;
import com.elrivex.WebGameActivity;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.sdk.core.ad.registry.service.RouterService;
import ad.sdk.util.thread.AppLog2;
import app.storage.files.TbsLoader;

@ServiceImpl
public class PageRouter implements RouterService {

    public PageRouter() {
        StringDecryptor.decryptString(new byte[]{}, 125);
    }

    @Override
    public void initialize(Context context) {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 95));
        TbsLoader.getInstance().start(context);
    }

    @Override
    public void openPage(Context context, String url) {
        // Only an Activity context can both start the activity and override its transition here;
        // any other context just logs the URL and opens nothing.
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(context, WebGameActivity.class);
            intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 192), url);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            String msg = StringDecoder.decode(new byte[]{}, 63) + url;
            AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 75), msg);
        }
    }

}
