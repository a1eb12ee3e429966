/*
 * Game activity built on WebGameActivity. It forwards every touch to the AdManager singleton
 * before normal dispatch and loads the game URL once the TbsLoader callback reports a non-empty
 * path. It also fires a custom home-shown event ten seconds after creation. Most of the remaining
 * lifecycle and key overrides only delegate to the superclass.
 */
package com.example.x5demo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.elrivex.WebGameActivity;

import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import app.launch.ItemRecord;
import app.launch.AdManager;
import app.storage.files.TbsLoader;
import app.web.bridge.ResultCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends WebGameActivity {

    public String logTag = "";

    /**
     * The plugin sees the event first, but its outcome is ignored; the returned value comes only
     * from normal view dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dispatchTouchToPlugin(ev);
        return super.dispatchTouchEvent(ev);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    /**
     * Any Throwable from the ad manager is caught and logged, so a failing plugin cannot stop the
     * touch from reaching the activity's views.
     */
    public final void dispatchTouchToPlugin(MotionEvent ev) {
        try {
            AdManager.getInstance().dispatchTouchEvent(ev);
        } catch (Throwable e) {
            AppLog2.logDebug("primer", "genAndInvokeByCheckPluginForDispatch error = " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is set on the shared TbsLoader singleton, and each reported path is traced
        // under logTag, which is an empty string here.
        TbsLoader.getInstance().setCallback(new ResultCallback() {
            @Override
            public void onResult(String path) {
                AppLog2.logDebugTrace(logTag, "setUnzipCallback onResult " + "path= " + path);
                // TextUtils.isEmpty is true for both null and "", so either result leaves the
                // current page unchanged.
                if (!TextUtils.isEmpty(path)) {
                    loadGameUrl(path);
                }
            }
        });

        // 10 * 1000 gives 10,000 ms, so the event is posted on the main handler ten seconds after
        // onCreate runs.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().TJCustomEvent("app_home_show");
            }
        }, 10 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isTaskRoot();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * When EventBus delivers an ItemRecord, this runs on the main thread, but the body is empty,
     * so the event has no effect here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ItemRecord event) {

    }
}
