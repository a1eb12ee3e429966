/*
 * Posts one notification of style 3 through the notifier and counts it with the shadow of the
 * platform's notification manager.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {

    @Test
    public void aFirstNotificationOfStyleThreeIsPosted() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadNotifier notifier = new DownloadNotifier(context);
        // the service's name is hidden, so empty
        notifier.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifier.showNotification("title", "desc", "file-1", 0, 3);
        assertEquals(1, shadowOf(notifier.notificationManager).getAllNotifications().size());
    }
}
