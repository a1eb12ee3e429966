package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Carries out one named call on the SDK client. */
public interface CallHandler {
    void handle(ISdkClient client, SdkCall call);
}
