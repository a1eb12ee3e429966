package com.sdk.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.ad.registry.AdListener;
import app.sdk.core.ad.registry.service.RouterService;
import app.web.bridge.PageRouter;
import app.web.bridge.WebBridge;
import app.web.core.common.service.api.DialogPresenter;

/**
 * 服务注册表
 */
public final class ServiceRegistry implements AdListener {
    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> sparseArray1 = new SparseArray<>();
        sparseArray1.put(0, new PageRouter());

        serviceMap.put(RouterService.class, sparseArray1);

        SparseArray<Object> sparseArray2 = new SparseArray<>();
        sparseArray2.put(0, new WebBridge());

        serviceMap.put(DialogPresenter.class, sparseArray2);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistryMap() {
        return serviceMap;
    }
}
