/*
 * Wraps the ContentResolver with a bulk insert and a single-value query, each against a URI chosen
 * by an integer tag. Insert understands tags 6 and 7, and query understands tags 0 to 5. Some tags
 * build the URI from a fixed prefix plus the given authority, while others use a fixed URI and
 * ignore the authority. An unknown tag returns false or null without touching the resolver.
 */
package com.vivo.mobilead.device.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ProviderClient {

    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    /**
     * 插入数据
     */
    public boolean insert(int urlTag, String authority, ContentValues[] valuesList) {
        Uri uri = null;
        // Tags 6 and 7 both append the authority to a fixed prefix; any other tag leaves uri null.
        switch (urlTag) {
            case 6: {
                String uriPrefix =
                        StringDecryptor.decryptString(new byte[]{}, 197);
                uri = Uri.parse(uriPrefix + authority);
            }
            break;
            case 7:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 95) + authority);
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int count = context.getContentResolver().bulkInsert(uri, valuesList);
            ProviderLog.debug(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 136) + count);
            // A count of 0 returns false without logging an error.
            return count != 0;
        } catch (Exception e) {
        }
        // Reached only when bulkInsert throws, since every other path has already returned.
        ProviderLog.error(StringDecryptor.decryptString(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 101));
        return false;
    }

    /**
     * 查询数据
     */
    public String query(int urlTag, String authority) {
        Uri uri = null;
        // Tags 0, 3 and 5 use fixed URIs and ignore authority; tags 1, 2 and 4 append it.
        switch (urlTag) {
            case 0:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 246));
                break;
            case 1: {
                String uriPrefix =
                        StringDecoder.decode(new byte[]{}, 233);
                uri = Uri.parse(uriPrefix + authority);
            }
            break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 8) + authority);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 168));
                break;
            case 4:
                String uriPrefix =
                        StringDecryptor.decryptString(new byte[]{}, 117);
                uri = Uri.parse(uriPrefix + authority);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 247));
                break;
        }
        if (uri == null) {
            return null;
        }

        String queryValue = null;
        Cursor cursor = null;
        try {
            // No projection, selection or sort order, so the provider decides which columns and
            // rows come back.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves the result null.
                if (cursor.moveToNext()) {
                    queryValue =
                            cursor.getString(
                                    cursor.getColumnIndex(
                                            StringDecryptor.decryptString(new byte[]{}, 195)));
                }
            } else {
                ProviderLog.debug(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 59));
            }
        } catch (Exception e) {
            ProviderLog.error(StringDecryptor.decryptString(new byte[]{}, 247), StringDecryptor.decryptString(new byte[]{}, 248));
        } finally {
            // Closes the cursor on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return queryValue;
    }
}
