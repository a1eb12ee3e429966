package ad.data;

import android.os.Handler;
import android.os.Looper;

import app.ads.nativeexpress.VivoAdManager2;

/**
 * The splash ads the native side asks for by position, shown over the game without a request of
 * the game's own, and the ad statuses it hands back, reported on the main thread.
 */
public class SplashAdManager {
    private static final SplashAdManager INSTANCE = new SplashAdManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public static SplashAdManager sharedInstance() {
        return INSTANCE;
    }

    /** Starts the app's ad layer once. */
    public void init() {
        if (!started) {
            started = VivoAdManager2.getInstance().init();
        }
    }

    /** Opens the splash ad of the position. */
    public void requestAd(String position) {
        init();
        java.util.HashMap<String, String> values = new java.util.HashMap<>();
        values.put(AdConfig2.KEY_POS_ID, position);
        VivoAdManager2.getInstance().openAD(new AdConfig2(values), null);
    }

    /** Reports an ad's status (of the request, when there is one) on the main thread. */
    public void scheduleStatusUpdate(final int code, final String result, final AdConfig2 adParam) {
        handler.post(() -> {
            if (adParam != null) {
                AdManager.instance().onAdStep(adParam, code, String.valueOf(code), result);
            } else {
                AdManager.instance().onSourceStep(result, code, "");
            }
        });
    }

    /** Reports a status after the delay (ms). */
    public void notifyAdStatus(final int code, int delay) {
        handler.postDelayed(() -> AdManager.instance().onSourceStep("", code, ""), delay);
    }
}
