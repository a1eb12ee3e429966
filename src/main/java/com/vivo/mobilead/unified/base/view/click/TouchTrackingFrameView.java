/*
 * Tracks touch start, end and time in a FrameLayout for queries through ClickStatusCallback. It
 * has only a code-only constructor, so it cannot be inflated from XML. onTouchEvent records each
 * gesture into one TouchInfo owned by the view. getTouchTime, isClicked and isTouchable read that
 * object back, so each answer describes the most recent gesture that reached the view.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

public class TouchTrackingFrameView extends FrameLayout implements S9View, ClickStatusCallback {

    private String firstTag = StringDecryptor.decryptString(new byte[]{}, 82);
    private String secondTag = StringDecoder.decode(new byte[]{-76},128);
    private String thirdTag = StringDecoder.decode(new byte[]{-114},187);

    /**
     * A single TouchInfo, overwritten by each gesture.
     */
    private final TouchInfo touchInfo = new TouchInfo();


    public TouchTrackingFrameView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is used unmasked, so MOVE and secondary-pointer events with a pointer index
        // match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // On cancel only the touch flag and time are set; the end coordinate stays from any
            // earlier gesture.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }

        // The event passes to FrameLayout unchanged. Whether the up event arrives depends on what
        // FrameLayout returns for the down event.
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        // Time of the last up or cancel seen.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // Decided inside TouchInfo from the coordinates recorded in onTouchEvent.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        // Becomes true after the first up or cancel.
        return touchInfo.isTouch();
    }
}
