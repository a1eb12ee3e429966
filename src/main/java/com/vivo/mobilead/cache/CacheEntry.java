package com.vivo.mobilead.cache;

/** One line of the file cache's index: the entry's state, file name, key, size and time. */
public class CacheEntry {
    public String status;
    public String fileName;
    public String key;
    public long size;
    public long time;
}
