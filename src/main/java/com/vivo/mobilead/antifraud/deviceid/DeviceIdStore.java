/*
 * Keeps one identifier in several places, shared-preferences entries and files under external
 * storage, and reads it back from whichever place still holds it. init must run first: it builds
 * the six IdSource fields from the given aaid and appId, and the other methods read or write
 * through those fields. Each source sends reads and writes through AbstractIdSource, which guards
 * them with its own fair read/write lock. FileBackedSource and PrefsBackedSource supply the
 * storage-specific readRaw and doWrite. saveValue writes only to the package-suffix prefs and the
 * external file source, while fillDeviceInfo reports every source's current value plus the first
 * available one to a DeviceInfoSink.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.crash.ContextHolder;
import com.vivo.mobilead.antifraud.util.FileUtils2;
import com.vivo.mobilead.antifraud.util.StringCodec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DeviceIdStore {
    /**
     * Shared fallback returned when a source is missing, holds nothing or fails; callers test
     * results with TextUtils.isEmpty, so this value and null both count as "no value".
     */
    private static String emptyValue = "";
    private static DeviceIdStore instance;

    private IdSource constantListSource;
    private IdSource deviceIdPrefsSource;
    private IdSource fileSource;
    private IdSource packageNameSource;
    private IdSource packageSuffixSource;
    private IdSource externalStorageSource;

    private DeviceIdStore() {
    }

    /**
     * Creates the single store on first call; the class lock plus the second null check stop two
     * racing threads from both constructing one. The returned store has no sources until init
     * runs.
     */
    public static DeviceIdStore getInstance() {
        if (instance == null) {
            synchronized (DeviceIdStore.class) {
                if (instance == null) {
                    instance = new DeviceIdStore();
                }
            }
        }
        return instance;
    }

    /**
     * Tries sources in list order and returns the first non-empty value; a source that throws is
     * skipped instead of ending the search.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String candidate = source.readValue();
                if (!TextUtils.isEmpty(candidate)) {
                    return candidate;
                }
            } catch (Throwable ignored) {
            }
        }

        return emptyValue;
    }

    /**
     * Dereferences all six source fields without null checks, so init must already have set them.
     * The last call re-reads three of the same sources through getFirstAvailable.
     */
    public final void fillDeviceInfo(DeviceInfoSink sink) {
        sink.setPackageSuffix(packageSuffixSource.readValue());
        sink.setFileValue(fileSource.readValue());
        sink.setDeviceIdPrefs(deviceIdPrefsSource.readValue());
        sink.setConstantValue(constantListSource.readValue());
        sink.setPackageName(packageNameSource.readValue());
        sink.setExternalStorageValue(externalStorageSource.readValue());
        sink.setFirstAvailable(getFirstAvailable());
    }

    /**
     * Only the package-suffix prefs and the external file source receive the value; before init
     * both fields are null and nothing happens. An empty value is dropped later by
     * AbstractIdSource.writeValue.
     */
    public final void saveValue(String value) {
        if (packageSuffixSource != null) {
            packageSuffixSource.writeValue(value);
        }

        if (fileSource != null) {
            fileSource.writeValue(value);
        }
    }

    /**
     * Sources are built in this order. If one constructor throws, the fields assigned before it
     * keep their new objects and the rest keep their previous values, which are null on a first
     * call.
     */
    public final synchronized void init(String aaid, String appId) {
        try {
            packageSuffixSource = new PackageSuffixSource(appId);
            fileSource = new ExternalFileWriterSource(appId, aaid);
            deviceIdPrefsSource = new DeviceIdPrefsSource();
            constantListSource = new ConstantListSource();
            packageNameSource = new PackageNameSource();
            externalStorageSource = new ExternalStorageSource(aaid);
        } catch (Exception ignored) {
        }
    }

    /**
     * Before init, returns emptyValue instead of reading.
     */
    public final synchronized String getFileValue() {
        if (fileSource == null) {
            return emptyValue;
        }

        return fileSource.readValue();
    }

    /**
     * Priority is package-suffix prefs, then package-name prefs, then the device-id prefs; no file
     * source is consulted. For example, if the package-suffix entry is empty and the package-name
     * source returns "abc", "abc" is returned and the third source is never read.
     */
    public final synchronized String getFirstAvailable() {
        List<IdSource> list = new ArrayList<>();
        if (packageSuffixSource != null) {
            list.add(packageSuffixSource);
        }

        if (packageNameSource != null) {
            list.add(packageNameSource);
        }

        if (deviceIdPrefsSource != null) {
            list.add(deviceIdPrefsSource);
        }

        for (IdSource source : list) {
            String value = source.readValue();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        return emptyValue;
    }

    public final synchronized String getPackageValue() {
        if (packageSuffixSource == null) {
            return emptyValue;
        }

        return packageSuffixSource.readValue();
    }

    /**
     * readValue must not block indefinitely or throw for callers such as getFirstAvailable, which
     * has no catch; AbstractIdSource provides that behaviour.
     */
    public interface IdSource {
        String readValue();

        void writeValue(String value);
    }

    public static final class ExternalFileWriterSource extends FileBackedSource {
        /**
         * Prefix that the constructor joins with the vaa argument to form the file name.
         */
        private static final String fileSuffix = StringCodec.decode(StringDecryptor.decryptString(new byte[]{}, 104));
        private static final String[] searchDirs;

        private List<String> filePaths;
        private String baseName;

        static {
            searchDirs = new String[]{
            };
        }

        /**
         * Builds one relative path per searchDirs entry, as directory, separator, prefix and vaa;
         * baseName keeps appId for writeValue.
         */
        public ExternalFileWriterSource(String appId, String vaa) {
            this.baseName = appId;
            String basePath = fileSuffix + vaa;
            filePaths = new ArrayList<>();

            for (int i = 0; i < searchDirs.length; i++) {
                String fullPath = searchDirs[i] + File.separator + basePath;
                filePaths.add(fullPath);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final void writeValue(String data) {
            try {
                // The stored record is appId, a separator string and the data, encoded by
                // FileUtils2.encode before the locked write in AbstractIdSource; an IOException
                // from encoding drops the write.
                String record = baseName + StringDecryptor.decryptString(new byte[]{}, 188) + data;
                String encoded = FileUtils2.encode(record.getBytes());
                super.writeValue(encoded);
            } catch (IOException ignore) {
            }
        }
    }

    public static final class ExternalStorageSource extends FileBackedSource {
        private static final String fileSuffix = StringCodec.decode(StringDecoder.decryptString(new byte[]{}, 212));
        /**
         * The first entry is empty, so that path becomes the separator plus the file name and the
         * file lands directly under the external storage root.
         */
        private static final String[] searchDirs = new String[]{
                "", StringCodec.decode(StringDecryptor.decryptString(new byte[]{}, 69)),
                StringCodec.decode(StringDecryptor.decryptString(new byte[]{}, 215)),
                StringCodec.decode(StringDecoder.decryptString(new byte[]{}, 204)),
                StringCodec.decode(StringDecoder.decryptString(new byte[]{}, 110))
        };
        private List<String> filePaths;

        private String fileName;

        public ExternalStorageSource(String vaa) {
            // fileName is also passed to SMSDK.xx6 in readRaw, so the name used for reading comes
            // from the same vaa.
            fileName = fileSuffix + vaa;

            filePaths = new ArrayList<>();

            for (String dir : searchDirs) {
                String fullPath = dir + File.separator + fileName;
                filePaths.add(fullPath);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final String readRaw() {
            // An empty or missing file yields emptyValue without calling SMSDK.xx6; otherwise the
            // raw content goes through SMSDK.xx6 with fileName as its second argument.
            String raw = super.readRaw();
            if (TextUtils.isEmpty(raw)) {
                return emptyValue;
            }
            return SMSDK.xx6(raw, fileName);
        }
    }

    /**
     * Stores the value as a file at every path from getFilePaths, each resolved against the
     * external storage root. The private constructor means only classes nested in DeviceIdStore
     * can extend it.
     */
    public abstract static class FileBackedSource extends AbstractIdSource {
        private FileBackedSource() {
        }

        private static String getExternalDir() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getFilePaths();

        /**
         * Three gates run before any file is touched: the FileUtils2.isEnabled check, the caller's
         * excluded-items option, and a non-empty path list. Any one failing ends the write
         * silently.
         */
        @Override
        public final void doWrite(String data) {
            try {
                if (!FileUtils2.isEnabled(StringDecoder.decryptString(new byte[]{}, 62))) {
                    return;
                }

                Set<String> set = VivoAntiFraud.option.getExcludedItems();
                if (set != null && set.contains(StringCodec.decode(StringDecryptor.decryptString(new byte[]{}, 112)))) {
                    return;
                }

                List<String> files = getFilePaths();
                if (files == null || files.size() == 0) {
                    return;
                }

                String exDir = getExternalDir();
                for (String name : files) {
                    String filePath = exDir + File.separator + name;
                    File file = new File(filePath);

                    FileWriter fileWriter = null;
                    try {
                        // A file that already exists is never overwritten, so the first value
                        // written to a path stays until the file is removed.
                        boolean exists = file.exists();
                        if (exists) {
                            continue;
                        }

                        // Creates any missing parent directories so the temporary file can be
                        // opened.
                        file.getParentFile().mkdirs();

                        String tmpPath = file.getPath()
                                + StringDecryptor.decryptString(new byte[]{}, 192);

                        File tmpFile = new File(tmpPath);
                        // The invalid-data exception is caught by the per-path catch, so the loop
                        // goes on; the data does not change between paths, so every remaining path
                        // fails the same way.
                        boolean valid = StringCodec.isValid(data);
                        if (!valid) {
                            throw new IOException(StringDecoder.decryptString(new byte[]{
                                    73, 32, 76, 41, 9, 102, 20, 52, 86,
                                    47, 91, 62, 77, 109, 8, 101, 21, 97, 24
                            }, 47));
                        }

                        // Write to a temporary file first, then move it into place
                        fileWriter = new FileWriter(tmpFile);
                        fileWriter.write(data);
                        // Closing before the rename makes sure the content is written out before
                        // the file appears at its final path; the result of renameTo is not
                        // checked, and a failed rename leaves the temporary file behind.
                        fileWriter.close();
                        tmpFile.renameTo(file);
                    } catch (Exception ignored) {
                    } finally {
                        // Runs after the normal close too; closing an already closed FileWriter
                        // has no effect.
                        try {
                            if (fileWriter != null) {
                                fileWriter.close();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns null when the gate is off or there are no paths, and emptyValue when the item is
         * excluded, no file exists or an error occurs; readers treat both the same. The first
         * existing file in path order wins, and a file that fails to read passes on to the next
         * path.
         */
        @Override
        public String readRaw() {
            try {
                byte[] conditionKey = new byte[]{
                        -12, -102, -2, -116, -29, -118, -18, -64,
                        -80, -43, -89, -54, -93, -48, -93, -54,
                        -91, -53, -27, -73, -14, -77, -9, -88,
                        -19, -75, -31, -92, -10, -72, -7, -75,
                        -22, -71, -19, -94, -16, -79, -10, -77,
                };
                byte[] optionKey = new byte[]{

                };
                // The gate name is derived from conditionKey at runtime; if FileUtils2.isEnabled
                // rejects it, reading stops with null.
                String condName = StringDecoder.decryptString(conditionKey, 149);
                boolean enabled = FileUtils2.isEnabled(condName);
                if (!enabled) {
                    return null;
                }

                Set<String> set = VivoAntiFraud.option.getExcludedItems();
                if (set != null && set.contains(StringCodec.decode(StringDecryptor.decryptString(optionKey, 49)))) {
                    return emptyValue;
                }

                List<String> files = getFilePaths();
                if (files == null || files.size() == 0) {
                    return null;
                }

                String exDir = getExternalDir();
                for (String name : files) {
                    File file = new File(exDir + File.separator + name);
                    try {
                        if (!file.exists()) {
                            continue;
                        }

                        return FileUtils2.readFile(file);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }

            return emptyValue;
        }
    }

    /**
     * Subclasses supply the preferences file name and key; PackageNameSource and
     * PackageSuffixSource use one value for both.
     */
    public abstract static class PrefsBackedSource extends AbstractIdSource {
        private PrefsBackedSource() {
        }

        /**
         * With no context in ContextHolder this returns null, so reads and writes made before a
         * context is set do nothing.
         */
        private static SharedPreferences getPrefs(String name) {
            Context context = ContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public abstract String getPrefsFileName();

        public abstract String getPrefsKeyName();

        @Override
        public final void doWrite(String data) {
            try {
                String fileName = this.getPrefsFileName();
                String keyName = this.getPrefsKeyName();
                // An empty file or key name skips the write, as happens for a PackageSuffixSource
                // whose lookupValue was never set.
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(keyName)) {
                    return;
                }
                SharedPreferences prefs = PrefsBackedSource.getPrefs(fileName);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(keyName, data);
                // apply saves to disk in the background, but getString on the same preferences
                // sees the new value at once.
                editor.apply();
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns null when the names are empty or no context exists, otherwise the stored string,
         * or emptyValue if the key is absent.
         */
        @Override
        public String readRaw() {
            try {
                String fileName = this.getPrefsFileName();
                String keyName = this.getPrefsKeyName();
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(keyName)) {
                    return null;
                } else {
                    SharedPreferences prefs = PrefsBackedSource.getPrefs(fileName);
                    if (prefs == null) {
                        return null;
                    }
                    return prefs.getString(keyName, DeviceIdStore.emptyValue);
                }
            } catch (Exception ignored) {
            }

            return DeviceIdStore.emptyValue;
        }
    }

    /**
     * File and key names are derived again on each call, not cached.
     */
    public static final class DeviceIdPrefsSource extends PrefsBackedSource {
        private DeviceIdPrefsSource() {
        }

        @Override
        public final String getPrefsFileName() {
            byte[] str1Key = new byte[]{};

            return StringCodec.decode(StringDecryptor.decryptString(str1Key, 157));
        }

        @Override
        public final String getPrefsKeyName() {
            byte[] str2Key = new byte[]{};

            return StringCodec.decode(StringDecoder.decryptString(str2Key, 226));
        }
    }

    /**
     * Its single path has no app or aaid part, so every instance resolves to the same file under
     * external storage.
     */
    public static final class ConstantListSource extends FileBackedSource {
        private static final String entry = StringCodec.decode(StringDecoder.decryptString(new byte[]{}, 129));

        private List<String> paths;

        public ConstantListSource() {
            paths = new ArrayList<>();
            paths.add(entry);
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }
    }

    public static final class DefaultPrefsSource extends PrefsBackedSource {
        /**
         * File and key names are computed once, when the class loads.
         */
        private static final String fileName = StringCodec.decode(
                StringDecryptor.decryptString(new byte[]{}, 176)
        );
        private static final String keyName = StringCodec.decode(
                StringDecryptor.decryptString(new byte[]{}, 124)
        );

        @Override
        public final String getPrefsFileName() {
            return fileName;
        }

        @Override
        public final String getPrefsKeyName() {
            return keyName;
        }
    }

    /**
     * The preferences file and key both come from hashing the package name with a fixed suffix, so
     * each package gets its own entry.
     */
    public static final class PackageNameSource extends PrefsBackedSource {
        private static final String suffix = StringCodec.decode(
                StringDecryptor.decryptString(new byte[]{}, 249)
        );

        private PackageNameSource() {
        }

        @Override
        public final String getPrefsFileName() {
            Context context = ContextHolder.context;
            if (context == null) {
                return null;
            }
            // Returns null without a context, which makes PrefsBackedSource skip both reading and
            // writing.
            return FileUtils2.hash(context.getPackageName() + suffix);
        }

        @Override
        public final String getPrefsKeyName() {
            return getPrefsFileName();
        }

        @Override
        public final String readRaw() {
            String result = super.readRaw();
            if (TextUtils.isEmpty(result)) {
                return emptyValue;
            }
            // The stored string goes through SMSDK.xx6 with the same hashed name used as file and
            // key; empty results skip SMSDK.xx6.
            return SMSDK.xx6(result, getPrefsFileName());
        }
    }

    public static final class PackageSuffixSource extends PrefsBackedSource {
        private String lookupValue;

        /**
         * lookupValue stays null when no context exists at construction or hashing throws, and it
         * is never recomputed, so this object then neither reads nor writes.
         */
        public PackageSuffixSource(String appId) {
            Context context = ContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                byte[] suffixKey = new byte[]{};

                // Hashes appId, a separator string and the package name together, so each appId
                // and package pair maps to its own preferences file and key.
                String lookupSource = appId +
                        StringDecryptor.decryptString(suffixKey, 80) +
                        context.getPackageName();

                lookupValue = FileUtils2.hash(lookupSource);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getPrefsFileName() {
            return lookupValue;
        }

        @Override
        public final String getPrefsKeyName() {
            return lookupValue;
        }
    }

    /**
     * Each source has its own fair lock: reads can run together, while a write excludes reads and
     * other writes on that source only.
     */
    public abstract static class AbstractIdSource implements IdSource {
        private ReadWriteLock lock;

        private AbstractIdSource() {
            lock = new ReentrantReadWriteLock(true);
        }

        public abstract String readRaw();

        @Override
        public final String readValue() {
            try {
                // Waits at most 50 ms for the read lock; on timeout or interruption the result is
                // emptyValue, the same as a missing value, so a slow write never blocks a reader.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readRaw();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return emptyValue;
        }

        public abstract void doWrite(String data);

        /**
         * Null or empty data is dropped before locking, so nothing is ever stored empty. Not
         * final, so ExternalFileWriterSource can encode the data before calling it.
         */
        @Override
        public void writeValue(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                lock.writeLock().lock();
                doWrite(data);
            } catch (Exception ignored) {
            } finally {
                // Unlocks in finally so that a doWrite which throws still releases the write lock
                // and does not block later reads.
                lock.writeLock().unlock();
            }
        }
    }
}
