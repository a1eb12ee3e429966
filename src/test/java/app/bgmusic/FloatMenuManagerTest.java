package app.bgmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.example.x5demo.MainActivity;
import com.game.web.GameWebActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.util.thread.TranslationCache;
import app.prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuManagerTest {

    /**
     * The launcher asks for the float ball when it resumes and hands the game to the X5 screen, which the
     * settings name as the game activity; 5 s later the ball is made over that screen and its menu is
     * inflated from a layout looked up by a hidden (empty) name, which no resource has.
     */
    @Test
    public void theBallOverTheGameStopsAtItsMenuLayoutsHiddenName() throws Exception {
        // a fresh process: the manager counts its tries (at most 10) and its one ball over the process's life
        for (String name : new String[]{"mInitTimes", "showed"}) {
            Field field = FloatMenuManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("showed") ? (Object) false : (Object) 0);
        }
        Application application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences(TranslationCache.PREFS, Context.MODE_PRIVATE).edit()
                .putString("game_activity_key", "game_activity")
                .putString("game_activity", GameWebActivity.class.getName()).commit();
        // the process-wide settings facade reads this test's application, as in a fresh process
        PrefsManager.getDefault().prefs = TranslationCache.getInstance(application);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Robolectric.buildActivity(GameWebActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        Resources.NotFoundException stop = assertThrows(Resources.NotFoundException.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)));
        StackTraceElement where = Arrays.stream(stop.getStackTrace())
                .filter(e -> e.getClassName().equals(FloatMenuManager.class.getName())).findFirst().get();
        assertEquals("initPopWindow", where.getMethodName());
    }
}
