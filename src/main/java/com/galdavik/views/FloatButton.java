/*
 * Draggable floating overlay button. The constructor inflates a layout and listens for touches on
 * one ImageView inside it, show adds the view to the WindowManager at a top-left-anchored
 * position, and hide removes it. The image is dimmed while pressed. A drag of more than 10 px
 * moves the view under the finger, and a release without such a drag calls the listener set by
 * setOnClickListener. show must run before any drag, because updateViewPosition reuses the layout
 * params that addView attached.
 */
package com.galdavik.views;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;

public class FloatButton implements View.OnTouchListener {

  private String TAG = StringDecoder.decryptString(new byte[]{}, 121);

  private Context mContext;
  private WindowManager mWindowManager;
  private float mLastY;
  private float mLastX;
  private View mFloatView;
  private ImageView mImageView;
  private View.OnClickListener mClickListener;

  private boolean isMove;

  private int mStatusBarHeight;

  public FloatButton(Context context, int layoutId, int imageViewId) {
    this.mContext = context;
    this.mWindowManager = (WindowManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 238));
    // Reads resources through mContext, so it must follow that assignment.
    mStatusBarHeight = getStatusBarHeight();
    this.mFloatView = LayoutInflater.from(this.mContext).inflate(layoutId, null);
    this.mImageView = (ImageView) this.mFloatView.findViewById(imageViewId);
    this.mImageView.setOnTouchListener(this);
  }

  private int getStatusBarHeight() {
    int statusBarHeight = 0;
    int resourceId = mContext.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 168), StringDecoder.decryptString(new byte[]{}, 19), StringDecryptor.decryptString(new byte[]{}, 147));
    // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
    if (resourceId > 0) {
      statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
    }
    return statusBarHeight;
  }

  private void updateViewPosition(int x, int y) {
    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.mFloatView.getLayoutParams();
    layoutParams.x = x;
    layoutParams.y = y;
    this.mWindowManager.updateViewLayout(this.mFloatView, layoutParams);
  }

  public ImageView getmImageView() {
    return mImageView;
  }

  public void hide() {
    this.mWindowManager.removeView(this.mFloatView);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLastX = motionEvent.getRawX();
        mLastY = motionEvent.getRawY();
        mImageView.setAlpha(0.5f);
        isMove = false;
        break;
      case MotionEvent.ACTION_UP:
        mImageView.setAlpha(1f);
        if(!isMove){
            mClickListener.onClick(view);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        final int x = (int) motionEvent.getRawX();
        // Raw coordinates are screen-based, and subtracting the status bar height puts the view's
        // top-left at the finger. For example, raw (300, 500) with a 60 px bar gives (300, 440).
        final int y = (int) motionEvent.getRawY() - mStatusBarHeight;
        float tranX = motionEvent.getRawX() - mLastX;
        float tranY = motionEvent.getRawY() - mLastY;
        // Distance is measured from the ACTION_DOWN point, which is not updated while moving.
        // Starting at (100, 100), a move to (105, 108) is ignored, but (112, 100) moves the view
        // and marks the gesture as a drag.
        if (Math.abs(tranX) > 10 || Math.abs(tranY) > 10) {
          updateViewPosition(x, y);
          isMove = true;
        }
        break;
    }

    // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
    // listener.
    return true;
  }

  public void setOnClickListener(View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
  }

  public void show(int x, int y) {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    String model = Build.MODEL;
    AppLog2.logMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 222) + model);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || model.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 204))){
      params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }else{
      params.type = WindowManager.LayoutParams.TYPE_PHONE;
    }
    params.format = 1;
    params.flags = 8;
    // Top-left gravity makes x and y offsets from the screen's top-left corner, which is how
    // updateViewPosition places the view.
    params.gravity = Gravity.LEFT | Gravity.TOP;
    params.x = x;
    params.y = y;
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    this.mWindowManager.addView(this.mFloatView, params);
  }
}
