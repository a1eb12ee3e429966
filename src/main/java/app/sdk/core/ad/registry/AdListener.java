package app.sdk.core.ad.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of @ServiceImpl classes: each service type with its implementations. */
public interface AdListener {

    HashMap<Class, SparseArray<Object>> getRegistryMap();
}
