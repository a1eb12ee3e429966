/* Stand-in for the game engine's native bridge library (not in the tree): each native call is logged and does nothing else. */
package com.nativebridge2;

import android.util.Log;

public final class NativeBridge {
    private static final String TAG = "NativeBridge";

    private NativeBridge() {
    }

    public static void HKNwFS(String data) {
        Log.i(TAG, "HKNwFS " + data);
    }

    public static void eTCdPwSX(String data) {
        Log.i(TAG, "eTCdPwSX " + data);
    }

    public static void sTHfqCbdHbBMTehAmuK() {
        Log.i(TAG, "sTHfqCbdHbBMTehAmuK");
    }
}
