package app.storage.files;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import app.web.bridge.LocalFileLoader;
import app.web.bridge.ResultCallback;

/**
 * Unpacks the game's asset zip into the app's files, serves it on loopback and
 * hands the game page's address to the page's callback and listener.
 */
public final class TbsLoader {

    private static final TbsLoader INSTANCE = new TbsLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String assetName;
    private boolean sysWebViewSupported;
    private ResultCallback callback;
    private InitFinishListener listener;
    private LocalFileLoader server;
    private Context startedFor;
    private String pageUrl;

    private TbsLoader() {
    }

    public static TbsLoader getInstance() {
        return INSTANCE;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetName() {
        return assetName;
    }

    public boolean isReady() {
        return sysWebViewSupported;
    }

    public void setSysWebViewSupported(boolean supported) {
        this.sysWebViewSupported = supported;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /** A callback set after the page is ready gets its address at once. */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
        if (callback != null && pageUrl != null) {
            callback.onResult(pageUrl);
        }
    }

    public void setListener(InitFinishListener listener) {
        this.listener = listener;
        if (listener != null && pageUrl != null) {
            // The listener hears true only for a non-empty address, that is, when the page was
            // unpacked and served.
            listener.onViewInitFinished(!pageUrl.isEmpty());
        }
    }

    /** Unpacks and serves the page once per app; the callbacks hear the address when it is ready. */
    public void start(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Returns with no asset named, or when this application context already started; calls
        // from different activities resolve to the same application context, so they run the work
        // only once.
        if (assetName == null || assetName.isEmpty() || app == startedFor) {
            return;
        }
        startedFor = app;
        // Cleared so a callback set while the work runs is not handed an address from an earlier
        // start.
        pageUrl = null;
        new Thread(() -> {
            File zip = new File(app.getFilesDir(), assetName);
            // The unpack folder is the asset name less a trailing ".zip": "game.zip" unpacks into
            // files/game, and the page is expected at files/game/index.html.
            File dir = new File(app.getFilesDir(), assetName.replaceFirst("\\.zip$", ""));
            File page = null;
            if (AssetFiles.copyAssets(app, assetName, zip.getPath()) && FileUtils2.unzip(zip, dir) != null) {
                page = new File(dir, "index.html");
            }
            final String url;
            if (page != null && page.isFile()) {
                server = new LocalFileLoader(0, dir.getPath());
                url = "http://127.0.0.1:" + server.getListeningPort() + "/" + page.getName();
            } else {
                // An empty address marks failure: a copy, unzip or missing index.html all end
                // here.
                url = "";
            }
            // Posted to the main looper so pageUrl is written, and the callbacks run, only on the
            // main thread.
            mainHandler.post(() -> deliver(url));
        }, "TbsLoader").start();
    }

    private void deliver(String url) {
        pageUrl = url;
        if (callback != null) {
            callback.onResult(url);
        }
        if (listener != null) {
            listener.onViewInitFinished(!url.isEmpty());
        }
    }
}
