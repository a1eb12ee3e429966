/*
 * Receives logins with openId, token and name, logouts, and login cancels.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String authToken, String userName);

    void onVivoAccountLogout(int requestCode);

    void onVivoAccountLoginCancel();
}
