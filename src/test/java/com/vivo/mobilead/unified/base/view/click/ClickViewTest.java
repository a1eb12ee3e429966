/*
 * Shared touch, layout and tree helpers, plus two tests of single click views. tap sends a down
 * and an up 50 ms apart through dispatchTouchEvent, then drains the main looper. texts walks a
 * view tree, and screen gives a root frame attached to an activity. The click-join, web-bridge,
 * material and reward view tests reuse these static helpers.
 */
package com.vivo.mobilead.unified.base.view.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ClickViewTest {

    /**
     * The up event carries the end point (x, y), so listeners see where the finger lifted. Idling
     * afterwards runs any click work the view posted.
     */
    public static void tap(View view, float fromX, float fromY, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under a view, depth first. */
    public static java.util.List<String> texts(View view, java.util.List<String> out) {
        // Only a TextView's own visibility is checked. Recursion into groups does not look at
        // visibility, so a visible text inside a gone group is still collected.
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Sets up an activity and makes a fresh frame its content view, so views added to the frame
     * are attached to a window.
     */
    public static FrameLayout screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        return root;
    }

    @Test
    public void aTapOnAnInterstitialPartReachesItsListenerWithTheTouch() {
        FrameLayout root = screen();
        InterstitialClickView view = new InterstitialClickView(root.getContext());
        root.addView(view, 200, 100);
        // Laying the root out at 400 by 400 gives the 200 by 100 view bounds that contain the tap
        // at (30, 40).
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 400);
        AtomicReference<ClickInfo> got = new AtomicReference<>();
        view.setOnADWidgetClickListener((v, info) -> got.set(info));

        tap(view, 30, 40, 32, 41);

        assertNotNull(got.get());
        // The reported point is the up event's (32, 41), not the down's (30, 40).
        assertEquals(32, got.get().clickX);
        assertEquals(41, got.get().clickY);
        assertSame(view, ((AdConfig) got.get()).sourceView);
        assertEquals(7, NativeManager.getInstance().getArea(view));
        assertEquals(1, NativeManager.getInstance().handlerJump(view));
        view.setVisibility(View.GONE);
        // Once the view is gone, handlerJump returns 0 for it instead of 1.
        assertEquals(0, NativeManager.getInstance().handlerJump(view));
    }

    @Test
    public void aTouchThatMovesFarIsNoClick() {
        TouchTrackingLinearLayout layout = new TouchTrackingLinearLayout(screen().getContext());
        // A fresh layout starts untouchable. The first tap moves by (2, 3) and counts as a click.
        // The second moves 140 pixels in x, which makes the layout touchable and leaves it
        // unclicked.
        assertFalse(layout.isTouchable());
        tap(layout, 10, 10, 12, 13);
        assertTrue(layout.isClicked());
        tap(layout, 10, 10, 150, 10);
        assertTrue(layout.isTouchable());
        assertFalse(layout.isClicked());
    }
}
