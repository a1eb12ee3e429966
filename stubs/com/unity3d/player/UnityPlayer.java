/* Stand-in for the Unity player's UnityPlayer (Unity engine, not served by any registry): the engine's view, and the channel back to the game's C# side. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    /** Hands a message to a game object's method; the stand-in logs it (object, method, text). */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public void destroy() {
        removeAllViews();
    }
}
