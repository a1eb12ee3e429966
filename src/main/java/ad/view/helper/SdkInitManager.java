package ad.view.helper;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;

/**
 * Initialises the ad SDK once, for the app id of the game's ad config, and tells the waiting
 * callback when it is ready. Requests made before that wait in their managers.
 */
public class SdkInitManager {

    public interface InitCallback {
        void onInitSuccess();
    }

    private static final SdkInitManager INSTANCE = new SdkInitManager();

    private InitCallback initCallback;
    private boolean initSuccess;
    private boolean initStarted;
    private long initTime;
    private String appId;

    public static SdkInitManager getInstance() {
        return INSTANCE;
    }

    public void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK became ready (0 before). */
    public long getInitTime() {
        return initTime;
    }

    public String getAppId() {
        return appId;
    }

    /** Starts the SDK for the app id; without an app id (or application) it stays uninitialised. */
    public void init(Application application, String appId) {
        if (initSuccess || initStarted || application == null || TextUtils.isEmpty(appId)) {
            return;
        }
        initStarted = true;
        this.appId = appId;
        AdManager2.getInstance().init(application, appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            initTime = System.currentTimeMillis();
            InitCallback callback = initCallback;
            if (callback != null) {
                callback.onInitSuccess();
            }
        });
    }
}
