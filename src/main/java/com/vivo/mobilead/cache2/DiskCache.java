package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A bounded cache of files on disk. An entry is a key with {@code valueCount} values, each in the file
 * "key.index" of the cache's directory; an edit writes "key.index.tmp" and commit renames it into
 * place. When the files pass {@code maxSize} bytes the least recently used entries go.
 */
public final class DiskCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCache(directory, valueCount, maxSize);
    }

    public static void closeSnapshot(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private boolean complete(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!valueFile(key, i).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** The entry's values, or null when the entry is not (completely) in the cache. */
    public synchronized Snapshot get(String key) throws IOException {
        if (!complete(key)) {
            return null;
        }
        InputStream[] streams = new InputStream[valueCount];
        long[] lengths = new long[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i);
            file.setLastModified(now);
            lengths[i] = file.length();
            try {
                streams[i] = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                for (int j = 0; j < i; j++) {
                    streams[j].close();
                }
                return null;
            }
        }
        return new Snapshot(streams, lengths);
    }

    /** The file of one value of the entry, or null when it is not in the cache. */
    public synchronized File getFile(String key, int index) {
        File file = valueFile(key, index);
        return file.isFile() ? file : null;
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    /** Drops the least recently used entries until the cache fits its size. */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> values = new ArrayList<>();
        long size = 0;
        for (File file : files) {
            if (file.isFile() && !file.getName().endsWith(".tmp") && file.getName().matches(".+\\.\\d+")) {
                values.add(file);
                size += file.length();
            }
        }
        if (size <= maxSize) {
            return;
        }
        Collections.sort(values, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : values) {
            if (size <= maxSize) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    /** The values of an entry as it was when read. */
    public static final class Snapshot implements Closeable {
        private final InputStream[] streams;
        private final long[] lengths;

        private Snapshot(InputStream[] streams, long[] lengths) {
            this.streams = streams;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return streams[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : streams) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // a read-only stream that fails to close holds nothing to lose
                }
            }
        }
    }

    /** Writes an entry's values; nothing shows until commit. */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        private File tmp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(tmp(index));
        }

        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File tmp = tmp(i);
                    File target = valueFile(key, i);
                    if (!tmp.isFile()) {
                        throw new IOException("value " + i + " of " + key + " was not written");
                    }
                    if (target.exists() && !target.delete()) {
                        throw new IOException("cannot replace " + target);
                    }
                    if (!tmp.renameTo(target)) {
                        throw new IOException("cannot commit " + target);
                    }
                }
            }
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                tmp(i).delete();
            }
        }
    }
}
