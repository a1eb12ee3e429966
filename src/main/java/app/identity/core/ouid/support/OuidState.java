package app.identity.core.ouid.support;

/** Whether the OUID SDK was initialised, and whether the phone supports it. */
public final class OuidState {
    public static volatile boolean initialized;
    public static volatile boolean supported;

    private OuidState() {
    }
}
