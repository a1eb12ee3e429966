package com.vivo.mobilead.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.LocalAdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRecordStoreTest {

    /**
     * The served ad is parsed into its item and handed to the ad records; the records' database
     * name is hidden (""), which the context can't make a path of, so nothing is stored or read back.
     */
    @Test
    public void aServedAdIsParsedButItsRecordCannotBeKeptUnderTheHiddenDatabaseName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AdManager2.getInstance().init(app, "app_1");

        AdItem2 ad = LocalAdSource.find(app, "native_1");
        assertEquals("n1", ad.getAdId());
        assertEquals("Native ad", ad.getTitle());
        assertEquals("file:///android_asset/ads/image.png", ad.getAdMaterial().getImageUrls().get(0));

        try {
            new DatabaseHelper(app).getWritableDatabase();
            fail("the database has a name");
        } catch (StringIndexOutOfBoundsException expected) {
        }
        Thread.sleep(300);
        assertTrue(DatabaseManager.getInstance().queryAll().isEmpty());
    }

    /** One open of the records' database fails (its file is in the way); the next open opens it. */
    @Test
    public void theRecordsDatabaseOpensAgainAfterOneFailedOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseManager manager = new DatabaseManager();
        java.lang.reflect.Field helper = DatabaseManager.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(manager, new DatabaseHelper(app, "records.db"));
        java.io.File path = app.getDatabasePath("records.db");
        assertTrue(path.mkdirs());
        manager.queryAll();
        assertTrue(path.delete());
        manager.queryAll();
        assertTrue(path.isFile());
    }
}
