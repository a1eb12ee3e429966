/* Stand-in for the Kuaishou ad SDK's entry class: only its version query, naming this stand-in. */
package com.kwad.sdk.api;

public class KsAdSDK {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
