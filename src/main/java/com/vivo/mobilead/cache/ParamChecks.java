/*
 * Guards the cache database's arguments: a null throws NullPointerException, and a record must
 * carry the key it is stored under.
 */
package com.vivo.mobilead.cache;

/** Argument checks of the cache database. */
public class ParamChecks {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkRecord(String key, CacheRecord record) {
        checkNotNull(key);
        checkNotNull(record);
        // The comparison is case-sensitive. For example, a record with key "b" stored under "a"
        // throws IllegalArgumentException.
        if (!key.equals(record.key)) {
            throw new IllegalArgumentException("record of key " + record.key + " stored under " + key);
        }
    }
}
