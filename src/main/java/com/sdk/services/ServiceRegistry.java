/*
 * Static lookup table returned through AdListener.getRegistryMap, keyed by interface class, with a
 * SparseArray of implementations for each key. The static block runs once when the class loads. It
 * puts one instance at index 0 for each of four interfaces: router, dialog presenter, login and ad
 * config.
 */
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
        SparseArray<Object> routerServices = new SparseArray<>();
        routerServices.put(0, new PageRouter());

        serviceMap.put(RouterService.class, routerServices);

        SparseArray<Object> dialogPresenters = new SparseArray<>();
        dialogPresenters.put(0, new WebBridge());

        serviceMap.put(DialogPresenter.class, dialogPresenters);

        SparseArray<Object> loginServices = new SparseArray<>();
        loginServices.put(0, new VivoLoginServiceImpl());

        serviceMap.put(LoginService.class, loginServices);

        SparseArray<Object> adConfigs = new SparseArray<>();
        adConfigs.put(0, new CoreService());

        serviceMap.put(AdConfig.class, adConfigs);
    }

    /**
     * Returns the shared static map itself rather than a copy, so every ServiceRegistry instance
     * exposes the same four entries, and any change a caller makes is seen by all of them.
     */
    @Override
    public HashMap<Class, SparseArray<Object>> getRegistryMap() {
        return serviceMap;
    }
}
