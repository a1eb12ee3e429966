package app.session;

/** When the app was last launched (ms since the epoch). */
public final class LaunchTimer {

    private static final LaunchTimer INSTANCE = new LaunchTimer();

    public long launchTime;

    private LaunchTimer() {
    }

    public static LaunchTimer getInstance() {
        return INSTANCE;
    }
}
