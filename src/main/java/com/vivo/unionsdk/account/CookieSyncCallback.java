/*
 * Signals that a cookie sync has finished; LoginStep uses it to go on to the login page.
 */
package com.vivo.unionsdk.account;

public interface CookieSyncCallback {
    void onComplete();
}
