/*
 * Drives RemoteConfig.showUpdateDialog against update settings written straight into shared
 * preferences, then clicks the dialog's buttons. The first test checks that the description shows
 * the configured value and that the right button finishes the activity. The second test stores a
 * downloaded package path in PrefsStore, so the left button starts an install intent whose data is
 * a content URI with read permission granted. Each test initialises PrefsStore and commits the
 * settings before it builds the activity and shows the dialog.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.xd.nccyc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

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
        // commit() writes synchronously, so the JSON is already in the preferences when the dialog
        // reads them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RemoteConfig.getSharedInstance().showUpdateDialog(activity, 0);

        // getLatestDialog returns the dialog most recently shown in this test, which is the update
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The description text is the update's value from the JSON, shown unchanged.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        // The activity counts as finishing only after finish() has been called on it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadedUpdateIsOpenedForInstallThroughTheAppsFileProvider() throws Exception {
        PrefsStore.init(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences(RemoteConfig.PREFS, 0).edit()
                .putString(RemoteConfig.KEY_JSON, "{\"update\": {\"\": \"1\"}}").commit();
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk");
        // An empty file is enough, because the test checks only the intent's URI scheme and flags
        // and never the package contents.
        new FileOutputStream(apk).close();
        // a hint update whose package was downloaded before, kept under its address
        PrefsStore.putString2("", "1", apk.getAbsolutePath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RemoteConfig.getSharedInstance().showUpdateDialog(activity, 0);
        // FileProvider keeps each authority's roots from the first test that asked, and each test has a files folder of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();

        // getNextStartedActivity returns the intent passed to startActivity and removes it from
        // the shadow's queue.
        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        // The read grant is tested as a bit in the flags, because other flags may be set on the
        // intent as well.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
