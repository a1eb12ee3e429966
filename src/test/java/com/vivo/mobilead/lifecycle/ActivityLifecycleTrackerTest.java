/*
 * Initialises the SDK, then drives a plain test activity through create, start, resume, pause,
 * stop and destroy. After each step it checks that the shared lifecycle tracker follows along
 * through the top activity name, the paused flag and the activity stack. It also checks that the
 * default download switch is on while the activity is resumed and off once it is paused.
 */
package com.vivo.mobilead.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.DownloadSwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    /**
     * Empty activity whose simple class name is the name the tracker is expected to report.
     */
    public static class GameScreen extends Activity {
    }

    @Test
    public void sdkStartTracksTheAppsScreensAndInstallsOnlyInFront() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "10086");
        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();

        ActivityController<GameScreen> screen = Robolectric.buildActivity(GameScreen.class).create().start().resume();
        assertEquals("GameScreen", tracker.getTopActivityName());
        assertFalse(tracker.isPaused());
        assertTrue(DownloadSwitchManager.getDefault().isEnabled());

        screen.pause();
        assertTrue(tracker.isPaused());
        assertFalse(DownloadSwitchManager.getDefault().isEnabled());

        screen.stop().destroy();
        assertFalse(tracker.getActivityStack().contains("GameScreen"));
    }
}
