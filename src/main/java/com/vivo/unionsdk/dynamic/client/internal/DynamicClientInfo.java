package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client.load.SdkInitManager;
import com.vivo.unionsdk.plugin.model.PluginInfo;
import com.vivo.unionsdk.plugin.model.PluginInfoStore;

/** Whether the SDK client runs from a loaded plugin (its classes come from another class loader), and its version. */
public class DynamicClientInfo {
    private static final DynamicClientInfo INSTANCE = new DynamicClientInfo();

    public static DynamicClientInfo getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return SdkInitManager.getInstance().getClientClassLoader() != DynamicClientInfo.class.getClassLoader();
    }

    /** A plugin client can talk to the store client app straight away. */
    public boolean isReady() {
        return isActive();
    }

    public int getVersion() {
        if (!isActive() || ClientEnvironment.getContext() == null) {
            return 0;
        }
        PluginInfo plugin = PluginInfoStore.getInstance(ClientEnvironment.getContext()).getCurrentPlugin();
        return plugin == null ? 0 : plugin.versionCode;
    }
}
