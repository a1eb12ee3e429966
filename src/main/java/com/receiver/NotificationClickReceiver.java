package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import ad.sdk.util.thread.FileOpener;
import app.crypto.StringDecryptor;
import app.notify.DownloadNotifier;

/**
 * A tap on a download's notification: once the file is down, it is opened and its
 * notification goes away; while it is still coming, the tap does nothing.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String fileId = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 131));
        DownloadNotifier notifier = DownloadNotifier.getInstance(context.getApplicationContext());
        File file = notifier.getFile(fileId);
        if (file != null && file.isFile()) {
            notifier.cancelTask(fileId);
            FileOpener.openFile(context, file);
        }
    }
}
