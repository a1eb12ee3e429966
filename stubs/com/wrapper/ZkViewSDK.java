/*
 * Stand-in for the template renderer the ad SDK carries as com.wrapper.ZkViewSDK: a template file
 * renders as an empty frame (no frame for a missing file), and the renderer tells its callback the
 * load succeeded; pause, resume, mute and release keep the frame's state.
 */
package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class ZkViewSDK {
    public static class Event {
        public int downX;
        public int downY;
    }

    public interface ActionCallBack {
        void doAdClick(Map map, String fname, Event event, int behaviorCode, String cid, int response, Map extra);

        void doAction(Map map, String fname, Event event, String behaviorCode, int cid, Map extra);

        void doOtherAction(Map map, String fname, Event event, int cid, Map extra);

        void preLoadInfo(Map map, Map extra);

        void onVideoStart(Map map, String fname, int controlId, int duration, Map extra);

        void onVideoPlayEnd(Map map, String fname, int controlId, int duration, int playDuration, Map extra);

        void onVideoPause(Map map, String fname, int controlId, int token, int duration, Map extra);

        void onSceneExpose(Map map, String fname, String pkgName, int action, Map extra);

        void onVideoProgress(Map map, String fname, int controlId, int duration, int currentTime, Map extra);

        void onLoadFailed(Map map, String fname, Map extra);

        void onLoadSuccess(Map map, String fname, int operation, Map extra);
    }

    private static final ZkViewSDK INSTANCE = new ZkViewSDK();
    private final Map<View, Boolean> paused = new WeakHashMap<>();
    private final Map<View, Boolean> muted = new WeakHashMap<>();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public View loadFullView(Activity activity, Context context, String filePath, boolean fullScreen, Map params, int type,
                             Map extra, ActionCallBack callBack) {
        if (filePath == null || !new File(filePath).isFile()) {
            if (callBack != null) {
                callBack.onLoadFailed(params, filePath, extra);
            }
            return null;
        }
        FrameLayout view = new FrameLayout(activity);
        if (callBack != null) {
            callBack.onLoadSuccess(params, filePath, 0, extra);
        }
        return view;
    }

    public void pause(View view) {
        if (view != null) {
            paused.put(view, true);
        }
    }

    public void resume(View view) {
        if (view != null) {
            paused.put(view, false);
        }
    }

    public void setVideoMute(View view, boolean mute) {
        if (view != null) {
            muted.put(view, mute);
        }
    }

    public void release(View view) {
        if (view != null) {
            paused.remove(view);
            muted.remove(view);
        }
    }
}
