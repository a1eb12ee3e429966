package com.sdk.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.ad.registry.AdListener;
import app.sdk.core.ad.registry.service.RouterService;
import app.web.bridge.PageRouter;
import app.web.bridge.WebBridge;
import app.web.core.common.service.api.DialogPresenter;
import app.message.dispatch.api.service.LoginService;
import app.vivo.service.VivoLoginServiceImpl;
import app.ads.sdk.base.dispatch.service.AdConfig;
import ads.policy.CoreService;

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

        SparseArray<Object> sparseArray3 = new SparseArray<>();
        sparseArray3.put(0, new VivoLoginServiceImpl());

        serviceMap.put(LoginService.class, sparseArray3);

        SparseArray<Object> sparseArray4 = new SparseArray<>();
        sparseArray4.put(0, new CoreService());

        serviceMap.put(AdConfig.class, sparseArray4);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistryMap() {
        return serviceMap;
    }
}
