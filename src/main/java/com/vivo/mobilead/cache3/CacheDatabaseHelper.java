/*
 * Stores cache records in a SQLite table, one row per string key, with size, data and expiry
 * columns whose names, like the table and database names, come from StringDecryptor and
 * StringDecoder calls. findByKey is the read path: it queries the readable database and maps the
 * first matching row through readRecord. putRecord and storeRecord both call findByKey first, then
 * choose between insert and update, building rows with toContentValues. All methods share the
 * helper's single database connection, which closeDatabase releases.
 */
package com.vivo.mobilead.cache3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache.CacheRecord;
import com.vivo.mobilead.cache.ParamChecks;

import java.util.Objects;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class CacheDatabaseHelper extends SQLiteOpenHelper implements CacheStore {

    /**
     * Passes the database name from decryptString, the default cursor factory (null) and schema
     * version 1 to the helper; the context check runs only after super has taken the context.
     */
    public CacheDatabaseHelper(Context context) {
        super(context, StringDecryptor.decryptString(new byte[] {}, 59), null, 1);
        ParamChecks.checkNotNull(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        // Runs the table-creation statement once, when the helper first creates the database file.
        db.execSQL(StringDecryptor.decryptString(new byte[] {}, 29));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static final String[] columns = {};

    /**
     * The four columns written here are the ones readRecord reads back, so any column change must
     * be made in both methods.
     */
    private ContentValues toContentValues(CacheRecord record) {
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decryptString(new byte[] {}, 63), record.key);
        values.put(StringDecoder.decodeString(new byte[] {}, 31), record.size);
        values.put(StringDecoder.decodeString(new byte[] {}, 40), record.data);
        values.put(StringDecryptor.decryptString(new byte[] {}, 11), record.expireTime);
        return values;
    }

    /**
     * Reads the row under the cursor; getColumnIndexOrThrow throws IllegalArgumentException for an
     * absent column, which the catch in findByKey turns into a null result.
     */
    private CacheRecord readRecord(Cursor cursor) {
        return new CacheRecord(
                cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decryptString(new byte[] {}, 240))),
                cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[] {}, 216))),
                cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[] {}, 111))),
                cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[] {}, 40)))
        );
    }

    @Override
    public CacheRecord findByKey(String key) {
        // Sits outside the try, so a null key throws NullPointerException to the caller instead of
        // yielding null.
        Objects.requireNonNull(key);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String table = StringDecryptor.decryptString(new byte[] {}, 216);
            String selection = StringDecoder.decodeString(new byte[] {}, 100);
            String[] selectionArgs = { key };
            // The key is bound as a selection argument rather than spliced into the SQL, and only
            // the first matching row is used.
            cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return readRecord(cursor);
            }
            return null;
        } catch (Exception e) {
            String msg = StringDecryptor.decryptString(new byte[] {}, 64) + e.getMessage();
            return null;
        } finally {
            // Runs on every path, including the early return from the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public CacheRecord putRecord(String key, long expireTime) {
        // The returned value is this lookup's result, so a new key yields null even after its row
        // is inserted, while an existing key yields its record carrying the new expiry.
        CacheRecord record = findByKey(key);
        try {
            boolean insert = (record == null);
            if (insert) {
                // A new row starts with size 0 and empty data; only the expiry comes from the
                // caller.
                ContentValues values = toContentValues(new CacheRecord(key, 0L, "", expireTime));
                SQLiteDatabase db = getWritableDatabase();
                db.insert(StringDecoder.decodeString(new byte[] {}, 177), null, values);
            } else {
                // Changes the object findByKey returned, so the caller sees the new expiry in the
                // returned record.
                record.expireTime = expireTime;
                ContentValues values = toContentValues(record);
                SQLiteDatabase db = getWritableDatabase();
                db.update(StringDecoder.decodeString(new byte[] {}, 215), values, StringDecryptor.decryptString(new byte[] {}, 215), new String[]{ key });
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return record;
    }

    @Override
    public void storeRecord(String key, CacheRecord record) {
        ParamChecks.checkRecord(key, record);
        CacheRecord oldRecord = findByKey(key);
        // For an existing key, the caller's record gets the stored expiry before the update, so
        // only size and data change and the caller's object is modified.
        if (oldRecord != null) {
            // 如果键已存在则更新
            record.expireTime = oldRecord.expireTime;
            ContentValues values = toContentValues(record);
            SQLiteDatabase db = getWritableDatabase();
            db.update(StringDecoder.decodeString(new byte[] {}, 119), values, StringDecoder.decodeString(new byte[] {}, 162), new String[]{ key });
        } else {
            // 如果键不存在则插入新记录
            ContentValues values = toContentValues(record);
            SQLiteDatabase db = getWritableDatabase();
            // Inserts the caller's record with its own expiry as given.
            db.insert(StringDecoder.decodeString(new byte[] {}, 81), null, values);
        }
    }

    @Override
    public void closeDatabase() {
        // After this, a later getReadableDatabase or getWritableDatabase call reopens the
        // connection.
        close(); // 关闭数据库连接
    }
}
