/*
 * Starts an activity to view a file with a fixed MIME type. On API 24 and above it uses a content
 * URI from FileProvider, and below that a plain file URI. A null file does nothing, and the
 * new-task flag lets a non-activity context start the intent.
 */
package ad.sdk.util.thread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class FileOpener {
    public static void openFile(final Context context, final File file) {
        if (file != null) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 162));
                // setFlags replaces all existing flags, so it must come before the addFlags call
                // below, which adds the new-task flag without dropping the read grant.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecryptor.decryptString(new byte[]{}, 17), file);
                final String mimeType = StringDecoder.decryptString(new byte[]{}, 131);
                intent.setDataAndType(uri, mimeType);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                intent = new Intent(StringDecoder.decryptString(new byte[]{}, 89));
                final Uri uri = Uri.fromFile(file);
                final String mimeType = StringDecoder.decryptString(new byte[]{}, 113);
                intent.setDataAndType(uri, mimeType);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
