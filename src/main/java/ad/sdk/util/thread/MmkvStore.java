/*
 * Static wrapper around one MMKV instance opened by a fixed ID with mode 2, and every public get,
 * put, remove and clear reaches it through getMMKV. init must run first: it initializes MMKV when
 * no root directory is set, runs the checkLsn migration, then initializes ModuleRegistry. checkLsn
 * reads two values from this instance and others from the default MMKV instance and a
 * SharedPreferences file.
 */
package ad.sdk.util.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class MmkvStore {
    /**
     * Set by init after its first call. It guards only MMKV setup and checkLsn, not the
     * ModuleRegistry call.
     */
    private static boolean inited;

    /**
     * Built once at class load by the local decrypt method.
     */
    private static final String mmapID = new String(decrypt(new byte[]{}, 29));

    private MmkvStore() {
    }

    /**
     * Returns early if either of two values in this store is already set. Otherwise, when an int
     * in the default instance is zero, it copies another default-instance int into this store.
     * When that int is nonzero, it imports a whole SharedPreferences file. Either way it ends by
     * writing a boolean true.
     */
    private static void checkLsn(final Context context) {
        if (getInt(StringDecryptor.decryptString(new byte[]{}, 254), 0) != 0 || getBoolean(StringDecryptor.decryptString(new byte[]{}, 207), false)) {
            return;
        }
        if (MMKV.defaultMMKV().getInt(StringDecoder.decryptString(new byte[]{}, 15), 0) == 0) {
            final int value = MMKV.defaultMMKV().getInt(StringDecoder.decryptString(new byte[]{}, 67), 0);
            putInt(StringDecoder.decryptString(new byte[]{}, 177), value);
        }
        else {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decryptString(new byte[]{}, 11), 0);
            // importFromSharedPreferences copies every entry of that file into this instance.
            getMMKV().importFromSharedPreferences(sharedPreferences);
        }
        putBoolean(StringDecoder.decryptString(new byte[]{}, 70), true);
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(final String key) {
        return getMMKV().contains(key);
    }

    // Undoes a chained XOR: each byte is XORed with its predecessor, the first with the key.
    private static byte[] decrypt(final byte[] array, final Integer n) {

        // Walks from the end so each byte is XORed with its predecessor's still-encoded value, and
        // it mutates the input array in place. Example: {5, 7} with key 1 becomes {5^1, 7^5} = {4,
        // 2}.
        for (int i = array.length - 1; i > 0; --i) {
            array[i] ^= array[i - 1];
        }
        if (array.length > 0) {
            array[0] ^= n.byteValue();
        }

        return array;
    }

    public static boolean getBoolean(final String key, final boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(final String key, final float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static int getInt(final String key, final int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(final String key, final long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static MMKV getMMKV() {
        // Each call asks MMKV for the instance by the same ID and mode rather than caching it in a
        // field.
        return MMKV.mmkvWithID(MmkvStore.mmapID, 2);
    }

    public static String getString(final String key, final String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void init(final Context context) {
        if (!MmkvStore.inited) {
            // MMKV.initialize is called only when no root directory exists yet, so an earlier
            // initialization elsewhere in the process is reused.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            checkLsn(context);
        }
        // Runs on every init call, including repeat calls after inited is true.
        ModuleRegistry.getInstance().init();
        MmkvStore.inited = true;
    }

    public static void putBoolean(final String key, final boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(final String key, final float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(final String key, final int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(final String key, final long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(final String key, final String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(final String key) {
        getMMKV().remove(key);
    }
}
