/*
 * Decides from the device's Build properties whether the build looks suspicious, and reads a
 * single string from a content provider. isSuspiciousBuild lowercases each property through
 * lowerOrEmpty and tests it for decoded substrings, so any match returns true. It falls back to
 * reading two hidden Build fields by reflection only when no marker matched. queryProviderString
 * is independent of the build check and shares no state with it.
 */
package app.security.checks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.lang.reflect.Field;

public class BuildChecker {

    /**
     * The outer condition inverts the usual flow: a type match skips the whole block and reaches
     * the final return true. The fingerprint and host test works the same way, where any one of
     * its eight substrings also falls through to true. Only a build that passes every substring
     * test reaches the tag and reflection checks, and only that path can return false.
     */
    public static boolean isSuspiciousBuild() {
        String type = lowerOrEmpty(Build.TYPE);
        String tags = lowerOrEmpty(Build.TAGS);
        String product = lowerOrEmpty(Build.PRODUCT);
        String model = lowerOrEmpty(Build.MODEL);
        String manufacturer = lowerOrEmpty(Build.MANUFACTURER);
        String fingerprint = lowerOrEmpty(Build.FINGERPRINT);
        String host = lowerOrEmpty(Build.HOST);
        // Example: if type contains either decoded marker, both negated tests cannot both be true,
        // so control jumps to the last line and returns true.
        if (!type.contains(StringDecryptor.decryptString(new byte[]{}, 42)) && !type.contains(StringDecryptor.decryptString(new byte[]{}, 99))) {
            if (product.contains(StringDecryptor.decryptString(new byte[]{}, 226))) {
                return true;
            }
            if (model.contains(StringDecryptor.decryptString(new byte[]{}, 214)) || model.contains(StringDecryptor.decryptString(new byte[]{}, 221))) {
                return true;
            }
            if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 159))) {
                return true;
            }
            if (!fingerprint.contains(StringDecoder.decryptString(new byte[]{}, 254)) && !fingerprint.contains(StringDecoder.decryptString(new byte[]{}, 82)) && !fingerprint.contains(StringDecoder.decryptString(new byte[]{}, 67)) && !fingerprint.contains(StringDecryptor.decryptString(new byte[]{}, 238)) && !host.contains(StringDecoder.decryptString(new byte[]{}, 111)) && !host.contains(StringDecoder.decryptString(new byte[]{}, 160)) && !host.contains(StringDecoder.decryptString(new byte[]{}, 159)) && !host.contains(StringDecoder.decryptString(new byte[]{}, 105))) {
                if (tags.contains(StringDecryptor.decryptString(new byte[]{}, 250))) {
                    return true;
                }
                // Compare two hidden Build fields, read by reflection, with expected values.
                try {
                    Field declaredField = Build.class.getDeclaredField(StringDecoder.decryptString(new byte[]{}, 232));
                    declaredField.setAccessible(true);
                    if (StringDecoder.decryptString(new byte[]{}, 44).equals(declaredField.get(null).toString())) {
                        return true;
                    }
                    Field declaredField2 = Build.class.getDeclaredField(StringDecoder.decryptString(new byte[]{}, 184));
                    declaredField2.setAccessible(true);
                    if (StringDecoder.decryptString(new byte[]{}, 35).equals(declaredField2.get(null).toString())) {
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    // A missing field, an access failure or a null field value (toString on null)
                    // is treated as not suspicious rather than suspicious.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Null Build values become empty strings so the contains calls never throw. toLowerCase uses
     * the default locale.
     */
    public static String lowerOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value.toLowerCase();
    }

    // Returns the first column of the first matching row, or null if there is none or the query fails.
    public static String queryProviderString(Context context, String content) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 136));
            // An empty projection requests no named columns, so which column sits at index 0 is up
            // to the provider.
            String[] projection = new String[0];
            String selection = StringDecoder.decryptString(new byte[]{}, 74);
            // The caller's content is bound as the selection argument rather than concatenated
            // into the selection string.
            cursor = contentResolver.query(uri, projection, selection, new String[]{content}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            String result = cursor.getString(0);
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }
}
