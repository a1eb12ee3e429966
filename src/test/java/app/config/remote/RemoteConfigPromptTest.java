package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.util.thread.PrefsStore;
import app.pay.order.PromptDialog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigPromptTest {

    /**
     * The server's prompt goes to the prompt dialog, whose three layouts are all looked up by hidden (empty)
     * names: with neither of the first two found it inflates the last, which no resource has either.
     */
    @Test
    public void theServersPromptStopsAtThePromptDialogsHiddenLayoutName() throws Exception {
        // a fresh process: the store's hidden keys are all one key, which the game screen fills with a long
        if (PrefsStore.prefs != null) {
            PrefsStore.prefs.edit().clear().commit();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(RemoteConfig.PREFS, 0).edit()
                .putString(RemoteConfig.KEY_JSON, new JSONObject().put(RemoteConfig.KEY_PROMPT, "Play time is up").toString()).commit();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        Resources.NotFoundException stop = assertThrows(Resources.NotFoundException.class,
                () -> RemoteConfig.getSharedInstance().showPromptDialog(game, 0));
        StackTraceElement where = Arrays.stream(stop.getStackTrace())
                .filter(e -> e.getClassName().equals(PromptDialog.class.getName())).findFirst().get();
        assertEquals("initDefaultLayout", where.getMethodName());
    }
}
