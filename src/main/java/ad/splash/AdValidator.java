package ad.splash;

/**
 * The state of one splash ad from load to show: a load starts once, a show begins once the ad is
 * loaded, and a failure is taken once.
 */
public class AdValidator {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWING = 3;
    public static final int STATE_FAILED = 4;

    private int state = STATE_IDLE;

    /** Starts a load unless one is under way or the ad is shown; true when it started. */
    public synchronized boolean tryStartLoading() {
        if (state == STATE_LOADING || state == STATE_SHOWING) {
            return false;
        }
        state = STATE_LOADING;
        return true;
    }

    public synchronized boolean isLoading() {
        return state == STATE_LOADING;
    }

    public synchronized boolean canShow() {
        return state != STATE_SHOWING && state != STATE_FAILED;
    }

    public synchronized boolean beginShow() {
        if (!canShow()) {
            return false;
        }
        state = STATE_SHOWING;
        return true;
    }

    /** The step the ad was at: its state before a failure. */
    public synchronized int getApiCode() {
        return state;
    }

    /** Takes a failure once; false when the ad had failed already. */
    public synchronized boolean markFailed() {
        if (state == STATE_FAILED) {
            return false;
        }
        state = STATE_FAILED;
        return true;
    }
}
