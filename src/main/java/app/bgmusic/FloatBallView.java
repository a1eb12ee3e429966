/*
 * Shows a draggable floating icon in its own WindowManager panel. The icon snaps to the nearer
 * side of the screen, and after a quiet spell it slides half off that edge, tilted and faded.
 * initFloat must run first: it builds mFloatLayoutParams, adds the view and sets isAddView, and
 * every later move goes through updateViewLayout, which posts the WindowManager update to the main
 * thread. Touches arrive in dispatchTouchEvent: a press cancels pending hide tasks and brings the
 * icon back, a drag clamps its position, and a release snaps it to a side and schedules a hide on
 * the shared Timer. The start spot comes from direction codes, which loadFloatInitPosition may
 * overwrite before getFloatPosition turns them into pixels.
 */
package app.bgmusic;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;
import app.consent.config.SdkBridge;
import app.config.remote2.PromoManager;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;

public class FloatBallView extends RelativeLayout {

    private static final String TAG = StringDecoder.decode(new byte[]{}, 165);
    private static final String KEY_FLOAT_DIRECTION = StringDecoder.decode(new byte[]{}, 146);
    /**
     * Static, so every instance shares it. It holds each scheduled hide task so that
     * clearHiddenQeque can cancel all of them on the next touch-down.
     */
    private static ConcurrentLinkedQueue<TimerTask> mHiddenTaskQeque = new ConcurrentLinkedQueue<>();
    private static final int DEFAULT_FLOAT_SIZE = 150;
    private static final int FLOAT_ICON_MARGIN = 15;
    public WindowManager mWindowManager;
    public WindowManager.LayoutParams mFloatLayoutParams;
    private ImageView mFloatIcon;
    public int mScreenWidth, mWidth;
    public int mScreenHeight, mHeight;
    /**
     * These are direction codes, not pixels; getFloatPosition maps them. For X, -1 means the left
     * edge, 1 the right edge, other values up to 0 mean left, and values above 1 are used as
     * pixels.
     */
    private int mFloatDirectionX = -1;
    private int mFloatDirectionY = 1;
    private int mStatusBarHeight;
    /**
     * Becomes true once a move passes mTouchSlop and stays true until the release triggers the
     * snap.
     */
    private boolean isDrag = false;
    private boolean isAddView;
    private int mTouchSlop = 5;
    /**
     * -1 means no touch has happened yet, and isRightFloat then falls back to the layout x.
     */
    private float xInScreen = -1;
    public float yInView;
    private float xInView;
    /**
     * Cleared on press and move, set again by every snap animation frame. The 5-second hide task
     * hides the icon only while this is true.
     */
    private boolean isWelt = true;
    private int mWeltMoveDistance = 0;
    private boolean mHidden = false;
    /**
     * True from the first move past the slop until release; hiddenFloat does nothing while it is
     * set.
     */
    private boolean isMove = false;
    private int mStartX;
    private int mStartY;
    /**
     * One Timer thread runs all hide tasks, and each task posts its real work back through
     * MainHandler.
     */
    private Timer mTimer = new Timer();

