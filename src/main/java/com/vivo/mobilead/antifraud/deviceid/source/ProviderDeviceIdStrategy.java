/*
 * Reads a device identifier from a content provider by querying a fixed URI and taking one named
 * column from the first row. It returns an empty string when there is no resolver, no cursor or no
 * row.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.StringDecoder;

public final class ProviderDeviceIdStrategy extends DeviceIdStrategy {
    private Context context;

    public ProviderDeviceIdStrategy(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        Uri uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 0));
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return "";
        }
        // Null projection, selection and sort order ask for all columns of all rows; only the
        // first row is used.
        Cursor cursor = cr.query(uri, null, null, null, null);
        String deviceId = "";
        if (cursor != null) {
            // moveToNext on a fresh cursor moves to the first row, and it returns false when the
            // result is empty.
            if (cursor.moveToNext()) {
                deviceId = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 177)));
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        return deviceId;
    }
}
