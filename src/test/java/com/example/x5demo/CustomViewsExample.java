/*
 * Builds one activity whose content is a white vertical LinearLayout holding one instance of each
 * custom view, each with small fixed content. It then prints every view's class and laid-out size
 * and draws the window's decor view into a PNG under target/. Native graphics mode makes drawing
 * onto the Canvas produce real pixels. The countdown is started and the main looper is advanced
 * two seconds before sizes are read, so everything posted in that span runs first.
 */
package com.example.x5demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.ixletro.CountdownView;
import com.obmeto.RoundedImageView;
import com.pulseview.PulseLoadingView;
import com.quavotor.JustifiedTextView;
import com.selnorex.OutlineTextView;
import com.view.AspectRatioFrameLayout;
import com.widget.LimitedHeightScrollView;

import ui.autosize.AutoSizeTextView;

/**
 * The README's custom views example: each of the program's custom views with a small plain
 * content, in one vertical layout of an activity; prints each view's class and size and saves
 * a screenshot of the window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsExample {

    @Test
    public void show() throws Exception {
        // setup() runs create, start and resume, so the activity already has a window when the
        // column is set as its content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);

        CountdownView countdown = new CountdownView(activity);
        countdown.setDuration(5000);
        // The view is fixed at 80x80 px. Started with 0, it runs its whole 5000 ms duration, so it
        // has not finished when the looper is advanced by 2000 ms below.
        column.addView(countdown, new LinearLayout.LayoutParams(80, 80));

        RoundedImageView rounded = new RoundedImageView(activity);
        rounded.setRadius(16);
        // The bitmap has the same 120x50 size as the view's layout, so the radius of 16 is drawn
        // on a solid blue fill.
        rounded.setImageBitmap(solid(120, 50, Color.rgb(0x33, 0x99, 0xFF)));
        column.addView(rounded, new LinearLayout.LayoutParams(120, 50));

        JustifiedTextView justified = new JustifiedTextView(activity);
        justified.setTextColor(Color.BLACK);
        justified.setText("JustifiedTextView: a line of words spread to both edges of the view, and a second line");
        column.addView(justified, wrap());

        OutlineTextView outline = new OutlineTextView(activity);
        outline.setTextColor(Color.YELLOW);
        outline.setText("OutlineTextView");
        column.addView(outline, wrap());

        LimitedHeightScrollView scroll = new LimitedHeightScrollView(activity);
        scroll.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xCC));
        TextView inScroll = new TextView(activity);
        inScroll.setTextColor(Color.BLACK);
        inScroll.setText("LimitedHeightScrollView holding a text");
        scroll.addView(inScroll);
        column.addView(scroll, wrap());

        AutoSizeTextView autoSize = new AutoSizeTextView(activity);
        autoSize.setTextColor(Color.rgb(0x99, 0x00, 0x99));
        autoSize.setText("AutoSizeTextView");
        column.addView(autoSize, wrap());

        PulseLoadingView pulse = new PulseLoadingView(activity);
        pulse.setBackdropColor(Color.rgb(0x22, 0x88, 0x44));
        pulse.setRingColor(Color.WHITE);
        pulse.getLabel().setTextColor(Color.WHITE);
        pulse.getLabel().setText("PulseLoadingView");
        // The view takes the full width at a fixed 50 px height. Its label is styled through
        // getLabel rather than being added as a child here.
        column.addView(pulse, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));

        AspectRatioFrameLayout aspect = new AspectRatioFrameLayout(activity);
        aspect.setAspectRatio(4f);
        aspect.setBackgroundColor(Color.rgb(0xFF, 0x66, 0x33));
        TextView inAspect = new TextView(activity);
        inAspect.setTextColor(Color.WHITE);
        inAspect.setText("AspectRatioFrameLayout 4:1");
        aspect.addView(inAspect);
        column.addView(aspect, wrap());

        // The content is set only after every view has been added, so a single layout pass
        // measures the whole column.
        activity.setContentView(column);
        countdown.startCountdown(0);
        // idleFor moves the looper clock 2000 ms ahead and runs each message due in that span.
        // This includes the layout requested by setContentView, so the widths and heights printed
        // next are the laid-out sizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        View[] views = {countdown, rounded, justified, outline, scroll, autoSize, pulse, aspect};
        for (View view : views) {
            System.out.println(view.getClass().getName() + " [" + view.getWidth() + "x" + view.getHeight() + "]");
        }
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the size passed to createBitmap at least 1x1. createBitmap throws
        // IllegalArgumentException for a zero width or height, which the decor view would have if
        // it was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the test run's working directory. The
        // target directory must already exist, or FileOutputStream throws FileNotFoundException.
        File png = new File("target/custom-views.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * The view takes the column's full width and its own measured height. It is shared by the
     * views whose height depends on their content.
     */
    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fills every pixel with the given ARGB color through eraseColor. The result gives the rounded
     * image view content of a known size.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
