package com.vivo.unionsdk.client.load;

import com.vivo.unionsdk.open.SdkInitCallback;

/** Once the client is loaded: it is set up, and the calls queued before it run on it. */
public class InitFinishRunnable implements Runnable {
    private final SdkInitManager.ClientLoadCallback loadCallback;
    private final SdkInitCallback initCallback;

    public InitFinishRunnable(SdkInitManager.ClientLoadCallback loadCallback, SdkInitCallback initCallback) {
        this.loadCallback = loadCallback;
        this.initCallback = initCallback;
    }

    @Override
    public void run() {
        SdkInitManager manager = loadCallback.sdkInitManager;
        SdkInitManager.getInitializer(manager).startInit(SdkInitManager.getLoadedClient(manager), loadCallback.context,
                loadCallback.appKey, SdkInitManager.getConfigParams(manager), initCallback,
                loadCallback.configInfo.getInitCallback());
    }
}
