package com.quavotor;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JustifiedTextViewTest {

    @Test
    public void aParagraphsLastLineBeforeTheTextsLastLineStaysLeftAligned() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        view.setText("ab\ncdefg");
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        assertEquals(2, view.getLayout().getLineCount());

        Map<String, Float> drawnAt = new HashMap<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawnAt.put(text, x);
            }
        });

        // "ab\n" ends its paragraph: drawn letter after letter as the other lines are, not spread to the edge
        assertEquals(StaticLayout.getDesiredWidth("a", view.getPaint()), drawnAt.get("b"), 0.01f);
    }
}
