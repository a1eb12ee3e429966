/*
 * Checks EventConfig's milestone reporting: with the request count preset to 9, one request event
 * followed by two other events sends exactly one event.
 */
package ad.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventConfigTest {

    @Test
    public void aRequestMilestoneIsSentOnceUntilTheNextRequest() {
        final int[] sent = {0};
        EventConfig config = new EventConfig() {
            @Override
            public void sendEvent(String eventName) {
                sent[0]++;
            }
        };
        // the request event's name is hidden, so empty
        config.requestCount = 9;
        config.onEvent("");
        config.onEvent("a");
        config.onEvent("b");
        // The two later events must not send again, so the count stays at 1.
        assertEquals(1, sent[0]);
    }
}
