package com.sdk.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.ad.registry.AdListener;
import app.sdk.core.ad.registry.service.RouterService;
import app.web.bridge.PageRouter;

/**
 * 服务注册表
 */
public final class ServiceRegistry implements AdListener {
    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> sparseArray1 = new SparseArray<>();
        sparseArray1.put(0, new PageRouter());

        serviceMap.put(RouterService.class, sparseArray1);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistryMap() {
        return serviceMap;
    }
}
