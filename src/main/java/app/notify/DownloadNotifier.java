/*
 * Posts and updates one status-bar notification per download, keyed by a file identifier string.
 * showNotification hashes the identifier into an integer notification id, records it in notifyIds,
 * builds either a standard or a RemoteViews-based builder, and posts it. updateProgress and
 * showFinished then reuse the shared builder and remoteViews fields and look the id up again by
 * identifier, so showNotification must run first for a file. showFinished also stores the finished
 * File for getFile, and cancelTask removes the notification, the id and the stored file.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.receiver.NotificationClickReceiver;
import com.xd.nccyc.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DownloadNotifier {
    /**
     * Set lazily by getInstance, but the constructor is public, so separate instances can still be
     * created.
     */
    public static DownloadNotifier instance;
    public NotificationManager notificationManager;
    public Notification notification;
    public Context context;
    /**
     * Holds the builder from the most recent showNotification call, whichever file it was for;
     * updateProgress and showFinished change and repost this single builder for any file
     * identifier.
     */
    public NotificationCompat.Builder builder;
    /**
     * Assigned only by createCustomBuilder and never set back to null, so after one style-2
     * notification every later progress or finish update takes the custom-layout branch.
     */
    public RemoteViews remoteViews;
    /**
     * Maps file identifier to the decimal string of its notification id.
     */
    public HashMap<String, String> notifyIds;
    public HashMap<String, File> files;
    public int defaultIcon = R.drawable.notification_icon;

    public DownloadNotifier(Context context) {
        // The service name comes from a decoded string; the other methods check the manager for
        // null before using it.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 206));
        this.context = context;
        notifyIds = new HashMap<>();
        files = new HashMap<>();
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static DownloadNotifier getInstance(Context up) {
        if (instance == null) {
            instance = new DownloadNotifier(up);
        }
        return instance;
    }

    public void showNotification(String title, String desc, String fileId, int progress, int style) {
        // A null or empty identifier posts nothing and records nothing.
        if (TextUtils.isEmpty(fileId)) return;
        int id = toHashId(fileId);
        notifyIds.put(fileId, String.valueOf(id));
        // Only style 2 selects the custom layout; 1, 3 and every other value build the standard
        // notification.
        switch (style) {
            case 1:
                builder = createBuilder(context, id, title, desc, fileId, defaultIcon, progress);
                break;
            case 2:
                builder = createCustomBuilder(context, id, title, desc, fileId, defaultIcon, progress);
                break;
            case 3:
                builder = createBuilder(context, id, title, desc, fileId, defaultIcon, progress);
                break;
            default:
                builder = createBuilder(context, id, title, desc, fileId, defaultIcon, progress);
        }
        notification = builder.build();
        // Any notification already posted under this id is cancelled before the new one is posted.
        cancelNotification(id);
        notificationManager.notify(id, notification);
    }

    public void cancelTask(String fileId) {
        if (notificationManager == null) return;
        // For an identifier that was never shown, id is null, so only the stored file entry is
        // removed.
        String id = notifyIds.get(fileId);
        if (!TextUtils.isEmpty(id)) {
            notificationManager.cancel(Integer.parseInt(id));
            notifyIds.remove(fileId);
        }
       files.remove(fileId);

    }

    public void showFinished(File file, String fileId) {
        // Does nothing until showNotification has created a builder.
        if (notificationManager == null || builder == null) return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.notification_progress, View.GONE);
            remoteViews.setTextViewText(R.id.notification_title, StringDecoder.decode(new byte[]{}, 135));
            remoteViews.setViewVisibility(R.id.notification_desc, View.VISIBLE);
            remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
        } else {
            builder.setContentText(StringDecryptor.decryptString(new byte[]{}, 63));
            builder.setProgress(100, 100, false);
        }
        // This decrypted fallback id is used only when the identifier has no stored id;
        // Integer.parseInt below requires it to be numeric.
        String id = StringDecryptor.decryptString(new byte[]{}, 213);
        if(null!=notifyIds&&!TextUtils.isEmpty(fileId)&&notifyIds.containsKey(fileId)){
            id = notifyIds.get(fileId);
        }
        if (!TextUtils.isEmpty(id)) {
            notificationManager.notify(Integer.parseInt(id),builder.build());
        }
        // Stored even when nothing was posted, so getFile still returns the file.
        files.put(fileId,file);
    }

    public void updateProgress(int progress, String fileId) {
        if (notificationManager == null || builder == null) return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.notification_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_desc, View.GONE);
            remoteViews.setProgressBar(R.id.notification_progress, 100, progress, false);
        } else {
            // The text is the progress number followed by a decrypted suffix. For example,
            // progress 40 shows the bar at 40 of 100, and at 100 or more the text is replaced.
            builder.setContentText(progress + StringDecryptor.decryptString(new byte[]{}, 225));
            builder.setProgress(100, progress, false);
            if (progress >= 100) {
                builder.setContentText(StringDecryptor.decryptString(new byte[]{}, 151));
            }
        }
        String id = notifyIds.get(fileId);
        // Identifiers without a stored id, including those cleared by cancelTask, get no update.
        if(TextUtils.isEmpty(id))return;
        notificationManager.notify(Integer.parseInt(id), builder.build());
    }

    /**
     * Clicks send a broadcast to NotificationClickReceiver carrying progress, id and file
     * identifier extras. The request code is the id, so each file gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
     */
    public final NotificationCompat.Builder createCustomBuilder(Context context, int id, String title, String desc, String fileId, int icon, int progress) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.notification_image, icon);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_desc, desc);
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction(StringDecryptor.decryptString(new byte[]{}, 133));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 42), progress);
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 153), id);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 133), fileId);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels exist only from API 26. Each notification gets its own channel, named by the
        // decimal id, at minimum importance with sound and vibration turned off.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(desc);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        // The channel id passed here matches the channel created above; the custom layout is set
        // as the collapsed content view.
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pending)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    public void cancelNotification(int notifyId) {
        if (null != notificationManager) {
            notificationManager.cancel(notifyId);
            notifyIds.remove(String.valueOf(notifyId));
        }
    }

    /**
     * Sets up the same broadcast intent and per-id channel as createCustomBuilder, but with
     * different extra keys and no custom layout; setOnlyAlertOnce stops repeated progress posts
     * from alerting again.
     */
    public final NotificationCompat.Builder createBuilder(Context context, int id, String title, String desc, String fileId, int icon, int progress) {
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction(StringDecryptor.decryptString(new byte[]{}, 253));
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 65), progress);
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 125), id);
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 131), fileId);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(desc);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pending)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public final int toHashId(String input) {
        // hashBytes keeps its result below 2^28, so the cast to int loses nothing and the id is
        // never negative. String.getBytes uses the platform default charset.
        return (int) ((long) hashBytes(input.getBytes()));
    }

    // PJW-style hash of the bytes, used as the notification id
    public long hashBytes(byte[] bytes) {
        long hash = 0;
        for (byte b : bytes) {
            // Each byte, read as 0 to 255, is added after a shift left by four bits. For example,
            // "ab" gives 97, then 97 << 4 + 98 = 1650.
            hash = (hash << 4) + (b & 0xFF);
            long g = ~0xFFFFFFFL & hash;
            // g holds only the bits above bit 27. XOR with g clears them, and g >> 24 folds them
            // back into the low bits, so hash stays within 28 bits after every step.
            if (g != 0) hash = hash ^ g >> 24 ^ g;
        }
        return hash;
    }

    public File getFile(String fileId) {
        // Returns null for files that have not finished or were cancelled.
        return files.get(fileId);
    }
}
