package com.vivo.mobilead.cache;

/** A row of the cache database: key, size, data and expiry time. */
public class CacheRecord {
    public String key;
    public long size;
    public String data;
    public long expireTime;

    public CacheRecord(String key, long size, String data, long expireTime) {
        this.key = key;
        this.size = size;
        this.data = data;
        this.expireTime = expireTime;
    }
}
