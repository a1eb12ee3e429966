package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.xd.nccyc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.sdk.util.thread.PrefsStore;
import app.config.remote.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogRunnableTest {

    @Test
    public void aForcedUpdateOffersItsContentAndItsExitClosesTheGame() {
        PrefsStore.init(RuntimeEnvironment.getApplication());
        // the server's settings: an update whose values sit under the reader's hidden keys
        RuntimeEnvironment.getApplication().getSharedPreferences(RemoteConfig.PREFS, 0).edit()
                .putString(RemoteConfig.KEY_JSON, "{\"update\": {\"\": \"2\"}}").commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RemoteConfig.getSharedInstance().showUpdateDialog(activity, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
