/*
 * Lays out JustifiedTextView at an exact width of 300 px, then calls onDraw with a Canvas subclass
 * that records each drawText call instead of drawing. The checks by single letters rely on the
 * view drawing one character per call. laidOut fixes the text and padding and asserts two layout
 * lines, so each test starts from a known two-line layout.
 */
package com.quavotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        // The unspecified height measure lets the text choose its height, and layout uses exactly
        // that measured height.
        view.layout(0, 0, 300, view.getMeasuredHeight());
        assertEquals(2, view.getLayout().getLineCount());

        Map<String, Float> drawnAt = new HashMap<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Each text maps to its last x. With single letters, "b" lands at the width of "a"
                // when the line is drawn from 0.
                drawnAt.put(text, x);
            }
        });

        // "ab\n" ends its paragraph: drawn letter after letter as the other lines are, not spread to the edge
        assertEquals(StaticLayout.getDesiredWidth("a", view.getPaint()), drawnAt.get("b"), 0.01f);
    }

    @Test
    public void aLineIndentedByTwoSpacesKeepsItsFirstLetter() {
        JustifiedTextView view = laidOut("  abc\nd", 0);
        List<String> drawn = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });

        // The two leading spaces must not swallow the "a" that follows them.
        assertTrue(drawn.contains("a"));
    }

    @Test
    public void theTextIsDrawnInsideThePadding() {
        JustifiedTextView view = laidOut("abcdef\ng", 20);
        float[] at = {0, 0, Float.MAX_VALUE, 0, 0}; // translation x, y; leftmost, rightmost, first baseline
        view.onDraw(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                at[0] += dx;
                at[1] += dy;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                at[2] = Math.min(at[2], at[0] + x);
                at[3] = Math.max(at[3], at[0] + x + paint.measureText(text));
                // Only the first baseline is kept, taken at the first drawn text; 0 marks it as
                // unset.
                if (at[4] == 0) at[4] = at[1] + y;
            }
        });

        // With padding 20 in a 300 px view, the leftmost x is 20, the rightmost edge is at most
        // 280 plus half a pixel of slack, and the first baseline is 20 plus the text size
        // truncated to int.
        assertEquals(20, at[2], 0.01f);
        assertTrue(at[3] <= 280.5f);
        assertEquals(20 + (int) view.getTextSize(), at[4], 0.01f);
    }

    private static JustifiedTextView laidOut(String text, int padding) {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        assertEquals(2, view.getLayout().getLineCount());
        return view;
    }
}
