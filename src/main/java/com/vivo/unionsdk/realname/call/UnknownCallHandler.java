/*
 * Handles calls that match no other handler by logging an error with the call's name; no result is
 * sent back through the call's callback.
 */
package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;

public class UnknownCallHandler implements CallHandler{

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        LOG.e(StringDecryptor.decryptString(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 199) + call.getCall());
    }
}
