package com.vivo.sdkplugin.step;

public interface StepCallback {
    /** The current step passed: the next one runs. */
    void proceed();
}
