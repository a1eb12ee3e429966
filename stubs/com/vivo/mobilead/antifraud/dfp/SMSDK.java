/* Stand-in for the device-fingerprint library's native decryptor of stored ids: the library is not in the app, so it decodes nothing and gives the value back as it is. */
package com.vivo.mobilead.antifraud.dfp;

public final class SMSDK {
    private SMSDK() {
    }

    public static String xx6(String value, String key) {
        return value;
    }
}
