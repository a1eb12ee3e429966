package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vivo.ad.model.AdItem2;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.DownloadHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadTaskTest {

    /**
     * An app ad's download as the SDK's views start it: its task hands the download manager the app's
     * values under column names that are hidden (""), one key for all, so no url reaches it and no
     * download is made.
     */
    @Test
    public void theAdsDownloadTaskEnqueuesItsAppUnderHiddenColumnNamesAndNothingIsDownloaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AdManager2.getInstance().init(app, "app_1");
        String url = "http://127.0.0.1:1/game.apk";
        AdItem2 ad = AdManager.getInstance().parseResponse(new JSONObject("{\"ads\":[{\"adId\":\"a7\",\"appInfo\":"
                + "{\"packageName\":\"com.example.game\",\"title\":\"Game\",\"downloadUrl\":\"" + url + "\"}}]}")).getAds().get(0);

        assertEquals(DownloadHelper.RESULT_STARTED, DownloadHelper.startDownload(app, ad, null));
        // the task tells the user it started (the toast's prefix is hidden) once it has enqueued the app
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Game", ShadowToast.getTextOfLatestToast());

        assertEquals(-1, AdDownloadTask.getDownloadId(DownloadRecordManager.getInstance().getRecord(url)));
        assertTrue(DownloadManager.getInstance().queryDownloads(Downloads.Impl.COLUMN_URI + " = ?", new String[]{url}, null).isEmpty());
    }
}
