/*
 * Exposes one static native method that returns a String from native code.
 */
package com.torlerix;

public final class NativeKeys {

    private NativeKeys() {
    }

    public static native String XPLSBCBUyIwhyHWBvu();
}
