/*
 * Checks that a numeric setting read from the bundled defaults drives the promo manager's
 * horizontal margin, that a value stored in the shared preferences file overrides it, and that a
 * stored value that is not a number falls back to 1.
 */
package app.config.remote2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.util.thread.TranslationCache;
import app.prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class PromoManagerTest {

    @Test
    public void settingsComeFromTheAssetAndAStoredValueOverridesIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1", PrefsManager.getDefault().getString("orientation"));
        // The asset's default orientation of "1" comes back as a margin of 1, so the margin tracks
        // the orientation value.
        assertEquals(1, PromoManager.getInstance().getMarginX());

        app.getSharedPreferences(TranslationCache.PREFS, Context.MODE_PRIVATE).edit()
                .putString("orientation", "0").commit();

        // The same call now returns 0 after the commit, so the margin is not held over from the
        // first read.
        assertEquals(0, PromoManager.getInstance().getMarginX());
    }

    @Test
    public void aSettingThatIsNotANumberFallsBackToPortrait() {
        RuntimeEnvironment.getApplication().getSharedPreferences(TranslationCache.PREFS, Context.MODE_PRIVATE).edit()
                .putString("orientation", "landscape").commit();
        // "landscape" is not a number, and the result is 1, the same as the asset's default.
        assertEquals(1, PromoManager.getInstance().getMarginX());
    }
}
