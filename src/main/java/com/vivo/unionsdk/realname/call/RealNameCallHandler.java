/*
 * Serves a real-name call by asking the client for real-name information and writing the answer
 * back as a string map through the call's own callback.
 */
package com.vivo.unionsdk.realname.call;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RealNameCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, final SdkCall call) {
        // Each outcome builds a fresh map and replies through call.getCallback().
        VivoRealNameInfoCallback realNameInfoCallback = new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> result = new HashMap<>();
                result.put(StringDecoder.decryptString(new byte[]{}, 202), String.valueOf(true));
                call.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean realNameRequired, int realNameStatus) {
                Map<String, String> result = new HashMap<>();
                result.put(StringDecoder.decryptString(new byte[]{}, 166), String.valueOf(true));
                result.put(StringDecryptor.decryptString(new byte[]{}, 41), String.valueOf(realNameRequired));
                // The boolean and the status int are stored with String.valueOf, so readers must
                // parse them back from text.
                result.put(StringDecryptor.decryptString(new byte[]{}, 110), String.valueOf(realNameStatus));
                call.getCallback().onSdkResult(result);
            }
        };

        // The call's context is cast to Activity, so a call made with any other context throws
        // ClassCastException here.
        client.getRealNameInfo((Activity) call.getContext(), realNameInfoCallback);
    }
}
