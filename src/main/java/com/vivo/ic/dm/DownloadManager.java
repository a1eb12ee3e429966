/*
 * Runs file downloads recorded in a local SQLite table. init opens the table, sizes the worker
 * pool and can restart unfinished rows; start inserts a row and queues it. A worker reads the row,
 * checks the network, fetches over http with a Range for bytes already on disk, and writes
 * progress and the final status back. After each change it re-reads the row for the config's
 * listener. pause, resume and cancel steer running workers through a stop map and a per-id token.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.dm.network.NetworkConnector;
import com.vivo.mobilead.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over http into the configured directory. Each download is a row of its own table
 * (see {@link Downloads.Impl}); a worker thread fetches it (resuming with a Range request after a
 * pause), keeps its row up to date and tells the config's listener of each change.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final String TABLE = "downloads";
    /**
     * Created eagerly; every caller shares this one instance.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Volatile because worker threads read it while init may replace it.
     */
    private volatile DownloadConfig config;
    private DbHelper dbHelper;
    private Context dbContext;
    /**
     * Built by the first init only; later inits with other sizes keep the first pool.
     */
    private ExecutorService executor;
    /**
     * Ids that pause or cancel asked to stop; submit clears the entry again.
     */
    private final Map<Long, Boolean> stopped = new ConcurrentHashMap<>();
    /**
     * Newest token per id. A worker whose ThreadLocal token no longer matches has been replaced by
     * a later submit and quits at its next read.
     */
    private final Map<Long, Object> tokens = new ConcurrentHashMap<>();
    private final ThreadLocal<Object> workerToken = new ThreadLocal<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "ad_downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // total_bytes defaults to -1 (unknown) and current_bytes to 0.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + Downloads.Impl._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Downloads.Impl.COLUMN_URI + " TEXT, "
                    + Downloads.Impl.COLUMN_PACKAGE + " TEXT, "
                    + Downloads.Impl.COLUMN_TITLE + " TEXT, "
                    + Downloads.Impl.COLUMN_FILE_NAME_HINT + " TEXT, "
                    + Downloads.Impl.COLUMN_VISIBILITY + " INTEGER, "
                    + Downloads.Impl.COLUMN_DATA + " TEXT, "
                    + Downloads.Impl.COLUMN_STATUS + " INTEGER, "
                    + Downloads.Impl.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1, "
                    + Downloads.Impl.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, "
                    + Downloads.Impl.COLUMN_LAST_MODIFICATION + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public synchronized void init(DownloadConfig config) {
        Context context = BaseLib.getContext();
        if (context == null) {
            // BaseLib.init must run first; its application context is used for the database.
            throw new IllegalStateException("BaseLib.init was not called");
        }
        this.config = config;
        if (dbHelper == null || dbContext != context) {
            dbHelper = new DbHelper(context);
            dbContext = context;
        }
        if (executor == null) {
            // The smallest of the three limits, raised to at least 1. Example: core 3, concurrent
            // 2, allowed 5 gives 2 threads; all 0 gives 1.
            int threads = Math.min(Math.min(config.getCoreSize(), config.getConcurrentNum()), GlobalConfigManager.getInstance().getConcurrentDownloadsAllowed());
            executor = Executors.newFixedThreadPool(Math.max(1, threads));
        }
        new File(config.getDownloadPath()).mkdirs();
        // Rows still marked pending or running, for instance from a process that was killed, are
        // queued again.
        if (config.isAutoStartDownload()) {
            for (DownloadInfo info : queryDownloads(Downloads.Impl.COLUMN_STATUS + " IN (?, ?)",
                    new String[]{String.valueOf(Downloads.Impl.STATUS_PENDING), String.valueOf(Downloads.Impl.STATUS_RUNNING)}, null)) {
                submit(info.getId());
            }
        }
    }

    public boolean isInit() {
        return config != null;
    }

    private SQLiteDatabase db() {
        if (dbHelper == null) {
            throw new IllegalStateException("DownloadManager.init was not called");
        }
        // Opens the database lazily on first use; before init this throws.
        return dbHelper.getWritableDatabase();
    }

    /** Adds a download of the values' url and starts it; its id, or -1 when the values name no url. */
    public long start(ContentValues values) {
        // init must have run, since the path below comes from config.
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (uri == null || uri.isEmpty()) {
            return -1;
        }
        ContentValues row = new ContentValues(values);
        String hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        // Without a hint the name is the url's hashCode, such as "-1234567"; two urls with the
        // same hash share a file.
        String name = hint == null || hint.isEmpty() ? String.valueOf(uri.hashCode()) : hint;
        File target = new File(config.getDownloadPath(), name);
        // Clears any old file, because download resumes from the file's length and would otherwise
        // append to stale bytes.
        target.delete();
        row.put(Downloads.Impl.COLUMN_DATA, target.getAbsolutePath());
        row.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
        row.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = db().insert(TABLE, null, row);
        // insert returns -1 on failure; then nothing is queued and -1 is returned.
        if (id != -1) {
            submit(id);
        }
        return id;
    }

    public void pause(long id) {
        // The stop mark ends a running worker at its next read, and the pause status makes a
        // queued worker skip the row.
        stopped.put(id, Boolean.TRUE);
        setStatus(id, Downloads.Impl.STATUS_PAUSED_BY_APP);
        notifyChanged(id);
    }

    public void resume(long id) {
        DownloadInfo info = query(id);
        // Finished downloads stay finished. Otherwise a new worker starts from the length of the
        // file on disk.
        if (info == null || Downloads.Impl.isStatusSuccess(info.getStatus())) {
            return;
        }
        setStatus(id, Downloads.Impl.STATUS_PENDING);
        submit(id);
    }

    /** Stops the download and removes it with its file. */
    public void cancel(long id) {
        // Marked before deleting so a running worker stops. No listener call follows.
        stopped.put(id, Boolean.TRUE);
        DownloadInfo info = query(id);
        if (info != null && info.getFileName() != null) {
            new File(info.getFileName()).delete();
        }
        db().delete(TABLE, Downloads.Impl._ID + " = ?", new String[]{String.valueOf(id)});
    }

    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        // Null columns means every column, which DownloadInfo needs; the cursor is closed by
        // try-with-resources.
        try (Cursor c = db().query(TABLE, null, selection, selectionArgs, null, null, sortOrder)) {
            while (c.moveToNext()) {
                result.add(new DownloadInfo(c));
            }
        }
        return result;
    }

    public DownloadInfo query(long id) {
        List<DownloadInfo> list = queryDownloads(Downloads.Impl._ID + " = ?", new String[]{String.valueOf(id)}, null);
        // null when no row has the id.
        return list.isEmpty() ? null : list.get(0);
    }

    private void setStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_STATUS, status);
        values.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        db().update(TABLE, values, Downloads.Impl._ID + " = ?", new String[]{String.valueOf(id)});
    }

    private void notifyChanged(long id) {
        // Copied once so the null check and the call use the same config.
        DownloadConfig c = config;
        DownloadInfo info = query(id);
        if (c != null && c.getDataReportListener() != null && info != null) {
            c.getDataReportListener().onDownloadChanged(info);
        }
    }

    private void submit(final long id) {
        // A fresh token replaces any older one, so an earlier worker for this id sees itself
        // superseded, and clearing stopped lets a resumed download run.
        final Object token = new Object();
        tokens.put(id, token);
        stopped.remove(id);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                workerToken.set(token);
                try {
                    download(id);
                } finally {
                    // Pool threads are reused, so the token is removed to keep it from leaking
                    // into the next task.
                    workerToken.remove();
                }
            }
        });
    }

    private boolean isStopped(long id) {
        // Works only on a worker thread, where workerToken holds that task's token.
        return stopped.containsKey(id) || tokens.get(id) != workerToken.get();
    }

    private void download(long id) {
        DownloadInfo info = query(id);
        // A row that was cancelled, paused or finished while queued is skipped.
        if (info == null || Downloads.Impl.isStatusPause(info.getStatus()) || Downloads.Impl.isStatusSuccess(info.getStatus())) {
            return;
        }
        Context context = BaseLib.getContext();
        int network = NetworkUtil.getNetworkType(context);
        // Waits when detection finds no connection, or when mobile data is not allowed and the
        // network is neither wifi nor unknown.
        if ((config.isDetect() && !NetworkUtil.isConnected(context))
                || (!config.isAllowDownloadInMobile() && network != NetworkUtil.TYPE_WIFI && network != NetworkUtil.TYPE_UNKNOWN)) {
            finish(id, Downloads.Impl.STATUS_WAITING_FOR_NETWORK);
            return;
        }
        setStatus(id, Downloads.Impl.STATUS_RUNNING);
        File file = new File(info.getFileName());
        // Bytes already on disk set the resume offset.
        long current = file.isFile() ? file.length() : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) NetworkConnector.getInstance().openConnection(new URL(info.getUri()), null, 0);
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (current > 0) {
                // With 4096 bytes on disk this asks for "bytes=4096-".
                connection.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // A 4xx or 5xx code is stored as the status itself; any other code, such as a 3xx
                // left unfollowed, becomes STATUS_HTTP_ERROR.
                finish(id, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_ERROR);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // A 200 means the server sent the whole file, so counting restarts at 0 and the file
            // is overwritten rather than appended.
            if (!append) {
                current = 0;
            }
            long length = connection.getContentLengthLong();
            // Example: 4096 on disk plus a 206 of 6000 bytes gives 10096; an unknown length leaves
            // -1.
            long total = length < 0 ? -1 : current + length;
            updateBytes(id, current, total);
            // Starts at 0, so the first buffer usually triggers an update.
            long lastNotify = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked before writing, so a stopped worker returns without touching the
                    // row, leaving the status pause or cancel set and the partial file for a later
                    // resume.
                    if (isStopped(id)) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    // The row is written and the listener told at most once per gap, for example
                    // once a second with the 1000 ms default.
                    if (now - lastNotify >= config.getProgressGapMs()) {
                        lastNotify = now;
                        updateBytes(id, current, total);
                        notifyChanged(id);
                    }
                }
            }
            // An unknown total becomes the byte count actually received.
            updateBytes(id, current, total < 0 ? current : total);
            finish(id, Downloads.Impl.STATUS_SUCCESS);
        } catch (IOException e) {
            VLog.d(TAG, "download " + id + " failed: " + e);
            // When the failure follows a pause, cancel or newer submit, the status those set is
            // kept.
            if (!isStopped(id)) {
                finish(id, Downloads.Impl.STATUS_HTTP_ERROR);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes only; the caller decides whether to notify.
     */
    private void updateBytes(long id, long current, long total) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, current);
        values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, total);
        values.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        db().update(TABLE, values, Downloads.Impl._ID + " = ?", new String[]{String.valueOf(id)});
    }

    private void finish(long id, int status) {
        // Status is written first so the listener reads the new value.
        setStatus(id, status);
        notifyChanged(id);
    }
}
