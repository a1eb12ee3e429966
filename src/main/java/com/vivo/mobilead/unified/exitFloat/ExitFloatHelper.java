package com.vivo.mobilead.unified.exitFloat;

/** Whether the exit float ad may be asked for; the server turns it off for the session with its own code. */
public class ExitFloatHelper {

    private static final ExitFloatHelper INSTANCE = new ExitFloatHelper();

    private volatile boolean enabled = true;

    public static ExitFloatHelper getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
