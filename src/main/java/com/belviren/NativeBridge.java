/*
 * Declares two static JNI entry points whose bodies live in native code.
 */
package com.belviren;

public final class NativeBridge {

    private NativeBridge() {
    }

    public static native void LdQjCLWXPqCodPRAoHU();

    public static native void o0OOo0o0(int flagA1, int latencyMs, int burstCount, String label);
}
