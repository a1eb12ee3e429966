/*
 * Holds one download row as it was at the cursor's current position. DownloadManager builds these
 * from queries over all columns, and the values never change afterwards, so a fresh query is
 * needed to see new progress or status.
 */
package com.vivo.ic.dm;

import android.database.Cursor;

/** One row of the download table. */
public class DownloadInfo {
    private final long id;
    private final String uri;
    private final String hint;
    private final String fileName;
    private final int status;
    /**
     * -1 while the size is unknown, which is the table's default and what DownloadManager writes
     * when the server sends no length.
     */
    private final long totalBytes;
    private final long currentBytes;
    private final long lastMod;

    /**
     * Package-private, so only this package builds these. getColumnIndexOrThrow throws
     * IllegalArgumentException when the cursor lacks a column.
     */
    DownloadInfo(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow(Downloads.Impl._ID));
        uri = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_URI));
        hint = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_FILE_NAME_HINT));
        fileName = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_DATA));
        status = c.getInt(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_STATUS));
        totalBytes = c.getLong(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_TOTAL_BYTES));
        currentBytes = c.getLong(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_CURRENT_BYTES));
        lastMod = c.getLong(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_LAST_MODIFICATION));
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    /** The path of the downloaded file. */
    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getLastMod() {
        return lastMod;
    }
}
