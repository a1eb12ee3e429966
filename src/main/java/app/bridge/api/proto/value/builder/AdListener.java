/*
 * Collects values under int keys and turns them into a ValueSet snapshot. The builder can go on
 * being changed and built again without touching sets already built. EMPTY is a set with no
 * values.
 */
package app.bridge.api.proto.value.builder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** Builds the ad SDK's value sets: values by key, read back by type. */
public class AdListener {

    public static final ValueSet EMPTY = new AdListener().build();

    private final SparseArray<Object> values = new SparseArray<>();

    public static AdListener create() {
        return new AdListener();
    }

    public AdListener add(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        // Cloning the array keeps later add calls out of this set; the stored objects themselves
        // are shared.
        final SparseArray<Object> copy = values.clone();
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                Object v = copy.get(key);
                // A missing key or a value that is not a number reads as 0; a Double of 2.9 reads
                // as 2.
                return v instanceof Number ? ((Number) v).intValue() : 0;
            }

            @Override
            public long longValue(int key) {
                Object v = copy.get(key);
                return v instanceof Number ? ((Number) v).longValue() : 0L;
            }

            @Override
            public <T> T objectValue(int key, Class<T> type) {
                Object v = copy.get(key);
                // Gives null when the key is absent or its value is not of the requested type.
                return type.isInstance(v) ? type.cast(v) : null;
            }
        };
    }
}
