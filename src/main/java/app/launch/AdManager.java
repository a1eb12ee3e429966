package app.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import com.garralia.WebViewActivity;

import app.config.remote2.PromoManager;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import ad.sdk.util.thread.PrefsStore;

/**
 * The game's facade over ads, pay, login, analytics, pages and exit. The game screens
 * (the H5 screens, their JavaScript bridges and the Unity bridge) reach the rest of the
 * program through it; it observes the screen that it serves.
 */
public class AdManager implements LifecycleEventObserver {

    public static AdManager gameManager = new AdManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean callbacksRegistered;
    private boolean paused;
    /** whether the game wants key events; the screen turns them off while it is paused */
    private boolean key = true;
    private boolean keyEnable = true;
    private final Runnable applyKey = new Runnable() {
        @Override
        public void run() {
            keyEnable = key;
        }
    };

    public static AdManager getInstance() {
        return gameManager;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
        paused = false;
        PrefsStore.init(activity.getApplicationContext());
        if (!callbacksRegistered) {
            callbacksRegistered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new ScreenState());
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && source == activity) {
            handler.removeCallbacks(applyKey);
            activity = null;
        }
    }

    /**
     * Turns the screen's key handling on or off after the delay. A call made while the
     * screen runs is the game's own choice, kept for the screen's next resume.
     */
    public void setKeyEnable(boolean enable, long delay) {
        handler.removeCallbacks(applyKey);
        if (!paused) {
            key = enable;
        }
        if (!enable || delay <= 0) {
            keyEnable = enable;
        } else {
            handler.postDelayed(applyKey, delay);
        }
    }

    /**
     * Whether the game is the app itself: its screen is the root of its task (started from the
     * launcher), not one game page opened over another screen of the app.
     */
    public boolean isSingleHJ() {
        return activity != null && activity.isTaskRoot();
    }

    public boolean isKey() {
        return key;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    /**
     * Calls this facade's public method of that name for the page: each entry of params
     * holds one argument (and, where the page gave it, its type as a Class); arguments are
     * converted to the method's parameter types.
     */
    public Object doMethod(String methodName, List<Map<String, Object>> params) {
        int count = params == null ? 0 : params.size();
        for (Method method : AdManager.class.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != count) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[count];
            try {
                for (int i = 0; i < count; i++) {
                    args[i] = convert(argumentOf(params.get(i)), types[i]);
                }
                return method.invoke(this, args);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static Object argumentOf(Map<String, Object> param) {
        Object value = null;
        for (Object v : param.values()) {
            if (!(v instanceof Class)) {
                value = v;
            }
        }
        return value;
    }

    private static Object convert(Object value, Class<?> type) {
        String text = value == null ? null : String.valueOf(value);
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text.trim());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(text.trim());
        } else if (type == String.class) {
            return text;
        }
        return value;
    }

    /** The privacy policy: the in-app browser shows the shell's copy of it. */
    public void openPrivacyPolicy() {
        openPage(StringDecoder.decryptString(new byte[]{}, 90));
    }

    /** The user agreement: the in-app browser shows the shell's copy of it. */
    public void openUserAgreement() {
        openPage(StringDecoder.decryptString(new byte[]{}, 126));
    }

    /** The user agreement as the page asks for it without the company's name: the shell's copy names none. */
    public void openUserAgreementNoCompany() {
        openPage(StringDecoder.decryptString(new byte[]{}, 126));
    }

    /** The user agreement from its web address in the shell's settings. */
    public void openUserAgreementByWeb() {
        Activity from = activity != null ? activity : SdkBridge.getInstance().getTopActivity();
        PromoManager.launchLink(from, PromoManager.getInstance().getExtra("agreement_url"));
    }

    /** Opens the in-app browser on one of the shell's cached pages (it reads "from" under the same hidden key). */
    private void openPage(String from) {
        Context context = activity != null ? activity : SdkBridge.getInstance().getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 202), from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Closes the game's screens and ends the app's process. */
    public void applicationExit() {
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    /** Follows whether the served screen is paused (told before the screen's own onPause/onResume body runs on). */
    private final class ScreenState implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity a) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity a) {
            if (a == activity) {
                paused = false;
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity a) {
        }
    }
}
