/*
 * Singleton that keeps a single download-progress notification with id 11. init must run first
 * (DownloadUtils.init does this); until then updateProgress does nothing. updateProgress lazily
 * creates the channel on API 26+ and one reusable builder, picks a large icon from MediaCache or a
 * bundled resource, and posts a title with the integer percent plus a progress bar. A tag locks
 * the notification to one download until cancel clears it.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.util.ResourceUtils;
import com.xd.nccyc.vivo.R;

import strings.protect.runtime.codec.core.SecondaryStringDecoder;
import app.crypto.StringDecoder;

public class NotificationHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile NotificationHelper instance = null;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private Context context;
    private NotificationChannel channel;
    /**
     * Empty means no download owns the notification; the first updateProgress call claims it.
     */
    private String tag = "";
    private String iconUrl;
    private Bitmap largeIcon;

    private NotificationHelper() {

    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        notificationManager = ((NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 1)));
        this.context = context;
    }

    public void updateProgress(float progress, String iconUrl, String tag) {
        if (notificationManager != null && context != null) {
            // With tag "A" showing, an update tagged "B" returns without changing anything.
            if (!TextUtils.isEmpty(this.tag) && !this.tag.equals(tag)) {
                return;
            }
            this.tag = tag;
            // The channel is created only once per process, on API 26 and above.
            if (Build.VERSION.SDK_INT >= 26 && channel == null) {
                channel = new NotificationChannel(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 90), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(SecondaryStringDecoder.decode(new byte[]{}, 192));
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
            if (builder == null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    builder = new Notification.Builder(context, SecondaryStringDecoder.decode(new byte[]{}, 2));
                } else {
                    builder = new Notification.Builder(context);
                }
                builder.setAutoCancel(false)
                        .setOngoing(false)
                        .setSmallIcon(R.drawable.vivo_module_ad_download)
                        .setPriority(Notification.PRIORITY_DEFAULT);
            }
            // The bitmap is fetched again only when a new, non-empty URL arrives.
            if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(this.iconUrl)) {
                this.iconUrl = iconUrl;
                largeIcon = MediaCache.getInstance().getBitmap(this.iconUrl);
            }
            // With no cached bitmap, a bundled resource loaded by a decoded name is used instead.
            if (largeIcon == null) {
                largeIcon = MediaCache.getInstance().getBitmap(this.iconUrl);
                if (largeIcon == null) {
                    largeIcon = ResourceUtils.loadBitmap(context, SecondaryStringDecoder.decode(new byte[]{}, 196));
                }
                builder.setLargeIcon(largeIcon);
            }
            if (builder != null && notificationManager != null) {
                // Progress is truncated, so 42.9 shows as 42 in the title and puts the bar at 42
                // of 100.
                builder.setContentTitle(SecondaryStringDecoder.decode(new byte[]{}, 80) + (int) progress + StringDecoder.decode(new byte[]{}, 36));
                builder.setProgress(100, (int) progress, false);
                notificationManager.notify(11, builder.build());
            }

        }
    }

    /**
     * Removing notification 11 and clearing the tag lets the next updateProgress from any download
     * take over.
     */
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(11);
        }
        tag = "";
    }
}
