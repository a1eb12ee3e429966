/*
 * Copies a tree of bundled Android assets onto disk, deletes directory trees and resolves an
 * app-specific external files directory. copyAssets recurses over the asset listing: a path with a
 * non-empty listing is treated as a folder, and any other path is streamed as a single file.
 * deleteRecursively walks depth-first so that children are removed before their parent. The
 * methods share no state and can be called in any order.
 */
package app.storage.files;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.storage.util.thread.log.Log2;

public class AssetFiles {

    /**
     * Plain files directly inside a directory are deleted and subdirectories are recursed into. A
     * missing path only logs and returns. An existing path that is not a directory also only logs
     * and returns, so only directories reach the final delete.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if(!fileOrDirectory.exists()){
            Log2.logDebug(StringDecryptor.decryptString(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 153));
            return;
        }else if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                if(child.isFile())
                    child.delete();
                else
                    deleteRecursively(child);
        else {
            Log2.logDebug(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 136));
            return;
        }


        // The directory is deleted last because File.delete cannot remove a directory that still
        // has entries.
        fileOrDirectory.delete();
    }

    // copy local asset files from asset folder to disk
    public static boolean copyAssets(Context context, String assetsPath, String destPath) {
        try {
            // A non-empty listing marks assetsPath as a folder, so each child is copied
            // recursively with its name appended to both the asset path and the destination path.
            String[] files = context.getAssets().list(assetsPath);
            if (files.length > 0) {
                // output file is folder
                new File(destPath).mkdirs();
                for (String file : files)
                    copyAssets(context, assetsPath + StringDecryptor.decryptString(new byte[]{}, 31) + file, destPath + StringDecryptor.decryptString(new byte[]{}, 245) + file);
            } else {
                // output file is file
                InputStream in = context.getAssets().open(assetsPath);
                FileOutputStream out = new FileOutputStream(new File(destPath));

                // The copy moves 1 KB at a time until read reports end of stream with -1.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                out.flush();
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            // Any exception in this call, including a failed open or write, is logged and reported
            // as false.
            Log2.logDebug(StringDecryptor.decryptString(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 147) + e);
            return false;
        }
    }

    public static File getExternalDir(Context context) {
        // Android's getExternalFilesDir can return null when shared storage is not available, so
        // callers should check the result.
        File appDir = context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, 68));

        return appDir;
    }
}
