package app.launch.model;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.remote.RemoteConfig;
import app.launch.AdManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    /**
     * The notice list is read only when the notice's JSON text holds a marker that is left undecoded: raw
     * control characters, which JSON text always escapes. Even a notice that carries the marker shows nothing.
     */
    @Test
    public void theServersNoticeIsNotReadPastItsUndecodedMarker() throws Exception {
        String marker = new String(new byte[]{19, 124, 27, 114, 28, 82, 61, 73, 32, 67, 38}, "UTF-8");
        JSONObject item = new JSONObject().put("", "1001");
        JSONObject notice = new JSONObject().put("", new JSONObject().put("", new JSONArray().put(item))).put("tag", marker);
        RuntimeEnvironment.getApplication().getSharedPreferences(RemoteConfig.PREFS, 0).edit()
                .putString(RemoteConfig.KEY_JSON, new JSONObject().put(RemoteConfig.KEY_NOTICE, notice).toString()).commit();
        Robolectric.buildActivity(Activity.class).setup();

        // the game's call for the activity notice
        AdManager.getInstance().openActivityNotice();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A sorted id that no notice's priority carries selects nothing: neither on the first call nor
     * after a notice was shown, when the earlier notice must not be taken again.
     */
    @Test
    public void anIdThatNoNoticeCarriesSelectsNoNotice() {
        NoticeDialog first = new NoticeDialog();
        first.parsed = true;
        first.items.put("b", notice("b", 7));
        first.sortedIds = new Integer[]{1};
        first.showNext("{}");
        assertNull(first.selected);

        NoticeDialog later = new NoticeDialog();
        later.parsed = true;
        RequestParams a = notice("a", 2);
        later.items.put("a", a);
        later.items.put("b", notice("b", 7));
        later.sortedIds = new Integer[]{2, 1};
        later.showNext("{}");
        assertSame(a, later.selected);
        later.showNext("{}");
        assertNull(later.selected);
    }

    private static RequestParams notice(String url, int priority) {
        RequestParams notice = new RequestParams();
        notice.setUrl(url);
        notice.setPriority(priority);
        return notice;
    }
}
