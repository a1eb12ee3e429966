package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Environment;

/**
 * The network and the media (external storage) state a request reports. mediaState: 7 mounted,
 * 4 mounted read-only, 5 unmounted, 6 removed or absent; stateUpdated is set when it changed since
 * the last look, and cleared by the reader that reports the change.
 */
public class ConnectionState {
    public static volatile int mediaState;
    public static volatile boolean stateUpdated;

    public static boolean hasNoNetwork(Context context) {
        return !NetworkUtil.isConnected(context);
    }

    /** The media state's name (Environment.MEDIA_*); "" when it can't be read. */
    public static synchronized String getMediaInfo(Context context) {
        String state;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            state = "";
        }
        int newState;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            newState = 7;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            newState = 4;
        } else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
            newState = 5;
        } else {
            newState = 6;
        }
        if (newState != mediaState) {
            stateUpdated = mediaState != 0;
            mediaState = newState;
        }
        return state == null ? "" : state;
    }
}
