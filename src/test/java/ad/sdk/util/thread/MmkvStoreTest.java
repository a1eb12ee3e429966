/*
 * Checks MmkvStore after init: a string and an int are read back as written. The string also
 * appears as a JSON entry in the file ".json" under MMKV's root directory.
 */
package ad.sdk.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {

    /** The store opened at the app's start keeps its values in its id's file. */
    @Test
    public void valuesAreKeptInTheStoresFile() throws Exception {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        MmkvStore.putString("last_order", "A-17");
        MmkvStore.putInt("launches", 3);

        // Getting the defaults "" or 0 here would mean the value was not stored.
        assertEquals("A-17", MmkvStore.getString("last_order", ""));
        assertEquals(3, MmkvStore.getInt("launches", 0));
        File file = new File(MMKV.getRootDir(), ".json");
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file's text is the assertion message, so a failure shows what was stored.
        assertTrue(stored, stored.contains("\"last_order\":\"A-17\""));
    }
}
