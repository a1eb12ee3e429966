/* Stand-in for the game engine's native bridge (not in the tree): its methods are native, answered by the stand-in native library stubs/native/engine_stub.c, loaded where the program starts. */
package com.nativebridge2;

public final class NativeBridge {

    private NativeBridge() {
    }

    public static native void HKNwFS(String data);

    public static native void eTCdPwSX(String data);

    public static native void sTHfqCbdHbBMTehAmuK();
}
