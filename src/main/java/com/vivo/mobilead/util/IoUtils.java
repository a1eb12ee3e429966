package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closes streams and snapshots without letting a failure to close escape. */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing more can be done with a stream that fails to close
            }
        }
    }

    public static void close(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                closeQuietly(closeable);
            }
        }
    }

    public static void closeAll(Closeable... closeables) {
        close(closeables);
    }
}
