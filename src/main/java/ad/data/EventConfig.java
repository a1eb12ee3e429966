package ad.data;

import android.text.TextUtils;

import com.bjszbu.tracking.EventTracker;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import ad.sdk.util.thread.AppLog2;
import app.consent.config.RequestClient;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.message.dispatch.base.SingletonBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * EventConfig - event reporting with rate limiting and a sliding window of outcomes.
 *
 * Key Features:
 * - Multi-service event tracking (RequestClient + EventTracker)
 * - Rate limiting (report after more than 100 events within one window)
 * - Sliding window of the last 16 outcomes
 * - Report once 6 failures are pending in the window
 * - Filtering of events whose names contain excluded parts
 * - Thread-safe window updates with synchronized blocks
 */
public class EventConfig extends SingletonBase {

    // Singleton instance
    public static final EventConfig INSTANCE = new EventConfig();

    // Rate limiting constants
    private final static int RATE_LIMIT_THRESHOLD = 100;
    private final static int RATE_LIMIT_WINDOW_MS = 60000;

    // Sliding window configuration
    private final static int SLIDING_WINDOW_SIZE = 16;
    private final static int FAILURE_THRESHOLD = 6;

    // Counters
    public int stepCount = 0;
    public int requestCount = 0;
    public int reportedRequestCount = 0;

    // Rate limiting state
    public ArrayList<Long> timestamps = new ArrayList<>();
    public int windowCount = 0;
    public long windowStart = 0;

    // Sliding window state
    public final int[] ringBuffer = new int[SLIDING_WINDOW_SIZE];
    public int ringIndex = 0;
    public int pendingCount = 0;

    /**
     * Get singleton instance
     */
    public static EventConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Send simple event without parameters
     *
     * @param eventName Name of the event to send
     */
    public void sendEvent(String eventName) {
        sendEventWithParams(eventName, null);
    }

    /**
     * Report stage-based events based on step count and request count
     */
    public void reportStage() {
        String eventName = "";

        // Report stage based on step count
        switch (stepCount) {
            case 20:
                eventName = StringDecryptor.decryptString(new byte[]{}, 86);
                sendEvent(eventName);
                break;
            case 30:
                eventName = StringDecryptor.decryptString(new byte[]{}, 34);
                sendEvent(eventName);
                break;
            case 40:
                eventName = StringDecoder.decode(new byte[]{}, 196);
                sendEvent(eventName);
                break;
            case 50:
                eventName = StringDecryptor.decryptString(new byte[]{}, 204);
                sendEvent(eventName);
                break;
        }

        // Report request milestones, once on the request that reaches each
        if (requestCount == reportedRequestCount) {
            return;
        }
        reportedRequestCount = requestCount;
        switch (requestCount) {
            case 10:
                eventName = StringDecoder.decode(new byte[]{}, 91);
                sendEvent(eventName);
                break;
            case 20:
                eventName = StringDecryptor.decryptString(new byte[]{}, 145);
                sendEvent(eventName);
                break;
            case 30:
                eventName = StringDecoder.decode(new byte[]{}, 168);
                sendEvent(eventName);
                break;
        }
    }

    /**
     * Check if event is allowed (name contains none of the excluded parts)
     *
     * @param eventName Event name to check
     * @return true if event should be counted
     */
    public final boolean isAllowed(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }

