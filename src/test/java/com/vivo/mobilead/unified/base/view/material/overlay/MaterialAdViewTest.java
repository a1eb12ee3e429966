/*
 * Checks two paths of the material overlay view. buildInfoLayout turns an ad's app info into a row
 * whose texts are shown and whose tap reaches the view's widget listener with the up point. bindAd
 * with a material-type ad is expected to throw, and the test ties that throw to Color.parseColor
 * through the stack trace.
 */
package com.vivo.mobilead.unified.base.view.material.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.view.click.ClickAdView;
import com.vivo.mobilead.unified.base.view.click.ClickViewTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MaterialAdViewTest {

    @Test
    public void theAdsAppRowShowsItsTextsAndATapReachesTheListenerWithItsTouch() throws Exception {
        FrameLayout root = ClickViewTest.screen();
        MaterialAdView view = new MaterialAdView(root.getContext(), 52);
        root.addView(view);
        AdItem2 item = new AdItem2(new JSONObject("{\"title\":\"Ad\",\"appInfo\":{\"name\":\"Puzzle\","
                + "\"packageName\":\"com.example.puzzle\",\"title\":\"Puzzle Land\",\"subtitle\":\"Studio\"}}"));
        AtomicReference<View> clicked = new AtomicReference<>();
        AtomicReference<ClickInfo> got = new AtomicReference<>();
        view.setOnADWidgetClickListener((v, info) -> {
            clicked.set(v);
            got.set(info);
        });

        // The returned row is attached to root at 400 by 60, so it has bounds containing the tap
        // at (20, 30).
        LinearLayout row = view.buildInfoLayout(item, false, "", 300, 300, Color.WHITE, false);
        root.addView(row, 400, 60);
        List<String> texts = ClickViewTest.texts(row, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Puzzle Land"));
        // In depth-first order the subtitle text follows the title. endsWith allows other text in
        // front of "Studio".
        assertTrue(texts.get(texts.indexOf("Puzzle Land") + 1).endsWith("Studio"));

        ClickViewTest.tap(row, 20, 30, 21, 31);
        assertTrue(row instanceof ClickAdView);
        // The view passed to the listener is the row itself, not the material view that owns the
        // listener.
        assertSame(row, clicked.get());
        assertNotNull(got.get());
        assertEquals(21, got.get().clickX);
        assertEquals(31, got.get().clickY);
    }

    /** The view's colours are hidden strings, empty in this build: binding an ad stops at Color.parseColor(""). */
    @Test
    public void bindingStopsAtTheHiddenColours() throws Exception {
        FrameLayout root = ClickViewTest.screen();
        MaterialAdView view = new MaterialAdView(root.getContext(), 52);
        AdItem2 item = new AdItem2(new JSONObject("{\"title\":\"Ad\",\"materialType\":1}"));
        Throwable error = assertThrows(RuntimeException.class, () -> view.bindAd(item, null));
        // Matching on the stack trace rather than the message ties the failure to colour parsing
        // and not to some other runtime error.
        assertTrue(java.util.Arrays.toString(error.getStackTrace()).contains("Color.parseColor"));
    }
}
