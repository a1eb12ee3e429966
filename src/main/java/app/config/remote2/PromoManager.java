package app.config.remote2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.sdk.util.thread.TranslationCache;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;

/**
 * The shell's display and launch settings, read from the app's settings (the asset and the stored
 * preferences that {@link TranslationCache} reads), and the screen helpers that apply them.
 */
public class PromoManager {

    private static PromoManager instance;

    private boolean cacheLoaded;

    private PromoManager() {
    }

    public static synchronized PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    /** The setting of a key, or "" when neither the preferences nor the asset hold it. */
    public String getExtra(String key) {
        TranslationCache settings = TranslationCache.getInstance(SdkBridge.getInstance().getContext());
        return settings == null ? "" : settings.getValue(key);
    }

    private int getInt(String key, int def) {
        try {
            return Integer.parseInt(getExtra(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean getBoolean(String key) {
        String v = getExtra(key).trim();
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /** The requested screen orientation (an ActivityInfo.SCREEN_ORIENTATION_* value; 0 is landscape). */
    public int getMarginX() {
        return getInt("orientation", 1);
    }

    public boolean isFullscreen() {
        return getBoolean("fullscreen");
    }

    /** Whether the navigation bar, once shown, is hidden again. */
    public boolean isAllowClose() {
        return getBoolean("hide_navigation");
    }

    /** The settings key under which the game activity's class name is kept. */
    public String getMessage() {
        return getExtra("game_activity_key");
    }

    public String getFallbackText() {
        return getExtra("fallback_domain");
    }

    public String[] getImageArray() {
        String images = getExtra("images");
        return TextUtils.isEmpty(images) ? new String[0] : images.split(",");
    }

    /** The age rating shown on the protocol dialog (0 none, 1..3 one of the three marks). */
    public int getPageCount() {
        return getInt("age_rating", 0);
    }

    public boolean isVipOnly() {
        return getBoolean("vip_only");
    }

    public boolean isForceRefresh() {
        return getBoolean("force_update");
    }

    /** Called once the update check is over; true lets the update window go. */
    public void onCacheLoaded(boolean loaded) {
        cacheLoaded = loaded;
    }

    public boolean isClickable() {
        return cacheLoaded;
    }

    public void applyFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isFullscreen()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideSystemUi(activity);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void hideSystemUi(Activity activity) {
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /** The splash shown while no splash ad is requested: the app's icon, centred. */
    public View createView(Activity activity, boolean fullscreen) {
        FrameLayout layout = new FrameLayout(activity);
        if (fullscreen) {
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        layout.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    /** The page behind the age rating mark. */
    public String resolveChannel(Context context, int rating) {
        return rating <= 0 ? "" : getExtra("age_rating_url");
    }

    public void openLink(Activity activity, String url) {
        launchLink(activity, url);
    }

    /** Opens the url in the app's web page screen, which reads it under the same hidden key. */
    public static void launchLink(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.garralia.WebViewActivity");
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 73), url);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        activity.startActivity(intent);
    }
}
