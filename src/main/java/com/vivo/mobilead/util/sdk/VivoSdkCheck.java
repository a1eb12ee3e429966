/*
 * Returns whether the version from SdkVersionProvider.getVersion equals the string that
 * StringDecryptor.decryptString produces.
 */
package com.vivo.mobilead.util.sdk;

import app.crypto.StringDecryptor;

import app.sdk.platform.meta.core.version.SdkVersionProvider;

public class VivoSdkCheck {

    public static boolean isVivoSdk() {
        String sdkVersion = SdkVersionProvider.getVersion();
        return StringDecryptor.decryptString(new byte[]{}, 32).equals(sdkVersion);
    }
}
