package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the SDK clients: the full client, and the degraded one that works without the store client app. */
public interface IClientPolicy {
    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int paySafeType);

    ISdkClient createDegradeClient(Context context);
}
