package com.vivo.mobilead.antifraud.crash;

/**
 * How the device-id request waits: up to maxCount one-second rounds before it is sent, and whether
 * the limited (non-secure) collection is off.
 */
public class ReportConfig {
    private final int maxCount;
    private final boolean disabled;

    public ReportConfig(int maxCount, boolean disabled) {
        this.maxCount = maxCount;
        this.disabled = disabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