    public FloatBallView(Context context) {
        this(context, null);
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBallView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        // getStatusBarHeight returns 0 when the resource is not found, so 100 px is used instead,
        // because later edge math subtracts this height.
        mStatusBarHeight = getStatusBarHeight();
        int statusBarHeight = mStatusBarHeight;
        if (statusBarHeight <= 0) {
            statusBarHeight = 100;
        }
        mStatusBarHeight = statusBarHeight;

        Pair<Integer, Integer> size = DeviceUtils.getPhysicalScreenSize(context);
        this.mScreenWidth = size.first;
        this.mScreenHeight = size.second;

        Activity activity = SdkBridge.getInstance().getCurrentActivity();
        boolean isLandscape = isLandscape();
        // In landscape with the current activity in fullscreen, the width grows by the status bar
        // height, e.g. 2340 + 100 = 2440.
        if (isHiddenStatusBar(activity) && isLandscape) {
            this.mScreenWidth += mStatusBarHeight;
        }
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 7) + mScreenWidth + StringDecryptor.decryptString(new byte[]{}, 197) + mScreenHeight + StringDecoder.decode(new byte[]{}, 118) + mStatusBarHeight);


        // The system service named by the decoded string is cast to WindowManager, which every add
        // and update call here uses.
        mWindowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 252));
        setClickable(true);

        mFloatIcon = new ImageView(context);
        SdkBridge bridge = SdkBridge.getInstance();
        int drawableId = ResourceIds.getDrawableId(bridge.getContext(), StringDecoder.decode(new byte[]{}, 141));
        mFloatIcon.setImageResource(drawableId);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 15 px margin on each side makes the view 30 px wider and taller than the icon, and
        // mWidth and mHeight include that margin.
        layoutParams.setMargins(FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN);
        addView(mFloatIcon, layoutParams);
    }

    /**
     * Cancels pending tasks of both kinds, so a hide scheduled after an earlier release cannot
     * tuck the icon away while the user is touching it. An empty queue returns at once.
     */
    private static void clearHiddenQeque() {
        if (mHiddenTaskQeque.isEmpty()) {
            return;
        }
        for (TimerTask task : mHiddenTaskQeque) {
            if (task != null) {
                task.cancel();
            }
        }
        mHiddenTaskQeque.clear();
    }

    /**
     * Only the SYSTEM_UI_FLAG_FULLSCREEN bit of the decor view counts; a null activity counts as
     * not fullscreen.
     */
    private boolean isHiddenStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        boolean isFullscreen = (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
        return isFullscreen;
    }

    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Caches the laid-out size for all edge math; both values stay 0 until the first layout
        // pass.
        this.mWidth = getWidth();
        this.mHeight = getHeight();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }


    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = getResources();
        // The dimension is looked up by name, type and package; getIdentifier returns 0 for an
        // unknown name, which leaves the result at 0.
        int resourceId = res.getIdentifier(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 85), StringDecryptor.decryptString(new byte[]{}, 44));
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Undoes the fade and tilt set by hiddenFloat, then popFloat moves the icon fully back on
     * screen.
     */
    private void restFloatStatus() {
        this.mFloatIcon.setAlpha(1f);
        this.mFloatIcon.setPivotX((float) this.mFloatIcon.getWidth() / 2);
        this.mFloatIcon.setPivotY((float) this.mFloatIcon.getHeight() / 2);
        this.mFloatIcon.setRotation(0);

        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 174) + mHidden + StringDecryptor.decryptString(new byte[]{}, 110) + isRightFloat());
        popFloat();
    }

    private void startAnim() {
        // The side is chosen from the layout x, not the finger. On a 1080 px screen with mWidth
        // 180, x = 700 is at least 540, so the view animates from 700 to 1080 - 180 = 900 over 200
        // ms.
        if (this.mFloatLayoutParams.x < this.mScreenWidth / 2) {
            this.mWeltMoveDistance = 0;
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 212) + mWeltMoveDistance);
            ValueAnimator anim = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
            anim.setDuration(200);

            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each animation frame marks the icon as docked and pushes the new x to the
                    // window.
                    isWelt = true;
                    mFloatLayoutParams.x = (Integer) animation.getAnimatedValue();
                    updateViewLayout(mFloatLayoutParams);
                }
            });
            anim.start();
        } else {
            boolean isLandscape = isLandscape();
            if (isLandscape) {
                // In landscape the right target also subtracts the status bar height, to match the
                // width widened in the constructor.
                mWeltMoveDistance = mScreenWidth - mWidth - mStatusBarHeight;
            } else {
                this.mWeltMoveDistance = mScreenWidth - this.mWidth;
            }
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 144) + mWeltMoveDistance);
            ValueAnimator anim = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
            anim.setDuration(200);

            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    isWelt = true;
                    mFloatLayoutParams.x = (Integer) animation.getAnimatedValue();
                    updateViewLayout(mFloatLayoutParams);
                }
            });

            anim.start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw coordinates are screen positions, while getX and getY are offsets inside the view.
        // They are kept as the grab point, so dragging does not make the icon jump under the
        // finger.
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                isWelt = false;
                mStartX = x;
                mStartY = y;
                yInView = event.getY();
                xInView = event.getX();
                xInScreen = event.getRawX();
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 5) + event.getRawX() + StringDecoder.decode(new byte[]{}, 231)
                        + event.getRawY() + StringDecryptor.decryptString(new byte[]{}, 106) + event.getX() + StringDecoder.decode(new byte[]{}, 89) + event.getY());
                // Cancelling first matters: a hide task firing after the restore would tuck the
                // icon away again during the press.
                clearHiddenQeque();
                restFloatStatus();
                break;
            case MotionEvent.ACTION_MOVE:
                isWelt = false;
                int dx = x - mStartX;
                int dy = y - mStartY;
                // With a 5 px slop, moving from (100,100) to (104,107) gives dy = 7, which counts
                // as a drag and closes the menu popup. Smaller jitter still counts as a tap.
                if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    isDrag = true;
                    isMove = true;
                    FloatMenuManager.dismissPopWindow();
                }
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 38) + isDrag + StringDecoder.decode(new byte[]{}, 62) + event.getRawX() + StringDecryptor.decryptString(new byte[]{}, 224) + event.getRawY() + StringDecryptor.decryptString(new byte[]{}, 246) + event.getX() + StringDecoder.decode(new byte[]{}, 223) + event.getY());
                // layoutUpDate returns early until isDrag is set, so a tap never moves the window.
                layoutUpDate(event);
                updateViewLayout(mFloatLayoutParams);
                xInScreen = event.getRawX();
                mHidden = false;
                break;
            case MotionEvent.ACTION_UP:
                isMove = false;
                xInScreen = event.getRawX();
                // Only a real drag snaps. After a plain tap isWelt stays false from the press, so
                // the 5-second task scheduled below finds it false and does not hide the icon.
                if (isDrag) {
                    startAnim();
                    this.isDrag = false;
                }
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 110) + event.getRawX() + StringDecryptor.decryptString(new byte[]{}, 158) + event.getRawY()
                        + StringDecryptor.decryptString(new byte[]{}, 238) + event.getX() + StringDecryptor.decryptString(new byte[]{}, 206) + event.getY());
                TimerTask tt = genHiddenTask1();
                mHiddenTaskQeque.add(tt);
                mTimer.schedule(tt, 5 * 1000);
                break;
            default:
                break;
        }

        // The event still goes to the parent handling, so clicks on the view keep working.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 移动的时候 根据手指的位置、当前停放的屏幕边 更新layoutParams
     * @param event
     */
    private void layoutUpDate(MotionEvent event) {
        if (!isDrag) {
            return;
        }
        // Subtracting the grab offset keeps the same point of the icon under the finger.
        int left = (int) (event.getRawX() - xInView);
        int top = (int) (event.getRawY() - yInView);
        // Keeps room below for part of the popup menu. With screen height 2340, mHeight 180 and
        // menu height 300, bottom = 2340 - 180 - 100 = 2060.
        int paddingBottom = FloatMenuManager.getPopMenuHeight() / 3; // 留出菜单弹框的高度
        int bottom = mScreenHeight - mHeight - paddingBottom;
        int right = mScreenWidth - mWidth;
        int minTop;
        boolean isLandscape = isLandscape();
        if (isLandscape) {
            minTop = mStatusBarHeight;
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 240), StringDecryptor.decryptString(new byte[]{}, 219) + top + StringDecoder.decode(new byte[]{}, 224) + left + StringDecryptor.decryptString(new byte[]{}, 4) + minTop
                    + StringDecoder.decode(new byte[]{}, 7) + bottom);
        } else {
            // In portrait the top limit also leaves a quarter of the menu height, e.g. 100 + 75 =
            // 175.
            minTop = mStatusBarHeight + FloatMenuManager.getPopMenuHeight() / 4;
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 37) + top + StringDecoder.decode(new byte[]{}, 157) + left + StringDecryptor.decryptString(new byte[]{}, 208) + minTop + StringDecryptor.decryptString(new byte[]{}, 239) + bottom);
        }
        if (top <= minTop) {
            top = minTop;
        } else if (top >= bottom) {
            top = bottom;
        }
        // Horizontal position is clamped to the range from 0 to screen width minus view width, so
        // a drag cannot push the icon off screen.
        if (left < 0) {
            left = 0;
        } else if (left > right) {
            left = right;
        }
        mFloatLayoutParams.x = left;
        mFloatLayoutParams.y = top;
    }

    /**
     * Relies on initFloat having created mFloatLayoutParams. It undoes the INVISIBLE set there,
     * swaps the drawable and moves the icon to the start position.
     */
    public void firstShowFloat() {
        setVisibility(VISIBLE);
        setClickable(true);
        SdkBridge bridge = SdkBridge.getInstance();
        int drawableId = ResourceIds.getDrawableId(bridge.getContext(), StringDecoder.decode(new byte[]{}, 62));
        mFloatIcon.setImageResource(drawableId);
        Pair<Integer, Integer> position = getFloatPosition();
        mFloatLayoutParams.x = position.first;
        mFloatLayoutParams.y = position.second;
        updateViewLayout(mFloatLayoutParams);
    }

    private void popFloat() {
        // On the right side a hidden icon returns to the edge, and any x past the edge is pulled
        // in. The landscape status-bar offset is then subtracted in both cases.
        if (isRightFloat()) {
            if (mHidden) {
                mHidden = false;
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            } else {
                if (mFloatLayoutParams.x < mScreenWidth - mWidth) {
                    mFloatLayoutParams.x = mScreenWidth - mWidth;
                }
            }
            boolean isLandscape = isLandscape();
            if (isLandscape) {
                mFloatLayoutParams.x = mFloatLayoutParams.x - mStatusBarHeight;
            }
        } else {
            // On the left side every positive x becomes 0, so a press also pulls a left-side icon
            // flush to the edge.
            if (mHidden) {
                mHidden = false;
                mFloatLayoutParams.x = 0;
            } else {
                if (mFloatLayoutParams.x > 0) {
                    mFloatLayoutParams.x = 0;
                }
            }
        }
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 168) + mFloatLayoutParams.x);
        updateViewLayout(mFloatLayoutParams);
    }

    /**
     * Lets callers hide the icon after delay ms. The task goes into the shared queue, so the next
     * touch-down cancels it.
     */
    public void hiddenFloat2(long delay) {
        TimerTask tt = genHiddenTask2();
        mHiddenTaskQeque.add(tt);
        mTimer.schedule(tt, delay);
    }

    /**
     * Runs on the Timer thread: it checks isWelt and mHidden there, then posts hiddenFloat to the
     * main thread.
     */
    private TimerTask genHiddenTask1() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 129), StringDecryptor.decryptString(new byte[]{}, 138));
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 222),
                        StringDecoder.decode(new byte[]{}, 56) + isWelt
                                + StringDecoder.decode(new byte[]{}, 46) + isRightFloat()
                                + StringDecryptor.decryptString(new byte[]{}, 146) +
                                mHidden
                );
                if (isWelt && !mHidden) {
                    MainHandler.post3(new Runnable() {
                        @Override
                        public void run() {
                            hiddenFloat();
                        }
                    });
                }
            }
        };
        return task;
    }

    /**
     * Unlike the first kind, it skips the docked check; hiddenFloat still refuses while moving or
     * already hidden.
     */
    private TimerTask genHiddenTask2() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 158));

                MainHandler.post3(new Runnable() {
                    @Override
                    public void run() {
                        hiddenFloat();
                    }
                });
            }
        };
        return task;
    }

    private void hiddenFloat() {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 32), StringDecryptor.decryptString(new byte[]{}, 117) + isMove + StringDecoder.decode(new byte[]{}, 51) + mHidden);
        if (isMove || mHidden) {
            return;
        }
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 143) + mWidth
                + StringDecoder.decode(new byte[]{}, 196) + (mWidth / 2));
        FloatMenuManager.dismissPopWindow();
        mFloatIcon.setAlpha(0.8f);
        // Setting mHidden here makes popFloat put the icon back at the edge on the next press.
        mHidden = true;
        if (isRightFloat()) {
            this.mFloatIcon.setPivotX((float) this.mFloatIcon.getWidth() / 2);
            this.mFloatIcon.setPivotY((float) this.mFloatIcon.getHeight() / 2);
            this.mFloatIcon.setRotation(-45.0f);

            boolean isLandscape = isLandscape();
            if (isLandscape) {
                // Half the view stays visible: with a 1080 px screen and mWidth 180, x = 1080 - 90
                // = 990 in portrait.
                mFloatLayoutParams.x = mScreenWidth - mWidth / 2 - mStatusBarHeight;
            } else {
                mFloatLayoutParams.x = mScreenWidth - mWidth / 2;
            }
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 116) + mFloatLayoutParams.x + StringDecryptor.decryptString(new byte[]{}, 128) + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);
        } else {
            this.mFloatIcon.setPivotX((float) this.mFloatIcon.getWidth() / 2);
            this.mFloatIcon.setPivotY((float) this.mFloatIcon.getHeight() / 2);
            this.mFloatIcon.setRotation(45.0f);
            // A negative x such as -90 moves the left half off screen; FLAG_LAYOUT_NO_LIMITS in
            // initFloat allows that.
            mFloatLayoutParams.x = -(mWidth / 2);
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 22), StringDecryptor.decryptString(new byte[]{}, 34) + mFloatLayoutParams.x + StringDecoder.decode(new byte[]{}, 211) + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);
        }
    }

    /**
     * 右边悬停：大于屏幕 1/2
     * 左边悬停
     *
     * @return
     */
    public boolean isRightFloat() {
        // Before any touch, the side comes from the layout x. After that it comes from the
        // finger's last raw x: a release at 600 on a 1080 px screen counts as the right side,
        // wherever the icon is.
        if (xInScreen == -1) { // 初始化
            return this.mFloatLayoutParams.x > this.mScreenWidth / 2;
        } else {
            return xInScreen > this.mScreenWidth /2;
        }
    }

    private void updateViewLayout(final WindowManager.LayoutParams layoutParams) {
        // Does nothing until initFloat has added the view. The shared params object is read when
        // the posted runnable runs, so it applies the latest values.
        if (!isAddView) {
            return;
        }
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                mWindowManager.updateViewLayout(FloatBallView.this, layoutParams);
            }
        });
    }

    public void initFloat(int width, int height) {
        // The flags let touches outside the icon reach the window behind it, keep focus away from
        // the icon and allow positions outside the screen. The START | TOP gravity makes x and y
        // offsets from the top-left corner.
        mFloatLayoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.RGBA_8888);
        mFloatLayoutParams.gravity = Gravity.START | Gravity.TOP;

        Pair<Integer, Integer> position = getFloatPosition();
        mFloatLayoutParams.x = position.first;
        mFloatLayoutParams.y = position.second;

        mWindowManager.addView(this, mFloatLayoutParams);

        isAddView = true;

        // The posted runnable runs after addView returns, so the icon is added hidden until
        // firstShowFloat makes it visible.
        post(new Runnable() {
            @Override
            public void run() {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 104), StringDecryptor.decryptString(new byte[]{}, 48));
                FloatBallView.this.setVisibility(View.INVISIBLE);
            }
        });
    }

    public int getFloatDirectionX() {
        return mFloatDirectionX;
    }

    public int getFloatDirectionY() {
        return mFloatDirectionY;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public Pair<Integer, Integer> getFloatPosition() {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 77), StringDecryptor.decryptString(new byte[]{}, 196) + mFloatDirectionX + StringDecoder.decode(new byte[]{}, 192) + mFloatDirectionY);
        // X code -1 or any value up to 0 gives 0, code 1 gives the right edge, and larger values
        // are used as pixels.
        int x = this.mFloatDirectionX;
        if (x == -1) {
            x = 0;
        } else if (x == 1) {
            x = this.mScreenWidth - this.mWidth;
        } else if (x <= 0) {
            x = 0;
        }

        int y = this.mFloatDirectionY;
        // On a 2340 px tall screen, Y code 1 gives 234 (plus the status bar in landscape), -1
        // gives 2106 (1872 in landscape) and 0 gives 1170. Other negative codes give 234, and
        // values above 1 are used as pixels.
        if (y == 1) {
            y = (int) (this.mScreenHeight * 0.1);
            if (isLandscape()) {
                y = y + mStatusBarHeight;
            }
        } else if (y == -1) {
            y = (int) (this.mScreenHeight * 0.9);
            if (isLandscape()) {
                y = (int) (this.mScreenHeight * 0.8);
            }
        } else if (y == 0) {
            y = (int) (this.mScreenHeight * 0.5);
        } else if (y <= 0) {
            y = (int) (this.mScreenHeight * 0.1);
        }
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 155) + x + StringDecryptor.decryptString(new byte[]{}, 251) + y);
        return new Pair<>(x, y);
    }

    /**
     * Has an effect only if called before initFloat or firstShowFloat reads the position. An empty
     * value, or one without the decoded marker, keeps the default codes -1 and 1.
     */
    public void loadFloatInitPosition() {
        String rawValue = PromoManager.getInstance().getExtra(StringDecryptor.decryptString(new byte[]{}, 94));

        if (TextUtils.isEmpty(rawValue)) {
            return;
        }
        if (!rawValue.contains(StringDecoder.decode(new byte[]{}, 1))) {
            return;
        }

        String[] values = rawValue.split(StringDecryptor.decryptString(new byte[]{}, 62));
        // More than two parts are ignored. A single part makes values[1] throw, and the catch then
        // keeps the current codes, as it also does for text that is not a number.
        if (values != null && values.length <= 2) {
            try {
                Integer x = Integer.valueOf(values[0]);
                Integer y = Integer.valueOf(values[1]);
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 219), StringDecryptor.decryptString(new byte[]{}, 1) + x + StringDecryptor.decryptString(new byte[]{}, 87) + y);
                this.mFloatDirectionX = x;
                this.mFloatDirectionY = y;
            } catch (Exception e) {
                // malformed value: keep the current direction
            }
        }
    }
}
