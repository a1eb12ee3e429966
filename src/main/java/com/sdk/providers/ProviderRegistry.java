/*
 * Registry exposed through AdListener.getRegistryMap: a static map from an interface class to a
 * SparseArray of implementations, filled once at class load with a single AppLifecycleService at
 * index 0 under LifecycleCallbacks.
 */
package com.sdk.providers;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.ad.registry.AdListener;
import app.pay.order.AppLifecycleService;
import sdk.platform.core.support.service.lifecycle.LifecycleCallbacks;

/**
 * 服务注册表
 */
public final class ProviderRegistry implements AdListener {
    private static final HashMap<Class, SparseArray<Object>> providerMap = new HashMap<>();

    static {
        SparseArray<Object> lifecycleCallbacks = new SparseArray<>();
        lifecycleCallbacks.put(0, new AppLifecycleService());

        providerMap.put(LifecycleCallbacks.class, lifecycleCallbacks);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistryMap() {
        return providerMap;
    }
}
