/*
 * Picks a CallHandler by matching the call's name, with UnknownCallHandler for any name that does
 * not match.
 */
package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.template.SdkCall;

import app.crypto.StringDecryptor;

public class CallHandlerFactory {
    public static CallHandler create(SdkCall call) {
        // callName must be non-null, since equals is called on it.
        String callName = call.getCall();
        if (callName.equals(StringDecryptor.decryptString(new byte[]{}, 79))) {
            return new RealNameCallHandler();
        }
        return new UnknownCallHandler();
    }
}
