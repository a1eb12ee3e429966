/*
 * Reads an identifier from a content provider through its call method, and keeps it only when the
 * returned Bundle carries status code 0. Any failure yields an empty string. Above API 17 it goes
 * through an acquired ContentProviderClient, and otherwise through ContentResolver.call directly.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import guard.runtime.runtime.strings.strings.SecondaryStringCipher;
import guard.runtime.runtime.strings.strings.StringCipher;

public final class BundleIdReader extends IdReader {
   private final Context context;

   public BundleIdReader(Context context) {
      this.context = context;
   }

   @Override
   public final String getId() {
      String id = "";
      Uri uri = Uri.parse(SecondaryStringCipher.decrypt(new byte[]{}, 168));

      try {
         int sdkInt = Build.VERSION.SDK_INT;
         Bundle result = null;
         // When the client is null, result stays null and the status code remains -1.
         if (sdkInt > 17) {
            ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
            if (client != null) {
               result = client.call(StringCipher.decryptString(new byte[]{}, 50), (String)null, (Bundle)null);
               // ContentProviderClient.close exists only from API 24, so older releases must use
               // release.
               if (sdkInt >= 24) {
                  client.close();
               } else {
                  client.release();
               }
            }
         } else {
            ContentResolver resolver = this.context.getContentResolver();
            String method = SecondaryStringCipher.decrypt(new byte[]{}, 251);
            result = resolver.call(uri, method, (String)null, (Bundle)null);
         }

         // -1 is the default both when there is no bundle and when the status key is absent, so
         // only an explicit 0 leads to the id lookup.
         int code = -1;
         if (result != null) {
            code = result.getInt(StringCipher.decryptString(new byte[]{}, 211), -1);
         }

         // A code of 0 means the provider returned an id
         if (code == 0) {
            // If the id key is absent, getString returns null, so the method can return null
            // rather than "".
            id = result.getString(StringCipher.decryptString(new byte[]{}, 93));
         }
      } catch (Exception e) {
         ;
      }

      return id;
   }
}
