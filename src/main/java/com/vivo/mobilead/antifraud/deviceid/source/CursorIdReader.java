/*
 * Queries a content provider and returns one named column from the first row. It returns an empty
 * string when the cursor is null or empty, when the column is missing, or when anything throws.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import guard.runtime.runtime.strings.strings.StringCipher;

public final class CursorIdReader extends IdReader {
   private Context context;

   public CursorIdReader(Context context) {
      this.context = context;
   }

   @Override
   public final String getId() {
      String id = "";

      try {
         Uri uri = Uri.parse(StringCipher.decryptString(new byte[]{}, 36));
         ContentResolver resolver = this.context.getContentResolver();
         String[] selectionArgs = new String[0];
         Cursor cursor = resolver.query(uri, (String[])null, (String)null, selectionArgs, (String)null);
         if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(StringCipher.decryptString(new byte[]{}, 205));
            // getColumnIndex returns -1 for an absent column, so both a first row and a
            // non-negative index are required before reading.
            if (hasRow && columnIndex >= 0) {
               id = cursor.getString(columnIndex);
            }

            cursor.close();
         }

         return id;
      } catch (Throwable e) {
         return "";
      }
   }
}
