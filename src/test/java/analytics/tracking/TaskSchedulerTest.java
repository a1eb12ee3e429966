/*
 * Runs the event pipeline end to end against a local NanoHTTPD server: EventTracker queues each
 * event, the helper writes the report URL into the store once the queued value is cleared, and the
 * TaskScheduler posts the records there. The scheduler is a singleton, so the test stops it and
 * nulls its instance before and after. The server's handler pushes each request into a blocking
 * queue that the test polls with timeouts.
 */
package analytics.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.util.thread.MmkvStore;
import app.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    /**
     * An event tracked is queued in the store, moved to the session records and posted by the scheduler
     * to the stored report host (on this machine); once sent it is not sent again with the next one.
     */
    @Test
    public void trackedEventsArePostedOnceByTheScheduler() throws Exception {
        // Clearing any scheduler left by an earlier test means startTasks below works on a new
        // instance.
        TaskScheduler.getInstance().stop();
        TaskScheduler.instance = null;
        MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 104), 1);
        LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // Port 0 lets the OS choose a free port; getListeningPort reports it once the server has
        // started.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    // Reads exactly content-length bytes; a missing header makes parseInt throw,
                    // and the catch turns that into a queued string so the poll returns it instead
                    // of waiting out its timeout.
                    byte[] body = new byte[Integer.parseInt(session.getHeaders().get("content-length"))];
                    new DataInputStream(session.getInputStream()).readFully(body);
                    bodies.add(session.getUri() + " " + new String(body, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    bodies.add(e.toString());
                }
                return newFixedLengthResponse("ok");
            }
        };
        server.start();
        try {
            String host = "http://127.0.0.1:" + server.getListeningPort() + "/report";
            TaskScheduler.getInstance().startTasks();
            HashMap<String, String> first = new HashMap<>();
            first.put("level", "first_level");
            EventTracker.getInstance().trackEvent("level_up", first);
            storeHostOnceQueued(host);
            String sent = bodies.poll(10, TimeUnit.SECONDS);
            assertTrue(sent, sent.startsWith("/report ") && sent.contains("first_level"));

            HashMap<String, String> second = new HashMap<>();
            second.put("level", "second_level");
            EventTracker.getInstance().trackEvent("level_up", second);
            storeHostOnceQueued(host);
            sent = bodies.poll(10, TimeUnit.SECONDS);
            assertTrue(sent, sent.contains("second_level"));
            // Sent records are not carried into the next post: the second body must hold only the
            // second event.
            assertFalse(sent, sent.contains("first_level"));
            // A further post within 1.5 s would mean a record was sent twice.
            assertEquals(null, bodies.poll(1500, TimeUnit.MILLISECONDS));
        } finally {
            TaskScheduler.getInstance().stop();
            TaskScheduler.instance = null;
            server.stop();
        }
    }

    /** The queued events and the stored host share one hidden key: the host goes in once the events are queued. */
    private static void storeHostOnceQueued(String host) throws InterruptedException {
        String key = StringDecoder.decodeString(new byte[]{}, 96);
        // Polls every 50 ms for up to 200 rounds (10 s) while the stored value is non-empty, then
        // writes the host whether or not it cleared.
        for (int i = 0; i < 200 && !MmkvStore.getString(key, "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        MmkvStore.putString(key, host);
    }
}
