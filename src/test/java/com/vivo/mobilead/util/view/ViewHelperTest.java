package com.vivo.mobilead.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {

    private final FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
    private final TextView text = new TextView(RuntimeEnvironment.getApplication());

    @Test
    public void aVisibleTextInAHiddenFrameIsAsHiddenAsTheFrame() {
        frame.addView(text);
        assertEquals(View.VISIBLE, ViewHelper.getEffectiveVisibility(text));
        frame.setVisibility(View.GONE);
        assertEquals(View.GONE, ViewHelper.getEffectiveVisibility(text));
    }

    @Test
    public void aTextsAlphaAndItsAncestorsAreDescribed() {
        frame.addView(text);
        text.setAlpha(0.5f);
        assertEquals(50, ViewHelper.getAncestorAlphaPercent(text));
        assertTrue(ViewHelper.describeViewHierarchy(text).contains("FrameLayout"));
    }
}
