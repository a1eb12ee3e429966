package ad.sdk.util.thread;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the text files of a folder: from the app's files directory when it holds the folder
 * (load mode 3, kept as plain text), else from the assets (load mode 1).
 */
public final class AssetCacheLoader {

    public static final int MODE_ASSETS = 1;
    public static final int MODE_FILES = 3;

    private static int loadMode = MODE_ASSETS;

    private AssetCacheLoader() {
    }

    public static int getLoadMode() {
        return loadMode;
    }

    /** The contents of every file in the folder. */
    public static List<String> loadDirectory(Context context, String dir) {
        return loadFiles(context, dir, null);
    }

    /** The contents of the folder's files whose name starts with prefix (all files when it is empty). */
    public static List<String> loadFiles(Context context, String dir, String prefix) {
        List<String> contents = new ArrayList<>();
        if (context == null) {
            return contents;
        }
        if (dir == null) {
            dir = "";
        }
        File folder = new File(context.getFilesDir(), dir);
        File[] files = TextUtils.isEmpty(dir) ? null : folder.listFiles();
        if (files != null) {
            loadMode = MODE_FILES;
            for (File file : files) {
                if (file.isFile() && matches(file.getName(), prefix)) {
                    try (InputStream in = new FileInputStream(file)) {
                        contents.add(read(in));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return contents;
        }
        loadMode = MODE_ASSETS;
        try {
            String[] names = context.getAssets().list(dir);
            if (names == null) {
                return contents;
            }
            for (String name : names) {
                if (!matches(name, prefix)) {
                    continue;
                }
                try (InputStream in = context.getAssets().open(dir.isEmpty() ? name : dir + "/" + name)) {
                    contents.add(read(in));
                } catch (IOException e) {
                    // a sub-folder, not a file
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contents;
    }

    private static boolean matches(String name, String prefix) {
        return TextUtils.isEmpty(prefix) || name.startsWith(prefix);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
