package app.ads.banner;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** Keeps the game's screen and opens the app's debug screen over it when the game asks. */
public class ActivityDispatcher {

    private static final ActivityDispatcher INSTANCE = new ActivityDispatcher();

    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityDispatcher getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Opens the debug screen from the kept game screen; nothing while no screen is kept. */
    public void invokeTarget() {
        Activity from = activity.get();
        if (from == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(from, "com.dalvino.DbDebugActivity");
        from.startActivity(intent);
    }
}
