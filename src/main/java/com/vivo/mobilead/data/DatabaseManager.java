/*
 * Persists AdRecord rows in a SQLite database reached through DatabaseHelper, behind a lazily
 * created singleton. insert, update and delete post their work to one background HandlerThread, so
 * writes run one at a time in posting order, while queryAll runs on the caller's thread. Both
 * paths share openDatabase and closeDatabase, which reference-count a single writable handle.
 * initialize must run first; until then insert, update and delete return without doing anything.
 * update and delete find a row by the record's expire time, which insert overwrites with the new
 * row id.
 */
package com.vivo.mobilead.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DatabaseManager {
    /**
     * Shared handle, set on the first open and cleared when the reference count returns to zero,
     * so it may be null between uses.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private HandlerThread handlerThread;
    private Handler handler;
    // Number of open references; the database is closed when it drops back to zero
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DatabaseManager instance = null;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加入数据库
     */
    public void insert(final AdRecord record) {
        // handler is only assigned by initialize, so calls made before it are dropped with no
        // error or callback.
        if (handler == null) {
            return;
        }
        // All posted tasks run on the single handler thread, so an update or delete posted after
        // an insert sees that insert's row.
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String message = StringDecoder.decode(new byte[]{}, 1) + System.currentTimeMillis();
                LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 195), message);
                // The null check comes after the timing log, so a null record still logs before
                // the task exits.
                if (record == null) {
                    return;
                }
                String tag = StringDecryptor.decrypt(new byte[]{}, 248);
                try {
                    LogUtils.e(tag, StringDecryptor.decrypt(new byte[]{}, 111) + record.getRawUrl() + StringDecryptor.decrypt(new byte[]{}, 48) + record.getAppName() + StringDecoder.decode(new byte[]{}, 253) + record.getSlotId());
                    // openDatabase returns null when dbHelper is missing; the insert then throws,
                    // the catch logs it, and finally still runs closeDatabase.
                    SQLiteDatabase database = DatabaseManager.this.openDatabase();
                    long recordId = database.insert(StringDecryptor.decrypt(new byte[]{}, 133), null, DatabaseManager.this.toContentValues(record));
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that
                    // value is written into the record's expire time. For example, row 17 gives
                    // expire time 17, which later update and delete calls put in their where
                    // clause.
                    record.setExpireTime(recordId);
                    LogUtils.e(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decrypt(new byte[]{}, 239) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 48) + e);
                } finally {
                    // Calling closeDatabase in finally pairs every open with a close even when the
                    // insert throws, which keeps the shared count balanced.
                    DatabaseManager.this.closeDatabase();
                }
            }
        });
    }

    /**
     * 更新状态
     */
    public void update(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                String LOG_TAG = StringDecoder.decode(new byte[]{}, 165);
                try {
                    LogUtils.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 9) + record.getRawUrl() + StringDecryptor.decrypt(new byte[]{}, 202) + record.getAppName() + StringDecoder.decode(new byte[]{}, 41) + record.getExpireTime() + StringDecryptor.decrypt(new byte[]{}, 173) + record.getStatus());
                    SQLiteDatabase database = DatabaseManager.this.openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecryptor.decrypt(new byte[]{}, 87), record.getStatus());
                    // The expire-time number is appended directly to the where clause with no
                    // selection arguments; being a long, it only adds digits and an optional minus
                    // sign.
                    String whereClause = StringDecoder.decode(new byte[]{}, 85) + record.getExpireTime();
                    int result = database.update(StringDecryptor.decrypt(new byte[]{}, 36), values, whereClause, null);
                    // update returns the number of rows changed, so "true" means at least one row
                    // with that expire time matched.
                    String resultString = result > 0 ? "true" : "false";
                    LogUtils.debug(StringDecryptor.decrypt(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 78) + record.getExpireTime() + StringDecoder.decode(new byte[]{}, 252) + resultString);
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 133), StringDecryptor.decrypt(new byte[]{}, 102) + e);
                } finally {
                    DatabaseManager.this.closeDatabase();
                }

            }
        });
    }


    /**
     * Each call builds a new helper, thread and handler and replaces the previous ones;
     * synchronized keeps concurrent calls from interleaving these assignments.
     */
    public synchronized void initialize(Context context) {
        this.dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 188));
        this.handlerThread.start();
        // Binding the handler to the new thread's looper is what moves the posted database work
        // off the caller's thread.
        this.handler = new Handler(this.handlerThread.getLooper());
    }


    /**
     * Synchronized together with closeDatabase, so counting and opening or closing the handle
     * cannot interleave between the handler thread and a queryAll caller.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (this.dbHelper == null) {

            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 24), StringDecryptor.decrypt(new byte[]{}, 245));

            return null;
        }

        // Only the 0-to-1 transition opens the database. If queryAll opens while an insert task
        // holds it, the count goes to 2 and both share one handle.
        if (this.openCount.incrementAndGet() == 1) {
            this.database = this.dbHelper.getWritableDatabase();

        }
        return this.database;
    }

    private synchronized void closeDatabase() {
        if (this.dbHelper == null) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 15));
            return;
        }
        if (this.database == null) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 185));
            // the open that failed still counted itself
            this.openCount.decrementAndGet();
            return;
        }

        try {
            // A count going from 2 to 1 leaves the handle open for the other user; going from 1 to
            // 0 closes it and clears the field, so the next open gets a fresh handle.
            if (this.openCount.decrementAndGet() == 0) {
                this.database.close();
                this.database = null;
            }
        } catch (Exception localException) {

        }

    }

    /**
     * Copies the record's getters into column values. The boxed Integer and Long getters can pass
     * null, which ContentValues stores as SQL NULL. Expire time is not written, since insert
     * replaces it with the row id afterwards.
     */
    private ContentValues toContentValues(AdRecord record) {
        ContentValues values = new ContentValues();
        String rawUrl = record.getRawUrl();
        values.put(StringDecoder.decode(new byte[]{}, 160), rawUrl);
        Integer version = record.getVersion();
        values.put(StringDecryptor.decrypt(new byte[]{}, 77), version);
        Long timestamp = record.getTimestamp();
        values.put(StringDecryptor.decrypt(new byte[]{}, 184), timestamp);
        Integer status = record.getStatus();
        values.put(StringDecoder.decode(new byte[]{}, 255), status);
        String appName = record.getAppName();
        values.put(StringDecryptor.decrypt(new byte[]{}, 9), appName);
        String source = record.getSource();
        values.put(StringDecryptor.decrypt(new byte[]{}, 104), source);

        String token = record.getToken();
        values.put(StringDecryptor.decrypt(new byte[]{}, 65), token);

        Integer adType = record.getAdType();
        values.put(StringDecoder.decode(new byte[]{}, 24), adType);

        Integer clickCount = record.getClickCount();
        values.put(StringDecoder.decode(new byte[]{}, 6), clickCount);


        // Slot id is only put when it is non-empty, so an empty or null slot id leaves that column
        // to the table's default on insert.
        if (!TextUtils.isEmpty(record.getSlotId())){
            String slotId = record.getSlotId();
            values.put(StringDecryptor.decrypt(new byte[]{}, 164), slotId);
        }
        return values;
    }

    /**
     * Selects all columns (null projection) of the matching rows, with no ordering; the where
     * clause is built from three appended pieces and has no bound arguments.
     */
    private Cursor queryCursor(SQLiteDatabase db) {
        StringBuffer whereClause = new StringBuffer();
        whereClause.append(StringDecryptor.decrypt(new byte[]{}, 196));
        whereClause.append(StringDecoder.decode(new byte[]{}, 2));
        whereClause.append(StringDecoder.decode(new byte[]{}, 245));
        return db.query(StringDecoder.decode(new byte[]{}, 185), null, whereClause.toString(), null, null, null, null);
    }
    /**
     * Runs synchronously on the calling thread, not the handler thread. Any failure is caught and
     * logged, so the caller gets the rows read so far, or an empty list, instead of an exception.
     */
    public List<AdRecord> queryAll() {
        List<AdRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            // If openDatabase returns null, queryCursor throws; the catch logs it and finally
            // still calls closeDatabase.
            cursor = queryCursor(openDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws when a column is missing, which ends the loop;
                    // rows already added stay in the list.
                    int version = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 168)));
                    // The stored version is raised by one before it goes into the record, for
                    // example 2 becomes 3, while any negative value becomes 6.
                    int newVersion = version >= 0 ? version + 1 : 6;
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 174)));
                    String rawUrl = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 76)));
                    String appName = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 73)));
                    long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 22)));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 2)));
                    String source = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 251)));
                    String token = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 228)));

                    String slotId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 114)));
                    int adType = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 158)));
                    int clickCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 104)));

                    // Each rebuilt record carries the row's expire-time value, so passing it back
                    // to update or delete targets the same row.
                    AdRecord urlRecord = new AdRecord(rawUrl, appName, expireTime, status, newVersion, timestamp);
                    urlRecord.setSource(source);
                    urlRecord.setToken(token);
                    urlRecord.setSlotId(slotId);
                    urlRecord.setAdType(adType);
                    urlRecord.setClickCount(clickCount);
                    records.add(urlRecord);
                }
            } else {
                LogUtils.error(StringDecryptor.decrypt(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 117));
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 139), StringDecryptor.decrypt(new byte[]{}, 172), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(StringDecryptor.decrypt(new byte[]{}, 25), StringDecryptor.decrypt(new byte[]{}, 239), e);
            }
            // The cursor is closed first and the database reference released last, so the handle
            // is never closed under an open cursor.
            this.closeDatabase();
        }

        LogUtils.debug(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 73) + records.size());
        return records;
    }

    /**
     * 删除数据
     */
    public void delete(final AdRecord record) {
        if (handler == null) {
            return;
        }
        // Runs on the handler thread in posting order, like insert and update, and with the same
        // open and close pairing.
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                String LOG_TAG = StringDecoder.decode(new byte[]{}, 225);
                try {
                    LogUtils.debug(LOG_TAG, StringDecryptor.decrypt(new byte[]{}, 153) + record.getRawUrl() + StringDecryptor.decrypt(new byte[]{}, 7) + record.getAppName() + StringDecoder.decode(new byte[]{}, 0) + record.getExpireTime() + StringDecoder.decode(new byte[]{}, 12) + record.getStatus());
                    SQLiteDatabase database = DatabaseManager.this.openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecryptor.decrypt(new byte[]{}, 64), 2);
                    String whereClause = StringDecryptor.decrypt(new byte[]{}, 76) + record.getExpireTime();
                    // Removes every row whose expire time equals the record's; the returned count
                    // decides the logged true or false.
                    int result = database.delete(StringDecryptor.decrypt(new byte[]{}, 37), whereClause, null);
                    String resultString = result > 0 ? "true" : "false";
                    LogUtils.debug(StringDecryptor.decrypt(new byte[]{}, 94), StringDecryptor.decrypt(new byte[]{}, 92) + record.getExpireTime() + StringDecryptor.decrypt(new byte[]{}, 208) + resultString);
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 249), StringDecryptor.decrypt(new byte[]{}, 1) + e);
                } finally {
                    DatabaseManager.this.closeDatabase();
                }
            }
        });

    }
}
