/*
 * Wraps ContentResolver calls on content URIs chosen by a numeric source code: bulkInsert2 writes
 * rows and reports whether any were inserted, and query2 reads one string column from the first
 * row. Codes with no case yield false or null without touching the resolver. Exceptions are caught
 * and logged rather than thrown, so callers only ever see false or null on failure.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ProviderClient {

    public Context context;

    public ProviderClient(Context ctx) {
        this.context = ctx;
    }

    // Insert 
     public boolean bulkInsert2(int src, String param, ContentValues[] values) {
        Uri uri = null; 

        // Only codes 6 and 7 produce a URI, each by appending param to a base string; any other
        // code leaves uri null.
        switch (src) {
            case 6:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 123) + param);
                break;

            case 7:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 0) + param);
                break;
        } 

        if (uri == null) return false;

        try {
            int result = context.getContentResolver().bulkInsert(uri, values);
            Log.d(StringDecryptor.decryptString(new byte[]{}, 89), StringDecryptor.decryptString(new byte[]{}, 122) + result);
            // bulkInsert returns the number of rows inserted, so a result of 3 returns true and a
            // result of 0 falls through to false.
            if (result != 0) {
                return true;
            }
        } catch (Exception e) { 
            Log.e(StringDecryptor.decryptString(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 163));
        }
        return false;
    }

    // Query 
     public String query2(int src, String param) {
        Uri uri = null;

        // Codes 0, 3 and 5 use a fixed URI and ignore param; codes 1, 2 and 4 append param to a
        // base string.
        switch (src) {

            case 0:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 190));
                break;

            case 1: 
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 224) + param);
                break;

            case 2:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 102) + param);
                break;

            case 3:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 9));
                break;

            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 20) + param);
                break;

            case 5:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 134));
                break;
        }

        if (uri == null) return null; 
        Cursor cursor = null;

        String result;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                result = null;

                // only the first row is read
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 22));

                    result = cursor.getString(index);
                }

                // A cursor with no rows reaches here with result still null.
                return result;
            } 
            Log.d(StringDecoder.decode(new byte[]{}, 153), StringDecryptor.decryptString(new byte[]{}, 148));
            result = null;
            return result;
        } catch (Exception e) {
            Log.e(StringDecryptor.decryptString(new byte[]{}, 130), StringDecryptor.decryptString(new byte[]{}, 123));

            result = null;
        } finally {
            // Closing in finally releases the cursor on every path, including the early returns
            // inside try.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
