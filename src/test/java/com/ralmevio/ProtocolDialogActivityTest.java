package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.launch.LaunchActivity;
import com.sdk.bridge.SdkFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogActivityTest {

    /**
     * Started by class name through the game's launch screen, the consent screen sets up its layout and
     * stops where it colours the agreement links: their colour is a hidden (empty) string.
     */
    @Test
    public void theConsentScreenStopsAtItsHiddenLinkColour() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkFacade.launchActivity(ProtocolDialogActivity.class.getName());
        Intent toLaunch = shadowOf(game).getNextStartedActivity();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, toLaunch).create().get();
        Intent consent = shadowOf(launch).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), consent.getComponent().getClassName());

        // Color.parseColor("") reads the empty colour's first character
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(ProtocolDialogActivity.class, consent).create());
        StackTraceElement where = java.util.Arrays.stream(stop.getStackTrace())
                .filter(e -> e.getClassName().equals(ProtocolDialogActivity.class.getName())).findFirst().get();
        assertEquals("createSpannableString", where.getMethodName());
    }
}