        String lowerEventName = eventName.toLowerCase();
        return !lowerEventName.contains(StringDecoder.decode(new byte[]{}, 209)) &&
                !lowerEventName.contains(StringDecryptor.decryptString(new byte[]{}, 132)) &&
                !lowerEventName.contains(StringDecryptor.decryptString(new byte[]{}, 19));
    }

    /**
     * Report when the failure threshold is reached
     */
    public final void reportFailure() {
        String eventName = StringDecryptor.decryptString(new byte[]{}, 214);
        sendEvent(eventName);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 31),
                StringDecoder.decode(new byte[]{}, 143));
    }

    /**
     * Send event with optional custom parameters
     * Integrates with multiple analytics services
     *
     * @param eventName Name of the event
     * @param customParams Optional custom parameters map
     */
    public void sendEventWithParams(String eventName, Map<String, String> customParams) {
        // Send to primary analytics service
        if (customParams != null) {
            RequestClient.sendWithParams(eventName, customParams);
        } else {
            RequestClient.send(eventName);
        }

        // Send to secondary analytics service
        try {
            Map<String, Object> trackerParams = new HashMap<>();
            if (customParams != null) {
                trackerParams.putAll(customParams);
            }
            EventTracker.trackEventWithMap(eventName, trackerParams);
        } catch (Exception e) {
            // Failures of the secondary service are ignored
        }
    }

    /**
     * Send event with custom parameters and log it
     *
     * @param params Custom parameters map
     */
    public void reportWithParams(Map<String, String> params) {
        String eventName = StringDecryptor.decryptString(new byte[]{}, 25);
        sendEventWithParams(eventName, params);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 239),
                StringDecryptor.decryptString(new byte[]{}, 49));
    }

    /**
     * Record successful event attempt in sliding window
     * Updates ring buffer and may decrement pending count
     *
     * @param eventName Name of the event being recorded
     */
    public void recordAttempt(String eventName) {
        if (!isAllowed(eventName)) {
            return;
        }

        synchronized (ringBuffer) {
            AppLog2.logMessage(
                    StringDecoder.decode(new byte[]{}, 46),
                    StringDecryptor.decryptString(new byte[]{77, 70, 56, 120, 87, 67, 120, 68, 77, 87, 73, 75,
                            90, 82, 73, 121, 69, 106, 74, 82, 80, 86, 81, 51, 88, 66, 49, 122, 70, 48, 81, 115,
                            81, 122, 82, 51, 71, 71, 48, 68, 100, 119, 81, 107, 71, 84, 107, 61, 10}, 93)
                            + ringIndex +
                            StringDecryptor.decryptString(new byte[]{}, 134) + pendingCount);

            // Check if next position has previous failure and decrement pending count
            int nextIndex = ringIndex % SLIDING_WINDOW_SIZE;

            if (ringBuffer[nextIndex] == 2) {
                pendingCount--;
            }

            // Mark current position as success (1)
            ringBuffer[ringIndex % SLIDING_WINDOW_SIZE] = 1;
            ringIndex++;
        }
    }

    /**
     * Track event attempt with rate limiting
     * Resets the counter when the window has passed and reports when more than 100 events are counted
     *
     * @param eventName Name of the event to track
     */
    public void trackRate(String eventName) {
        if (!isAllowed(eventName)) {
            return;
        }

        String logMessage = StringDecoder.decode(new byte[]{}, 113) +
                windowCount + StringDecoder.decode(new byte[]{}, 32) +
                windowStart;
        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 146), logMessage);

        long currentTime = Utils.currentTime();
        long timeSinceWindowStart = currentTime - windowStart;

        // Reset window if it has passed or the clock went backwards
        if (timeSinceWindowStart > RATE_LIMIT_WINDOW_MS || timeSinceWindowStart < 0) {
            windowStart = Utils.currentTime();
            windowCount = 0;
        }

        windowCount++;

        // Check if rate limit exceeded
        if (windowCount > RATE_LIMIT_THRESHOLD) {
            windowStart = Utils.currentTime();
            windowCount = 0;
            flushReport();
        }
    }

    /**
     * Handle event tracking with burst detection and sliding window failure detection
     *
     * @param eventName Name of the event to process
     */
    public void onEvent(String eventName) {
        stepCount++;

        // Track request events
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 77))) {
            requestCount++;
        }

        // Burst detection over the timestamps of the last nine events
        if (timestamps.size() < 9) {
            timestamps.add(Utils.currentTime());
        } else if (timestamps.size() == 9) {
            if (Utils.currentTime() - timestamps.get(0) <= 180) {
                timestamps.clear();
                sendEvent(StringDecoder.decode(new byte[]{}, 60));
            } else {
                // Sliding window update
                timestamps.remove(0);
                timestamps.add(Utils.currentTime());
            }
        }

        // Report stage milestones
        reportStage();

        // Filter out excluded events
        if (!isAllowed(eventName)) {
            return;
        }

        synchronized (ringBuffer) {
            AppLog2.logMessage(
                    StringDecoder.decode(new byte[]{}, 33),
                    StringDecoder.decode(new byte[]{}, 174) + ringIndex +
                            StringDecryptor.decryptString(new byte[]{}, 2) + pendingCount);

            // Unless the next position already holds a failure, increment pending count
            int nextIndex = ringIndex % SLIDING_WINDOW_SIZE;

            if (ringBuffer[nextIndex] != 2) {
                pendingCount++;
            }

            // Mark current position as failure (2)
            ringBuffer[ringIndex % SLIDING_WINDOW_SIZE] = 2;
            ringIndex++;

            AppLog2.logMessage(
                    StringDecryptor.decryptString(new byte[]{}, 45),
                    StringDecryptor.decryptString(new byte[]{}, 125) + ringIndex +
                            StringDecryptor.decryptString(new byte[]{}, 80) + pendingCount);

            // Check failure threshold and report if reached
            if (pendingCount >= FAILURE_THRESHOLD) {
                reportFailure();

                // Reset state after failure report
                ringIndex = 0;
                pendingCount = 0;
                System.arraycopy(new int[16], 0, ringBuffer, 0, SLIDING_WINDOW_SIZE);
            }
        }
    }

    /**
     * Flush rate limit report
     * Sends event when rate limit is exceeded
     */
    public final void flushReport() {
        String eventName = StringDecryptor.decryptString(new byte[]{}, 241);
        sendEvent(eventName);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 145),
                StringDecryptor.decryptString(new byte[]{}, 132));
    }
}
