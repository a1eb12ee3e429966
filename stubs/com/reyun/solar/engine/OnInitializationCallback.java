/* Stand-in for the SolarEngine attribution SDK's init callback (com.reyun.solar.engine.OnInitializationCallback). */
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
