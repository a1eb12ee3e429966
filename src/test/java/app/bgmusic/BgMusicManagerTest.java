package app.bgmusic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.util.thread.MmkvStore;
import ad.sdk.util.thread.TranslationCache;
import app.crypto.StringDecoder;
import app.media.BackgroundMusicPlayer;

@RunWith(RobolectricTestRunner.class)
public class BgMusicManagerTest {

    /**
     * The app's start asks for the music; the switch is a setting under a hidden key whose "on" value is
     * hidden too, so no stored value turns it on: nothing plays, and the game screen's pause and resume
     * find no playing flag.
     */
    @Test
    public void noSettingTurnsTheMusicOnAtItsHiddenSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(TranslationCache.PREFS, Context.MODE_PRIVATE).edit()
                .putString(StringDecoder.decryptString(new byte[]{}, 48), "1").commit();
        assertFalse(BgMusicManager.openBgMusic());

        BgMusicManager.initMusic();
        Robolectric.buildActivity(android.app.Activity.class).setup().pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertNull(BackgroundMusicPlayer.getInstance(app).player);
        assertFalse(MmkvStore.getBoolean(StringDecoder.decryptString(new byte[]{}, 198), false));
    }
}
