/*
 * Builds one WorkManager job per download request and hands it off; the singleton keeps only the
 * application context, and the ids it returns come from one counter shared by the process. Callers
 * build a DownloadRequest, call enqueue, and use the returned id to match later progress reports.
 */
package app.download.worker;

import android.content.Context;
import android.os.Environment;
import android.webkit.URLUtil;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import app.crypto.HexBytes;
import app.crypto.StringDecryptor;

/**
 * Queues file downloads: each request becomes a DownloadWorker run by WorkManager, which
 * writes the file into the app's download folder and reports its progress on the EventBus
 * (DownloadEvent) and in a notification.
 */
public class DownloadManager2 {

    /**
     * Made lazily on the first getInstance call; the context passed by later callers is ignored.
     */
    private static DownloadManager2 instance;
    /**
     * Seeded with the clock when the class loads, so ids from separate runs start apart. Being
     * atomic, concurrent enqueue calls never get the same id.
     */
    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    /**
     * The application context, so the singleton never keeps an activity alive.
     */
    private final Context context;

    /**
     * The url is fixed at construction; description and tag stay null unless set.
     */
    public static class DownloadRequest {
        final String url;
        String description;
        String tag;

        public DownloadRequest(String url) {
            this.url = url;
        }

        /**
         * Returns this so the setters can be chained.
         */
        public DownloadRequest setDescription(String description) {
            this.description = description;
            return this;
        }

        public DownloadRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }

    private DownloadManager2(Context context) {
        // Taken from whatever context is passed, so any activity or service works here.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads racing on the first call still share one instance.
     */
    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * Hands the request to WorkManager and gives back its id (the DownloadEvents' task id).
     * The worker reads its input under the same hidden keys.
     */
    public long enqueue(DownloadRequest request) {
        // incrementAndGet returns the value after the step: with a seed of 1000, the first id is
        // 1001 and the next is 1002.
        long requestId = nextId.incrementAndGet();
        // Null when shared storage is unavailable; the fallback is a Download folder under the
        // app's internal files.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // The result is ignored, since it is also false when the folder already exists.
        dir.mkdirs();
        // With no content disposition or mime type, the name is guessed from the url alone, so two
        // urls ending in the same name share one target file.
        String target = new File(dir, URLUtil.guessFileName(request.url, null, null)).getPath();
        Data data = new Data.Builder()
                .putString(StringDecryptor.decryptString(new byte[]{}, 103), request.url)
                .putString(StringDecryptor.decryptString(new byte[]{}, 142), target)
                .putBoolean(StringDecryptor.decryptString(new byte[]{}, 49), true)
                .putInt(HexBytes.decryptString(new byte[]{}, 175), 0)
                .putInt(HexBytes.decryptString(new byte[]{}, 74), 1)
                .putLong(StringDecryptor.decryptString(new byte[]{}, 196), requestId)
                .putBoolean(StringDecryptor.decryptString(new byte[]{}, 233), true)
                .putString(StringDecryptor.decryptString(new byte[]{}, 255), request.description)
                .putString(StringDecryptor.decryptString(new byte[]{}, 108), request.url)
                .build();
        // Only input data is attached: no constraints, so WorkManager may run it at once.
        OneTimeWorkRequest.Builder work = new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(data);
        // A tag lets callers query or cancel this work through WorkManager by that tag.
        if (request.tag != null) {
            work.addTag(request.tag);
        }
        WorkManager.getInstance(context).enqueue(work.build());
        // Returned before the worker runs; the download itself happens later, off this call.
        return requestId;
    }
}
