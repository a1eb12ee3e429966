/*
 * Returns whether the version string reported by KsAdSDK equals the string that
 * StringDecryptor.decryptString produces.
 */
package com.vivo.mobilead.util.sdk;

import com.kwad.sdk.api.KsAdSDK;

import app.crypto.StringDecryptor;

public class KsSdkCheck {

    public static boolean isKsSdk() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecryptor.decryptString(new byte[]{}, 71).equals(sdkVersion);
    }
}
