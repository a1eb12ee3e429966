package com.galdavik.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivicyHelperTest {

    private static String dialogOf(Resources.NotFoundException stop) {
        return Arrays.stream(stop.getStackTrace())
                .filter(e -> e.getClassName().startsWith("com.galdavik.views.")).findFirst().get().getClassName();
    }

    /** Without a stored consent of this version the consent dialog is made: its layout's name is hidden (empty). */
    @Test
    public void theConsentDialogOfANewVersionStopsAtItsHiddenLayoutName() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Resources.NotFoundException stop = assertThrows(Resources.NotFoundException.class,
                () -> new PrivicyHelper(game).check());
        assertEquals(PrivacyDialog.class.getName(), dialogOf(stop));
    }

    /** The tip that the float menu's e-mail item shows: its dialog's layout name is hidden (empty) too. */
    @Test
    public void theTipDialogStopsAtItsHiddenLayoutName() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Resources.NotFoundException stop = assertThrows(Resources.NotFoundException.class,
                () -> new TipHelper(game).showTip2("Contact", "mail@127.0.0.1"));
        assertEquals(TipDialog.class.getName(), dialogOf(stop));
    }
}
