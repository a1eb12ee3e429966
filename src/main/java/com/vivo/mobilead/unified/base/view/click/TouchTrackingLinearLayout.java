/*
 * Records touch gestures on a LinearLayout and answers ClickStatusCallback queries from them. All
 * three actions it handles update one TouchInfo: ACTION_DOWN stores the start point, ACTION_UP
 * stores the end point and marks the view touched with the current time, and ACTION_CANCEL marks
 * it touched with the time but no end point. The query methods read that same TouchInfo, so their
 * answers change after each lift or cancel. The view also implements S3View and S1View, but only
 * through its string fields.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class TouchTrackingLinearLayout extends LinearLayout implements S3View, S1View, ClickStatusCallback {
    private String clickTag = StringDecoder.decodeString(new byte[]{2}, 49);
    private String jumpTag = StringDecryptor.decryptString(new byte[]{}, 24);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 44);

    private String firstTag = StringDecryptor.decryptString(new byte[]{}, 152);
    private String secondTag = StringDecoder.decode(new byte[]{-87}, 155);
    private String thirdTag = StringDecryptor.decryptString(new byte[]{}, 139);
    //点击位置坐标信息
    private final TouchInfo touchInfo = new TouchInfo();

    /**
     * Passes null attributes on to the two-argument constructor, which in turn uses style 0.
     */
    public TouchTrackingLinearLayout(Context context) {
        this(context, null);
    }

    public TouchTrackingLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean isClicked() {
        // The click state comes entirely from TouchInfo. This class only supplies coordinates and
        // the touched flag.
        return touchInfo.isClick();
    }

    @Override
    public long getTouchTime() {
        // The value is wall-clock milliseconds from currentTimeMillis, not the uptime base that
        // MotionEvent timestamps use.
        return touchInfo.getTouchTime();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The exact action values are compared, so ACTION_MOVE and pointer up/down events change
        // nothing here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            // A cancel counts as a touch for isTouchable, even though the gesture never ended
            // normally.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Delegation keeps LinearLayout's click and touch handling intact, and its result decides
        // whether later events in the gesture arrive.
        return super.onTouchEvent(event);
    }
}
