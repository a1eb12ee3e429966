/* Stand-in for the SolarEngine (Reyun) OAID plugin's callback interface (not served): told the OAID, or the error. */
package com.reyun.plugin.oaid;

public interface IRegisterCallback {
    void onComplete(String oaid, Exception exception);
}
