/*
 * Asks the SDK for real-name information through a named SdkCall bound to the activity, then turns
 * the string map that comes back into VivoRealNameInfoCallback calls.
 */
package com.vivo.unionsdk.client.load;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RealNameQuery {
    public static void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // A missing or unparsable success value counts as false and leads to
                // onGetRealNameInfoFailed.
                boolean success = Helpers.stringToBoolean(result.get(StringDecryptor.decryptString(new byte[]{}, 79)),false);
                if (success) {
                    boolean realNameRequired = Helpers.stringToBoolean(result.get(StringDecryptor.decryptString(new byte[]{}, 98)),false);
                    // Missing or unparsable values reach the caller as false and 0.
                    int realNameStatus = Helpers.stringToInt(result.get(StringDecryptor.decryptString(new byte[]{}, 56)),0);
                    callback.onGetRealNameInfoSucc(realNameRequired,realNameStatus);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };

        // The answer reaches the caller only through sdkCallback; this method returns nothing
        // itself.
        SdkCall.newCall(StringDecoder.decryptString(new byte[]{}, 43))
                .withContext(activity)
                .setCallback(sdkCallback)
                .call();
    }
}
