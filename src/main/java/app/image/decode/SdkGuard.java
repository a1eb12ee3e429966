package app.image.decode;

/**
 * Keeps count of AVIF decodes that failed in a row: at the threshold further decodes are skipped,
 * and once a decode is over with the count at the threshold the decoder is switched off.
 */
public final class SdkGuard {

    public static final int THRESHOLD = 3;

    private static final SdkGuard INSTANCE = new SdkGuard();

    private int hits;
    private boolean blocked;

    private SdkGuard() {
    }

    public static SdkGuard getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isEnabled() {
        return !blocked;
    }

    public synchronized boolean isThresholdReached() {
        return hits >= THRESHOLD;
    }

    public synchronized void recordHit() {
        hits++;
    }

    public synchronized void resetHits() {
        hits = 0;
    }

    public synchronized void checkBlocked() {
        blocked = hits >= THRESHOLD;
    }

    /** A bitmap came out of a decode: the failures in a row are over. */
    public synchronized void onBitmapDecoded() {
        hits = 0;
    }
}
