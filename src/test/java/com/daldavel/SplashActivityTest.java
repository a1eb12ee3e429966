/*
 * Starts SplashActivity with a message extra. It checks that the message appears in the dhh text
 * view, that a boolean flag is set in PrefsStore, and that clicking x40 finishes the activity. The
 * extra's key and the flag's names come from StringDecoder.decode calls, so the test and the
 * activity use the same strings without the test spelling them out.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.xd.nccyc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ad.sdk.util.thread.PrefsStore;
import app.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTheMessageOfItsIntentSetsItsFlagAndClosesOnX40() {
        // PrefsStore is bound to the application before setup, so the activity's flag write and
        // the test's read use the same store.
        PrefsStore.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // the caller writes the message under the same hidden key the window reads
        intent.putExtra(StringDecoder.decode(new byte[]{}, 242), "Server maintenance at 5");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity activity = controller.get();

        assertEquals("Server maintenance at 5", ((TextView) activity.findViewById(R.id.dhh)).getText().toString());
        // The default is false, so a true result shows the activity wrote the flag.
        assertTrue(PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 49), false));

        activity.findViewById(R.id.x40).performClick();
        assertTrue(activity.isFinishing());
    }
}
