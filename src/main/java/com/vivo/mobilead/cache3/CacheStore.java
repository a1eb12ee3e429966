package com.vivo.mobilead.cache3;

import com.vivo.mobilead.cache.CacheRecord;

/** A store of cache records by key. */
public interface CacheStore {
    CacheRecord findByKey(String key);

    CacheRecord putRecord(String key, long expireTime);

    void storeRecord(String key, CacheRecord record);

    void closeDatabase();
}
