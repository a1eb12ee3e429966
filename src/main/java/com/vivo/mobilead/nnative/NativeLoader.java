package com.vivo.mobilead.nnative;

/** Counts the ads shown in this run and when the last one showed. */
public class NativeLoader {

    private static int showCount;
    private static long lastShowTime;

    public static synchronized void notifyShow() {
        showCount++;
        lastShowTime = System.currentTimeMillis();
    }
}
