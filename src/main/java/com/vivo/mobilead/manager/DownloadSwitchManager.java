package com.vivo.mobilead.manager;

/**
 * Whether a finished app download is installed at once: only while the app is in the foreground
 * and active (the lifecycle tracker tells both).
 */
public class DownloadSwitchManager {

    private static final DownloadSwitchManager INSTANCE = new DownloadSwitchManager();

    private volatile boolean foreground;
    private volatile boolean active;

    public static DownloadSwitchManager getDefault() {
        return INSTANCE;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public void netStatusChange(boolean active) {
        this.active = active;
    }

    public boolean isEnabled() {
        return foreground && active;
    }
}
