/*
 * Robolectric test in which the shadow content resolver hands one RoboCursor with a single column
 * and no rows to every query. ProviderDeviceIdStrategy and CursorIdReader must each turn that
 * empty answer into an empty string and close the cursor they were given.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
public class ProviderDeviceIdStrategyTest {

    /** The id providers answer with no rows: each id is empty and each cursor is closed. The column names are hidden (""). */
    @Test
    public void aProviderWithNoRowsGivesAnEmptyId() {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(""));
        // A zero-length rows array means the cursor has no first row to move to.
        cursor.setResults(new Object[0][]);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(cursor);

        assertEquals("", new ProviderDeviceIdStrategy(RuntimeEnvironment.getApplication()).getDeviceId());
        // Checks that the cursor is closed even when it held no rows.
        assertTrue(cursor.getCloseWasCalled());

        // A fresh cursor is needed because the first is already closed; asserting on it again
        // would pass whatever the reader did.
        RoboCursor readerCursor = new RoboCursor();
        readerCursor.setColumnNames(Collections.singletonList(""));
        readerCursor.setResults(new Object[0][]);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(readerCursor);
        assertEquals("", new CursorIdReader(RuntimeEnvironment.getApplication()).getId());
        assertTrue(readerCursor.getCloseWasCalled());
    }
}
