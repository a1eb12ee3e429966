/*
 * Checks two paths by which ConfigLoader ends an event's config load as an error: a successful
 * answer whose body reports nothing to load, handled directly through handleResponse, and a server
 * that keeps answering 500 while fetchWithRetry retries. Both tests see the outcome only through
 * the callbacks of the EventConfig registered under the event's name, so the registration has to
 * come before the load.
 */
package analytics.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void anAnswerWithoutEntriesEndsTheEventsLoadingAsAnError() {
        List<String> errors = new ArrayList<>();
        List<String> results = new ArrayList<>();
        // The error callback receives the event name, which is why errors is expected to hold
        // "level_up" and results to stay empty.
        EventConfig.register("level_up", new EventConfig(results::add, errors::add));

        HttpResponse response = new HttpResponse();
        response.setCode(200);
        // the answer's state (under its hidden key) is 0: nothing to load
        response.setBody("{\"\": 0}");
        new ConfigLoader().handleResponse(response, "level_up");

        assertEquals(List.of("level_up"), errors);
        assertEquals(List.of(), results);
    }

    @Test
    public void aServerThatAnswersNoAttemptWithOkEndsTheEventsLoadingAsAnError() throws InterruptedException {
        // The latch counts down once, on the error callback; await returns false if 10 s pass
        // first.
        CountDownLatch ended = new CountDownLatch(1);
        EventConfig.register("level_up", new EventConfig(result -> { }, eventName -> ended.countDown()));
        // Replaces the shared client with a stub whose every get answers 500 with no body, so no
        // attempt can succeed.
        HttpClientManager.instance = new HttpClientManager() {
            @Override
            public HttpResponse get(String url) {
                HttpResponse response = new HttpResponse();
                response.setCode(500);
                return response;
            }
        };

        try {
            new ConfigLoader().fetchWithRetry("level_up");

            // three attempts, two seconds apart
            assertTrue(ended.await(10, TimeUnit.SECONDS));
        } finally {
            // Puts the shared field back to null even when the wait fails, so the stub does not
            // leak into other tests.
            HttpClientManager.instance = null;
        }
    }
}
