/*
 * Checks that AdManager.OpenWebGLGame, called with a plain activity as its context, starts
 * WebGameActivity, and that the new screen loads the given address in its WebView. Port 1 on
 * loopback is never fetched, because Robolectric's WebView shadow only records the last URL.
 */
package app.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.elrivex.WebGameActivity;

import ad.sdk.util.thread.PrefsStore;
import app.launch.AdManager;

@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {

    /** The game screen stores its start time under a hidden key in the process-wide store: leave it empty for the next test. */
    @After
    public void clearStore() {
        // commit() is synchronous, so the store is empty before the next test starts.
        PrefsStore.prefs.edit().clear().commit();
    }

    @Test
    public void gameOpensAnH5PageThroughTheRegisteredRouterOnTheWebGameScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is recorded on this activity's shadow because the activity was passed
        // to initContext.
        AdManager.getInstance().initContext(game);
        AdManager.getInstance().OpenWebGLGame("http://127.0.0.1:1/other/index.html");

        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), intent.getComponent().getClassName());
        // Calling create() alone is enough for the WebView to receive its URL.
        WebGameActivity page = Robolectric.buildActivity(WebGameActivity.class, intent).create().get();
        assertEquals("http://127.0.0.1:1/other/index.html", shadowOf(page.webView).getLastLoadedUrl());
    }
}
