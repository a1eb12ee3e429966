/*
 * Checks the Pair that WeightedPicker.pickEntry returns for JSON configs: both values for a single
 * entry, the first value of -1 for an empty entry list, and the second value of -1 for a two-entry
 * config.
 */
package app.ads.select;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightedPickerTest {

    // The entries, the weights and an entry's two values are all read under the (empty) hidden key.
    @Test
    public void oneEntryIsPickedAndAConfigWithoutEntriesPicksNone() {
        // A single entry of 30 comes back as 30 in both halves of the pair.
        Pair<Integer, Integer> one = WeightedPicker.pickEntry("{\"\": [{\"\": 30}]}");
        assertEquals(Integer.valueOf(30), one.first);
        assertEquals(Integer.valueOf(30), one.second);

        Pair<Integer, Integer> none = WeightedPicker.pickEntry("{\"\": []}");
        assertEquals(Integer.valueOf(-1), none.first);
        Pair<Integer, Integer> broken = WeightedPicker.pickEntry("{\"\": [{\"\": 1}, {\"\": 2}]}");
        assertEquals(Integer.valueOf(-1), broken.second);
    }
}
