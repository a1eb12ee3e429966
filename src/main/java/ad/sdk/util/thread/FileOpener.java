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
                intent.setFlags(1);
                final Uri fromFile = FileProvider.getUriForFile(context, context.getPackageName() + StringDecryptor.decryptString(new byte[]{}, 17), file);
                final String decryptString = StringDecoder.decryptString(new byte[]{}, 131);
                intent.setDataAndType(fromFile, decryptString);
                intent.addFlags(268435456);
                context.startActivity(intent);
            } else {
                intent = new Intent(StringDecoder.decryptString(new byte[]{}, 89));
                final Uri fromFile = Uri.fromFile(file);
                final String decryptString = StringDecoder.decryptString(new byte[]{}, 113);
                intent.setDataAndType(fromFile, decryptString);
                intent.addFlags(268435456);
                context.startActivity(intent);
            }
        }
    }
}
