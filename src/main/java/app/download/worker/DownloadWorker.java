/*
 * Runs one resumable HTTP download as a WorkManager job. startWork wraps runDownload in a future,
 * and runDownload reads the job's input Data and passes it to startDownload. startDownload sends
 * the request asynchronously, and its OkHttp callback completes the future through the inner
 * Callback. If the target file already exists, its length becomes the resume offset and the
 * response body is written from there into a RandomAccessFile. While writing, the worker posts
 * DownloadEvents and updates notifications. The fields hold state that startDownload, its response
 * callback and onStopped share, and onStopped cancels the stored call.
 */
package app.download.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import app.crypto.HexBytes;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.FileOpener;
import ad.sdk.util.thread.PrefsStore;
import app.notify.DownloadNotifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {

    public OkHttpClient client;
    public Call call;
    /**
     * Opened on the existing output file when resuming, otherwise opened in the response callback;
     * it is closed in that callback's finally block.
     */
    public RandomAccessFile file;
    /**
     * Length of the existing file before the request, used as the resume offset; it is 0 when the
     * file is missing or is a directory.
     */
    public long bytesDownloaded;
    /**
     * Highest whole percent already reported; because it starts at 0, the first progress event
     * fires at 1 percent.
     */
    public int lastProgress;


    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        HexBytes.decryptString(new byte[]{}, 205);
    }


    /**
     * The inner Callback is the only link to completer: onResponse sets success and onFailure sets
     * the exception, so the future stays pending until startDownload calls one of them. Absent
     * keys default to count and taskId 1, requestId -1, showNotice false and autoOpen true. The
     * returned callback serves only as the adapter's debug tag.
     */
    private Object runDownload(CallbackToFutureAdapter.Completer<Result> completer) {
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }
        };
        Data data = getInputData();
        String downloadUrl = data.getString(StringDecryptor.decryptString(new byte[]{}, 103));
        String targetDir = data.getString(StringDecryptor.decryptString(new byte[]{}, 142));
        boolean showNotice = data.getBoolean(StringDecryptor.decryptString(new byte[]{}, 49), false);
        int count = data.getInt(HexBytes.decryptString(new byte[]{}, 175), 1);
        int taskId = data.getInt(HexBytes.decryptString(new byte[]{}, 74), 1);
        final long requestId = data.getLong(StringDecryptor.decryptString(new byte[]{}, 196), -1L);
        boolean autoOpen = data.getBoolean(StringDecryptor.decryptString(new byte[]{}, 233), true);
        String mediaLabel = data.getString(StringDecryptor.decryptString(new byte[]{}, 255));
        String downloadAgent = data.getString(StringDecryptor.decryptString(new byte[]{}, 108));
        startDownload(downloadUrl, targetDir, requestId, mediaLabel, downloadAgent,
                showNotice, autoOpen, count, taskId, callback);
        return callback;
    }

    @Override
    @NonNull
    public ListenableFuture<Result> startWork() {
        // getFuture calls runDownload right away with a Completer, and the returned future
        // finishes when that completer is set.
        return CallbackToFutureAdapter.getFuture(this::runDownload);
    }


    /**
     * Events go to the default EventBus, so subscribers must register on that instance to receive
     * them.
     */
    public void postProgress(DownloadEvent downloadEvent) {
        EventBus.getDefault().post(downloadEvent);
    }

    public void startDownload(final String downloadUrl, String targetDir, final long requestId, String mediaLabel, String downloadAgent, final boolean showNotice, final boolean autoOpen, int count, int taskId, final Callback callback) {
        final File outputFile = new File(targetDir + StringDecryptor.decryptString(new byte[]{}, 50));

        AppLog2.logDebug(HexBytes.decryptString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 63) + outputFile.getPath());
        // Only a regular file can be resumed; a missing path or a directory starts the download at
        // byte 0.
        if (outputFile.exists() && !outputFile.isDirectory()) {
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(outputFile, StringDecryptor.decryptString(new byte[]{}, 144));
                this.file = randomAccessFile;
                this.bytesDownloaded = randomAccessFile.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            this.bytesDownloaded = 0L;
        }
        AppLog2.logMessage(HexBytes.decryptString(new byte[]{}, 164), StringDecryptor.decryptString(new byte[]{}, 30) + this.bytesDownloaded);
        this.client = new OkHttpClient();

        // One header value is built around bytesDownloaded, the offset already on disk, so the
        // server can answer with only the remaining bytes.
        Request request = new Request.Builder()
                .url(downloadUrl)
                .header(StringDecryptor.decryptString(new byte[]{}, 154), HexBytes.decryptString(new byte[]{}, 251) + this.bytesDownloaded + StringDecryptor.decryptString(new byte[]{}, 238))
                .build();
        Call newCall = this.client.newCall(request);
        // The call is kept so that onStopped can cancel it.
        this.call = newCall;
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure events put requestId, cast to int, into the total field.
                DownloadWorker.this.postProgress(new DownloadEvent(requestId, 3, (int) requestId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                AppLog2.logDebug(HexBytes.decryptString(new byte[]{}, 66), HexBytes.decryptString(new byte[]{}, 90) + code);
                // 206 (partial) and 200 (full) are the only codes that stream; any other code
                // posts state 3 and fails with the response message.
                if (code == 206 || code == 200) {
                    byte[] buffer = new byte[2048];
                    InputStream inputStream = null;
                    try {
                        long contentLength = response.body().contentLength();
                        AppLog2.logDebug(HexBytes.decryptString(new byte[]{}, 62), StringDecryptor.decryptString(new byte[]{}, 207) + contentLength);
                        DownloadWorker.this.saveTaskRecord(showNotice, mediaLabel, downloadAgent, count, taskId, downloadUrl);
                        // For any positive contentLength the ratio is 1, so this start event
                        // carries 100 as its last argument; a zero length gives NaN, which the int
                        // cast turns into 0.
                        DownloadWorker.this.postProgress(new DownloadEvent(requestId, 0, 0, (int) (((1.0f * ((float) contentLength)) / ((float) contentLength)) * 100.0f)));
                        inputStream = response.body().byteStream();
                        // The field is still null when no file existed before the request, so the
                        // file is opened only now.
                        if (DownloadWorker.this.file == null) {
                            DownloadWorker.this.file = new RandomAccessFile(outputFile, HexBytes.decryptString(new byte[]{}, 188));
                        }
                        // Resume writing after the bytes already on disk; a full 200 answer is written from the start.
                        long position = code == 206 ? DownloadWorker.this.bytesDownloaded : 0L;
                        // Example: 4000 bytes on disk and a 206 body of 6000 give totalLength
                        // 10000; after 1000 more bytes, position 5000 yields 50 percent.
                        long totalLength = position + contentLength;
                        DownloadWorker.this.file.seek(position);
                        while (true) {
                            int read = inputStream.read(buffer);
                            // At end of stream, finishFile runs before the state 2 event and
                            // before the future completes, so listeners see the finished event
                            // only after notification, storage and opening are done.
                            if (read == -1) {
                                DownloadWorker.this.finishFile(outputFile.getPath(), downloadUrl, showNotice, autoOpen);
                                DownloadWorker.this.postProgress(new DownloadEvent(requestId, 2, outputFile.getPath()));
                                callback.onResponse(call, response);
                                break;
                            }
                            position += read;
                            DownloadWorker.this.file.write(buffer, 0, read);
                            int i = (int) (((position * 1.0f) / totalLength) * 100.0f);
                            // The check posts at most one event per whole percent instead of one
                            // per 2048-byte buffer.
                            if (i > DownloadWorker.this.lastProgress) {
                                DownloadWorker.this.lastProgress = i;
                                // The file pointer counts every byte in the file, including the
                                // resume offset.
                                long filePointer = DownloadWorker.this.file.getFilePointer();
                                AppLog2.logDebug(HexBytes.decryptString(new byte[]{}, 195), HexBytes.decryptString(new byte[]{}, 85) + i);
                                AppLog2.logDebug(HexBytes.decryptString(new byte[]{}, 115), HexBytes.decryptString(new byte[]{}, 109) + filePointer);
                                DownloadWorker.this.saveProgress(i, downloadUrl, showNotice);
                                DownloadWorker.this.postProgress(new DownloadEvent(requestId, 1, i, filePointer));
                            }
                        }
                    } catch (IOException e) {
                        // This catches failures while opening, seeking, reading or writing; each
                        // one posts state 3 and fails the future.
                        DownloadWorker.this.postProgress(new DownloadEvent(requestId, 3, (int) requestId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Close errors are ignored so that they cannot replace the result already
                        // reported.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (DownloadWorker.this.file != null) {
                                DownloadWorker.this.file.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    // For other status codes the body is only logged, never read into the file.
                    ResponseBody body = response.body();
                    if (body != null) {
                        AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 110), HexBytes.decryptString(new byte[]{}, 246) + body.toString());
                    }
                    IOException exception = new IOException(response.message());
                    DownloadWorker.this.postProgress(new DownloadEvent(requestId, 3, (int) requestId, exception.getMessage()));
                    callback.onFailure(call, exception);
                }
            }
        });
    }

    @SuppressLint({"RestrictedApi"})
    @Override
    public void onStopped() {
        // Cancelling makes the pending request or the body read fail with an IOException, which
        // reaches one of the failure paths in startDownload.
        super.onStopped();
        AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 204), StringDecryptor.decryptString(new byte[]{}, 19));
        Call activeCall = this.call;
        if (activeCall != null) {
            activeCall.cancel();
        }
    }

    /**
     * Runs once after the last byte is written; it optionally shows the finished notification,
     * always hands downloadUrl and filePath to PrefsStore, and opens the file only when autoOpen
     * is set.
     */
    public final void finishFile(String filePath, String downloadUrl, boolean showNotice, boolean autoOpen) {
        File outputFile = new File(filePath);
        if (showNotice) {
            DownloadNotifier.getInstance(getApplicationContext())
                    .showFinished(outputFile, downloadUrl);
        }
        PrefsStore.putString2(StringDecryptor.decryptString(new byte[]{}, 187),
                downloadUrl, filePath);
        if (autoOpen) {
            FileOpener.openFile(getApplicationContext(), outputFile);
        }
    }

    /**
     * Only shows the start notification, and only when showNotice is set; otherwise it does
     * nothing.
     */
    public final void saveTaskRecord(boolean showNotice, String mediaTitle, String downloadAgent, int maxTasks, int taskCode, String requestUrl) {
        if (showNotice) {
            DownloadNotifier.getInstance(getApplicationContext()).showNotification(mediaTitle, downloadAgent, requestUrl, maxTasks, taskCode);
        }
    }

    /**
     * Called only when the whole percent rises; it forwards the new percent to the notification,
     * and does nothing unless showNotice is set.
     */
    public final void saveProgress(int lastProgress, String requestUrl, boolean showNotice) {
        if (showNotice) {
            DownloadNotifier.getInstance(getApplicationContext())
                    .updateProgress(lastProgress, requestUrl);
        }
    }
}
