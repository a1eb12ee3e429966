package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.client.SdkImpl;
import com.vivo.unionsdk.internal.lifecycle.StateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in client policy: the full client hands the calls on to UnionSdkManager (through the store
 * client app), the degraded client works on its own.
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int paySafeType) {
        ClientEnvironment.init(context);
        StateManager.getInstance().init(context, activities);
        return new DefaultSdkClient();
    }

    @Override
    public ISdkClient createDegradeClient(Context context) {
        ClientEnvironment.init(context);
        return new SdkImpl();
    }
}
