/*
 * Follows AdManager.openDialogWeb through its dialog. The page's data must reach the dialog's
 * JavaScript interface, and the interface's close must dismiss the dialog. Then openActivityWeb
 * with an empty data string must start no screen. The main looper is idled after opening and again
 * after closing, so work queued on the main thread has run before each check.
 */
package app.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.launch.AdManager;
import app.web.page.PaymentCallbacks;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void theGamesConfigPageOpensInTheWebDialogWithItsData() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initContext(game);
        AdManager.getInstance().openDialogWeb("notice", "{\"day\":1}");
        shadowOf(Looper.getMainLooper()).idle();

        PaymentCallbacks dialog = (PaymentCallbacks) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the game's config is read under a hidden (empty) name: the page's address comes back empty
        assertEquals("", shadowOf(dialog.webView).getLastLoadedUrl());
        // The interface is fetched under JS_NAME, the name it was added with, and calling it
        // directly takes the place of the page's script.
        PaymentCallbacks.PageBridge page = (PaymentCallbacks.PageBridge) shadowOf(dialog.webView).getJavascriptInterface(PaymentCallbacks.JS_NAME);
        // getData returns the JSON given to openDialogWeb, unchanged.
        assertEquals("{\"day\":1}", page.getData());
        page.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // the same empty address on the page screen: the app's web service opens nothing
        AdManager.getInstance().openActivityWeb("notice", "");
        // A null result means no intent was started from the game activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
