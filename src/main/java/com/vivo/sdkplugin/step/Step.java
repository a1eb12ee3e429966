package com.vivo.sdkplugin.step;

/** One step of the SDK's verification; it goes on through the callback's proceed(). */
public interface Step {
    void execute(StepCallback callback);
}
