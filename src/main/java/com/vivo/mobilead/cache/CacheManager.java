/*
 * Keeps an index of downloaded files held in a local cache, keyed by an id derived from each
 * file's URL, with each entry holding a status, file name, key, size and timestamp. The in-memory
 * map is backed by an append-only text index file. Each change appends a line, and loadIndex
 * replays the lines so later records override earlier ones. init must run first to load the index,
 * create the cache directory and evict entries. After that, putCache moves a finished temp
 * download into the cache and records it, and isCached answers lookups. Eviction first drops
 * expired entries, then the oldest entries until the summed size fits under maxSize.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.UniqueIdUtils;
import com.vivo.unionsdk.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class CacheManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CacheManager instance = new CacheManager();

    /**
     * The default is 3,000 KB, which is 3,072,000 bytes; it is compared against the sum of entry
     * sizes, not against disk usage.
     */
    private long maxSize = 3000 * 1024;
    /**
     * The default is 72 hours, which is 259,200,000 ms, measured from each entry's time field.
     */
    private long expireTime = 72L * 60 * 60 * 1000;
    /**
     * Holds a running sum only while evictOldEntries runs; nothing else reads it.
     */
    private long totalSize;
    /**
     * Iteration follows insertion order, and that order decides which entries are evicted first.
     */
    private final LinkedHashMap<String, CacheEntry> entries;
    /**
     * Static monitor that serializes putCache and init, so the map and index file are changed by
     * one thread at a time.
     */
    private static final byte[] lock = new byte[0];

    private CacheManager() {
        entries = new LinkedHashMap<>();
        Collections.synchronizedMap(entries);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * Asks DownloadUtils whether the file at filePath has the expected size; on a mismatch the
     * file is deleted, so a false result also means the file is gone.
     */
    public boolean validateCache(Context context, String filePath, long fileSize) {
        boolean isCache = DownloadUtils.isFileSizeMatched(context, filePath, fileSize);
        if (!isCache) {
            DownloadUtils.deleteFile(filePath);
        }
        return isCache;
    }

    /**
     * Needs both an index entry whose recorded size is within 10 bytes of fileSize and a true
     * result from DownloadUtils.isFileSizeValid; without an entry the file check is never made.
     */
    public boolean isCached(Context context, String fileUrl, long fileSize) {
        String key = UniqueIdUtils.getUniqueId(fileUrl);
        CacheEntry entry = entries.get(key);
        if (entry != null && isCloseTo(entry.size, fileSize)) {
            return DownloadUtils.isFileSizeValid(context, fileUrl, fileSize);
        }
        return false;
    }

    // Sizes that differ by less than 10 bytes count as the same file
    private boolean isCloseTo(long size1, long size2) {
        // Bounds are exclusive: for size2 = 1000, sizes 991 through 1009 match, while 990 and 1010
        // do not.
        return size1 > size2 - 10 && size1 < size2 + 10;
    }

    /**
     * Rejects a null context, an empty URL or a non-positive size. It then records the file under
     * one of three statuses: a new key, an existing key with a different size, or an existing key
     * with a matching size. It returns false when the temp file could not be moved into place.
     */
    public boolean putCache(Context context, String fileUrl, long fileSize) {
        if (context == null || TextUtils.isEmpty(fileUrl) || fileSize <= 0) {
            return false;
        }
        String fileName = DownloadUtils.encodeName(fileUrl);
        String key = UniqueIdUtils.getUniqueId(fileUrl);
        CacheEntry entry = createEntry(fileName, key, fileSize);
        synchronized (lock) {
            // Eviction runs before the new entry is added, so the new file's size does not count
            // toward this pass.
            evictOldEntries(context);

            CacheEntry oldEntry = this.entries.get(key);
            if (oldEntry != null) {
                // 新缓存文件大小与旧缓存不一致，需要替换文件
                if (!isCloseTo(oldEntry.size, fileSize)) {
                    // The old entry gets a new status and time and is appended to the index before
                    // its replacement, so the history keeps both records.
                    oldEntry.status = StringDecryptor.decode(new byte[]{}, 171);
                    oldEntry.time = System.currentTimeMillis();
                    deleteFile(context, fileName);
                    appendEntry(context, oldEntry);
                    // If the move fails, the old entry stays in the map even though its file was
                    // deleted and its record was rewritten.
                    if (renameTempFile(context, fileUrl)) {
                        updateEntry(entry, StringDecryptor.decode(new byte[]{}, 50), key, context);
                    } else {
                        return false;
                    }
                } else {
                    // 替换旧缓存
                    updateEntry(entry, StringDecoder.decode(new byte[]{}, 78), key, context);
                }
            } else {
                // For an unseen key, the entry is recorded only after the temp file has reached
                // its final path.
                if (renameTempFile(context, fileUrl)) {
                    updateEntry(entry, StringDecryptor.decode(new byte[]{}, 46), key, context);
                } else {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Sets the download manager's global limit to 10 concurrent downloads. It then loads the
     * index, creates directories and evicts, in that order, because eviction works on the map that
     * loadIndex fills.
     */
    public void init(Context context) {
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);
        synchronized (lock) {
            loadIndex(context, entries);
            createCacheDirs(context);
            evictOldEntries(context);
        }
    }

    /**
     * Returns at once on an empty map; otherwise runs two passes over the entries.
     */
    private void evictOldEntries(Context context) {
        String name;
        if (entries == null || entries.size() == 0) {
            return;
        }
        this.totalSize = 0;
        Iterator<String> fileNameIt = this.entries.keySet().iterator();
        while (fileNameIt.hasNext()) {
            name = fileNameIt.next();
            CacheEntry entry = this.entries.get(name);
            if (entry == null) continue;
            // An expired entry is removed only if its file delete succeeds. When the delete fails,
            // the entry stays in the map and its size is left out of totalSize.
            if (System.currentTimeMillis() - entry.time
                    > this.expireTime) {
                // 缓存过期了，删除文件
                if (deleteFile(context, entry.fileName)) {
                    entry.status = StringDecryptor.decode(new byte[]{}, 190);
                    entry.time = System.currentTimeMillis();
                    appendEntry(context, entry);
                    fileNameIt.remove();
                }
            } else {
                this.totalSize += entry.size;
            }
        }

        int index = this.entries.size();
        // Nothing more is evicted when the total fits or only one entry remains, so a single file
        // larger than maxSize is kept.
        if (totalSize <= maxSize || index <= 1) {
            totalSize = 0;
            return;
        }
        // Walks entries oldest-inserted first. For example, with maxSize 3,072,000 and three
        // 1,500,000-byte entries, the total is 4,500,000, and removing the first leaves 3,000,000,
        // which ends the loop.
        Iterator<Map.Entry<String, CacheEntry>> it = this.entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CacheEntry> toEvict = it.next();
            CacheEntry evictEntry = toEvict.getValue();
            if (evictEntry != null) {
                if (deleteFile(context, evictEntry.fileName)) {
                    it.remove();
                    int tmp = index;
                    index = tmp - 1;
                    evictEntry.time = System.currentTimeMillis();
                    evictEntry.status = StringDecoder.decode(new byte[]{}, 251);
                    appendEntry(context, evictEntry);
                    totalSize = totalSize - evictEntry.size;
                    // Stops as soon as the total fits, or when only one entry is left.
                    if (totalSize <= maxSize || index == 1) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Fills tempEntries from the index file, or creates an empty index file when none exists.
     * Errors while reading are swallowed, and entries read up to that point stay in the map.
     */
    private void loadIndex(Context context, LinkedHashMap<String, CacheEntry> tempEntries) {
        if (context == null || tempEntries == null) {
            return;
        }
        String path = getIndexPath(context);
        File indexFile = new File(path);
        if (!indexFile.exists()) {
            createIndexFile(context);
            return;
        }
        int index = 0;

        FileReader reader = null;

        try {
            reader = new FileReader(indexFile);

            BufferedReader bufferedReader = new BufferedReader(reader);
            String readLine;
            while (true) {
                readLine = bufferedReader.readLine();
                // readLine returns null at end of file, and TextUtils.isEmpty treats that like a
                // blank line, so either one ends the read.
                if (TextUtils.isEmpty(readLine)) {
                    // Rewrite the index file once it has grown too long
                    if (index > 500 && tempEntries.size() > 0 && indexFile.delete()) {
                        // The rewrite appends one line per live entry with a single status,
                        // shrinking the file to the current map.
                        if (createIndexFile(context)) {
                            Iterator<String> it = tempEntries.keySet().iterator();
                            while (it.hasNext()) {
                                String key = it.next();
                                CacheEntry entry = tempEntries.get(key);
                                if (entry != null) {
                                    entry.status = StringDecoder.decode(new byte[]{}, 236);
                                    appendEntry(context, entry);
                                }
                            }
                        }
                    }
                    return;
                }
                index++;
                // Lines that fail to parse or validate are counted toward the 500-line threshold
                // but otherwise ignored.
                CacheEntry entry = parseEntry(readLine);
                if (!isValidEntry(entry)) {
                    continue;
                }
                // Two status values remove the key, so a later record cancels an earlier one for
                // the same key.
                if (StringDecoder.decode(new byte[]{}, 54).equals(entry.status)) {
                    tempEntries.remove(entry.key);
                    continue;
                }
                if (StringDecoder.decode(new byte[]{}, 174).equals(entry.status)) {
                    tempEntries.remove(entry.key);
                    continue;
                }
                // For a key already present, LinkedHashMap.put keeps its original position, so
                // eviction order follows first insertion, unless an earlier line removed the key.
                tempEntries.put(entry.key, entry);
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Rejects entries with any empty text field or a non-positive size or time; for example, a
     * line whose size field failed to parse leaves size at 0 and is dropped.
     */
    private boolean isValidEntry(CacheEntry entry) {
        return entry != null &&
                !TextUtils.isEmpty(entry.status) &&
                !TextUtils.isEmpty(entry.fileName) &&
                !TextUtils.isEmpty(entry.key) &&
                entry.size > 0 &&
                entry.time > 0;
    }

    /**
     * String.split treats its argument as a regular expression. Fields map by position: status,
     * file name, key, size, time. Empty or unparsable fields keep their defaults, and fields past
     * the fifth are ignored.
     */
    private CacheEntry parseEntry(String line) {
        CacheEntry cacheEntry = null;
        String[] entryStrings = line.split(StringDecoder.decode(new byte[]{}, 5));
        if (entryStrings != null) {
            cacheEntry = new CacheEntry();
            for (int i = 0; i < entryStrings.length; ++i) {
                String data = entryStrings[i];
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                switch (i) {
                    case 0: {
                        cacheEntry.status = data;
                    }
                    break;
                    case 1: {
                        cacheEntry.fileName = data;
                    }
                    break;

                    case 2: {
                        cacheEntry.key = data;
                    }
                    break;

                    case 3: {
                        try {
                            cacheEntry.size = Long.parseLong(data);
                        } catch (Exception e) {
                        }
                    }
                    break;

                    case 4: {
                        try {
                            cacheEntry.time = Long.parseLong(data);
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
            }
        }
        return cacheEntry;
    }

    /**
     * Below Android N the cache lives on external storage, and an exception there leaves the path
     * empty. File.mkdirs also returns false when the directory already exists.
     */
    private boolean createCacheDirs(Context context) {
        if (context == null) return false;
        File file = null;
        String path = context.getCacheDir() + StringDecryptor.decode(new byte[]{}, 216);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            path = "";
            try {
                path = Environment.getExternalStorageDirectory().getPath()
                        + StringDecryptor.decode(new byte[]{}, 5)
                        + StringDecoder.decode(new byte[]{}, 187);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            try {
                return file.mkdirs();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Returns true for an index file that already exists, so callers can use it as a "file is
     * ready" check.
     */
    private boolean createIndexFile(Context context) {
        if (context == null) return false;
        String path = getIndexPath(context);
        File indexFile = new File(path);
        if (indexFile.exists()) return true;

        try {
            return indexFile.createNewFile();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The index file always sits under the app's internal cache directory, whatever the Android
     * version.
     */
    private String getIndexPath(@NonNull Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getCacheDir());
        sb.append(StringDecoder.decode(new byte[]{}, 3));
        sb.append(StringDecryptor.decode(new byte[]{}, 253));
        return sb.toString();
    }

    /**
     * Resolves the name through DownloadUtils.getDownloadPath and reports false on failure instead
     * of throwing.
     */
    private boolean deleteFile(Context context, String fileName) {
        String filePath = DownloadUtils.getDownloadPath(context, fileName);
        File file = new File(filePath);
        try {
            return file.delete();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Writes the fields in the same order parseEntry reads them. Nothing is written when the index
     * file cannot be created.
     */
    private void appendEntry(Context context, CacheEntry entry) {
        if (context == null || entry == null) return;
        String path = getIndexPath(context);
        File indexFile = new File(path);
        if (!createIndexFile(context)) return;
        StringBuilder sb = new StringBuilder();
        sb.append(entry.status);
        sb.append(StringDecoder.decode(new byte[]{}, 151));
        sb.append(entry.fileName);
        sb.append(StringDecoder.decode(new byte[]{}, 78));
        sb.append(entry.key);
        sb.append(StringDecoder.decode(new byte[]{}, 4));
        sb.append(entry.size);
        sb.append(StringDecryptor.decode(new byte[]{}, 129));
        sb.append(entry.time);

        String content = sb.toString();
        FileWriter writer = null;
        try {
            // The second argument opens the file in append mode, so earlier records are kept.
            writer = new FileWriter(indexFile, true);
            content += StringDecryptor.decode(new byte[]{}, 84);
            writer.write(content);
        } catch (Exception e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Clamps the value to 1 through 50; for example, 0 becomes 1 and 80 becomes 50.
     */
    public void setConcurrentDownloads(int size) {
        if (size < 1) size = 1;
        if (size > 50) size = 50;
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(size);
    }

    /**
     * Takes kilobytes: 500 gives 512,000 bytes, and a negative value gives 1,024 bytes, while 0
     * gives a limit of 0.
     */
    public void setMaxSize(int size) {
        if (size < 0) {
            maxSize = 1024;
        } else {
            maxSize = size * 1024L;
        }
    }

    /**
     * Takes minutes: 30 gives 1,800,000 ms, and zero or a negative value gives 60,000 ms.
     */
    public void setExpireTime(int minutes) {
        if (minutes <= 0) {
            expireTime = 60 * 1000;
        } else {
            expireTime = minutes * 60 * 1000L;
        }
    }

    /**
     * The entry's status stays unset until updateEntry assigns one.
     */
    private CacheEntry createEntry(String fileName, String key, long fileSize) {
        CacheEntry entry = new CacheEntry();
        entry.fileName = fileName;
        entry.key = key;
        entry.size = fileSize;
        entry.time = System.currentTimeMillis();
        return entry;
    }

    /**
     * Changes the map and then appends the record, so the index file matches the map after each
     * update.
     */
    private void updateEntry(CacheEntry entry, String status, String key, Context context) {
        entry.status = status;
        this.entries.put(key, entry);
        appendEntry(context, entry);
    }

    /**
     * Matches the directory choice in createCacheDirs. If external storage throws below Android N,
     * the internal cache path is kept.
     */
    private String getFilePath(Context context, String fileUrl) {
        if (context == null || TextUtils.isEmpty(fileUrl)) return "";
        String path = context.getCacheDir() + StringDecryptor.decode(new byte[]{}, 195) + DownloadUtils.encodeName(fileUrl);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                path = Environment.getExternalStorageDirectory().getPath()
                        + StringDecryptor.decode(new byte[]{}, 93)
                        + StringDecryptor.decode(new byte[]{}, 207) + DownloadUtils.encodeName(fileUrl);
            } catch (Exception e) {
            }
        }
        return path;
    }

    /**
     * Temp downloads always sit in the internal cache directory, even when the final path is on
     * external storage.
     */
    private String getTempFilePath(Context context, String fileUrl) {
        if (context == null || TextUtils.isEmpty(fileUrl)) return "";
        return context.getCacheDir() + StringDecoder.decode(new byte[]{}, 8) + DownloadUtils.encodeName(fileUrl);
    }

    /**
     * Returns false when the temp file is missing, when both the rename and the copy fail, or when
     * any exception is thrown.
     */
    private boolean renameTempFile(Context context, String fileUrl) {
        try {
            File tempFile = new File(getTempFilePath(context, fileUrl));
            File file = new File(getFilePath(context, fileUrl));
            if (tempFile.exists()) {
                if (tempFile.renameTo(file)) {
                    return true;
                }
                // A rename cannot cross filesystems (internal cache to external storage): copy the file over
                if (FileUtils.copyToFile(new FileInputStream(tempFile), file, false)) {
                    tempFile.delete();
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

}
