/*
 * Looks up string settings for a package through an ordered chain of providers: a
 * shared-preferences source that first imports a checksummed JSON file, then a JSON file read
 * directly. init must supply a Context before any lookup. getString builds and caches the provider
 * list for each package on its first request, and queryProviders returns the first non-empty
 * value. Both providers turn JSON into key/value pairs through parseJson and read files through
 * readFile. An empty result at any level ends as the caller's default value.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String tag = StringDecryptor.decryptString(new byte[]{}, 133);
    /**
     * Created lazily by getInstance.
     */
    private static ConfigManager instance;
    private static final String prefsName = StringDecoder.decode(new byte[]{}, 183);
    private static final String cacheFileName = StringDecoder.decode(new byte[]{}, 253);
    private static final String dirPath = StringDecryptor.decryptString(new byte[]{}, 71);
    private static final String keyPrefix = StringDecryptor.decryptString(new byte[]{}, 254);
    private static final String nullValue = null;
    private static final String crcFormat = StringDecoder.decode(new byte[]{}, 115);
    private static final String assetDir = StringDecryptor.decryptString(new byte[]{}, 15);
    private static final String editKeyPrefix = StringDecryptor.decryptString(new byte[]{}, 246);
    /**
     * Application context set by init; while it is null, getString only returns the default.
     */
    private Context context;
    /**
     * Provider chains keyed by package name, filled lazily inside the synchronized getString.
     */
    private Map<String, List<ConfigProvider>> providers;

    /**
     * Holds the package name that each provider uses to find its file.
     */
    public abstract class BaseProvider implements ConfigProvider {
        public String name;

        public BaseProvider(String name) {
            this.name = name;
        }
    }

    public class FileConfigProvider extends BaseProvider implements ConfigProvider {
        /**
         * Parsed key/value pairs. The field is null until the first load and non-null afterwards,
         * even if the file was missing or unreadable, so loading runs only once.
         */
        private Map<String, String> entries = null;

        public FileConfigProvider(String name) {
            super(name);
        }

        /**
         * Reads the file at a decoded directory prefix plus the package name and copies its parsed
         * pairs in. On read or parse failure the map stays empty.
         */
        private void load() {
            if (this.entries == null) {
                this.entries = new HashMap();
                byte[] data = ConfigManager.readFileBytes(ConfigManager.this, new File(StringDecryptor.decryptString(new byte[]{}, 35) + this.name));
                if (data == null) {
                    Log.e(ConfigManager.getTag(), StringDecoder.decode(new byte[]{}, 218));
                    return;
                }
                try {
                    Map<String, String> jsonMap = ConfigManager.parseJsonBytes(ConfigManager.this, data);
                    if (jsonMap != null) {
                        this.entries.putAll(jsonMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override // ConfigProvider
        public boolean isAvailable() {
            // True once entries are loaded or while the file exists, so a file removed after
            // loading still serves the cached entries.
            return (this.entries != null ? true : false) || new File(StringDecryptor.decryptString(new byte[]{}, 101) + this.name).exists();
        }

        @Override // ConfigProvider
        public String getValue(String key) {
            load();
            String value = this.entries.get(key);
            // A missing or empty value yields "" rather than null, which queryProviders treats as
            // a signal to try the next provider.
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return value;
        }
    }

    public class PrefsConfigProvider extends BaseProvider implements ConfigProvider {
        /**
         * Snapshot of all preferences taken on the first getValue and reused for every later
         * lookup.
         */
        private Map<String, ?> cache;
        /**
         * Limits the file import to one attempt per provider instance.
         */
        private boolean loaded = false;

        public PrefsConfigProvider(String name) {
            super(name);
        }

        /**
         * Copies the entries of a matching config file into shared preferences once,
         * if its checksum differs from the stored one and matches the file's content.
         */
        private void loadFromPrefs() {
            if (!this.loaded) {
                // The flag is set before any work, so an early return or an exception still counts
                // as done.
                this.loaded = true;
                File[] files = null;
                File fileDir = new File(StringDecryptor.decryptString(new byte[]{}, 179));
                File cacheFile = null;
                if (fileDir.exists()) {
                    // Keeps files whose path ends with the package name; only the first element
                    // returned by listFiles is used.
                    files = fileDir.listFiles(new FileFilter() {
                        @Override // java.io.FileFilter
                        public boolean accept(File pathname) {
                            boolean availableFile;
                            boolean accepted = false;
                            if (pathname == null) {
                                return false;
                            }
                            String path = pathname.getPath();
                            if (!TextUtils.isEmpty(path) && path.endsWith(PrefsConfigProvider.this.name)) {
                                availableFile = true;
                            } else {
                                availableFile = false;
                            }
                            if (availableFile) {
                                accepted = true;
                            }
                            return accepted;
                        }
                    });
                }
                if (files != null && files.length > 0) {
                    cacheFile = files[0];
                }
                if (cacheFile != null && cacheFile.exists()) {
                    String fileName = cacheFile.getName();
                    int pos = fileName.lastIndexOf(this.name);
                    // The file name must be a checksum followed by the package name: for name
                    // "abc" and file "1a2babc", pos is 4 and the checksum part is "1a2b". At pos 0
                    // there is no checksum prefix, so the file is ignored.
                    if (pos > 0) {
                        try {
                            SharedPreferences sp = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(StringDecryptor.decryptString(new byte[]{}, 244), 0);
                            String currentCrc = fileName.substring(0, pos);
                            String flag = StringDecoder.decode(new byte[]{}, 12);
                            String key = flag + this.name;
                            String oldCrc = sp.getString(key, "");
                            // A checksum equal to the stored one means this file was already
                            // imported.
                            if (oldCrc.equals(currentCrc)) {
                                Log.i(ConfigManager.getTag(), StringDecryptor.decryptString(new byte[]{}, 112));
                                return;
                            }
                            byte[] datas = ConfigManager.readFileBytes(ConfigManager.this, cacheFile);
                            if (datas == null) {
                                Log.e(ConfigManager.getTag(), StringDecryptor.decryptString(new byte[]{}, 106));
                                return;
                            }
                            CRC32 crc32 = new CRC32();
                            crc32.update(datas);
                            // Recomputes the CRC32 of the content with a decoded format pattern
                            // and rejects the file unless it equals the checksum from its name.
                            String newCrc = String.format(StringDecoder.decode(new byte[]{}, 233), Long.valueOf(crc32.getValue()));
                            if (!currentCrc.equals(newCrc)) {
                                Log.e(ConfigManager.getTag(), StringDecryptor.decryptString(new byte[]{}, 247));
                                return;
                            }
                            Map<String, String> entries = ConfigManager.parseJsonBytes(ConfigManager.this, datas);
                            if (entries != null && entries.size() > 0) {
                                SharedPreferences.Editor editor = sp.edit();
                                // The checksum is written in the same commit as the entries.
                                editor.putString(StringDecryptor.decryptString(new byte[]{}, 87) + this.name, newCrc);
                                for (Map.Entry<String, String> entry : entries.entrySet()) {
                                    editor.putString(entry.getKey(), entry.getValue());
                                }
                                boolean success = editor.commit();
                                if (!success) {
                                    Log.e(ConfigManager.getTag(), StringDecryptor.decryptString(new byte[]{}, 144));
                                }
                            }
                        } catch (Exception e) {
                            Log.e(ConfigManager.getTag(), StringDecryptor.decryptString(new byte[]{}, 149), e);
                        }
                    }
                }
            }
        }

        @Override // ConfigProvider
        public boolean isAvailable() {
            // Always reports true: the import runs as a side effect, and the provider is queried
            // even if nothing was imported.
            loadFromPrefs();
            return true;
        }

        @Override // ConfigProvider
        public String getValue(String key) {
            SharedPreferences sharedPreferences = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(StringDecoder.decode(new byte[]{}, 189), 0);
            if (this.cache == null) {
                this.cache = sharedPreferences.getAll();
            }
            Object cacheGetValue = this.cache.get(key);
            if (cacheGetValue == null) {
                return "";
            }
            // Non-string preference values are treated as absent.
            if (cacheGetValue instanceof String) {
                return (String) cacheGetValue;
            }
            return "";
        }
    }

    public interface ConfigProvider {
        String getValue(String key);

        boolean isAvailable();
    }

    private ConfigManager() {
    }

    /**
     * Creates the single instance on the first call. The null check is repeated inside the class
     * lock so that concurrent first calls create only one object.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the one passed in; a null argument only logs and
     * leaves any earlier context in place.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, 50));
        } else {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Static accessor that the inner providers use to reach the shared context.
     */
    public static Context getContext(ConfigManager manager) {
        return manager.context;
    }

    /**
     * Delegates with a package name taken from StringDecoder.decode(..., 117).
     */
    public String getString(String key, String defaultValue) {
        return getString(key, defaultValue, StringDecoder.decode(new byte[]{}, 117));
    }

    /**
     * Looks the key up in the providers of the given package (the app's own package when null)
     * and falls back to defaultValue when no provider has a value.
     */
    public synchronized String getString(String key, String defaultValue, String packageName) {
        // Without init, or with an empty key, the lookup returns the default and logs.
        if (this.context == null) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, 120));
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(tag, StringDecryptor.decryptString(new byte[]{}, 15));
            return defaultValue;
        }
        String pkgName = packageName == null ? this.context.getPackageName() : packageName;
        if (this.providers == null) {
            this.providers = new HashMap();
        }
        Log.d(tag, StringDecoder.decode(new byte[]{}, 252) + this.providers.size());
        // The preferences provider is queried first and the file provider second; the list is
        // built once per package and then reused.
        List<ConfigProvider> list = this.providers.get(pkgName);
        if (list == null) {
            list = new ArrayList<>();
            list.add(new PrefsConfigProvider(pkgName));
            list.add(new FileConfigProvider(pkgName));
            this.providers.put(pkgName, list);
        }
        String value = queryProviders(key, list);
        // TextUtils.isEmpty already covers the empty string, so any null or empty result becomes
        // defaultValue.
        if (TextUtils.isEmpty(value) || "".equals(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Returns the first non-empty value from an available provider, in list order, or "" when none
     * has one. getValue is not called on a provider that reports itself unavailable.
     */
    private String queryProviders(String key, List<ConfigProvider> candidates) {
        String cacheValue = null;
        for (ConfigProvider provider : candidates) {
            if (provider.isAvailable() && !TextUtils.isEmpty(cacheValue = provider.getValue(key))) {
                break;
            }
        }
        return TextUtils.isEmpty(cacheValue) ? "" : cacheValue;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and closes both streams on every path. If
     * opening or reading throws an Exception, it logs and returns null.
     */
    private byte[] readFile(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            bos = new ByteArrayOutputStream(1024);
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                bos.write(buffer, 0, len);
            }
            byte[] readData = bos.toByteArray();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return readData;
        } catch (Exception e3) {
            Log.e(tag, StringDecryptor.decryptString(new byte[]{}, 231), e3);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Static bridge that lets the inner providers call readFile.
     */
    public static byte[] readFileBytes(ConfigManager manager, File file) {
        return manager.readFile(file);
    }

    /**
     * Decodes the bytes with the charset named by a decoded constant, trims them and parses a JSON
     * object. It returns null when the root lacks the checked key. Otherwise each array item
     * supplies two string fields as key and value, and pairs with an empty key or value are
     * dropped. A missing field throws JSONException, which both callers catch.
     */
    private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {
        JSONObject root = new JSONObject(new String(data, StringDecoder.decode(new byte[]{}, 184)).trim());
        if (!root.has(StringDecoder.decode(new byte[]{}, 148))) {
            return null;
        }
        JSONArray array = root.getJSONArray(StringDecoder.decode(new byte[]{}, 189));
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String key = item.getString(StringDecoder.decode(new byte[]{}, 240));
            String value = item.getString(StringDecryptor.decryptString(new byte[]{}, 174));
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Static bridge that lets the inner providers call parseJson; it returns a raw Map.
     */
    public static Map parseJsonBytes(ConfigManager manager, byte[] bytes) throws UnsupportedEncodingException, JSONException {
        return manager.parseJson(bytes);
    }
}
