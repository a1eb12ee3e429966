/*
 * Tracks the touch gesture on a FrameLayout so callers can ask, through ClickStatusCallback,
 * whether and when it was touched. onTouchEvent writes into a single TouchInfo: the start point on
 * ACTION_DOWN, the end point plus the touched flag and current time on ACTION_UP, and only the
 * flag and time on ACTION_CANCEL. isTouchable, isClicked and getTouchTime read back from that
 * TouchInfo, so they describe the latest gesture.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class TouchTrackingFrameLayout extends FrameLayout implements S8View, ClickStatusCallback {
    private String titleTag = StringDecryptor.decryptString(new byte[]{}, 137);
    private String clickTag = StringDecoder.decodeString(new byte[]{-8}, 203);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 78);
    //点击位置坐标信息
    private final TouchInfo touchInfo = new TouchInfo();


    /**
     * Chains to the three-argument constructor with null attributes and style 0, the usual
     * defaults for a view created from code.
     */
    public TouchTrackingFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TouchTrackingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean isClicked() {
        // The click state is whatever TouchInfo derives, since this class never sets it directly.
        return touchInfo.isClick();
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events and secondary-finger events (ACTION_POINTER_DOWN/UP) match no case and only
        // reach super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                // currentTimeMillis is wall-clock time. getTouchTime is therefore comparable with
                // other currentTimeMillis values, not with MotionEvent times, which use the uptime
                // clock.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            // A cancelled gesture is still marked as touched with a timestamp, but no end
            // coordinate is recorded for it.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Every event is still passed to FrameLayout, so normal handling, including click
        // detection, is unchanged, and the return value is the superclass's.
        return super.onTouchEvent(event);
    }
}
