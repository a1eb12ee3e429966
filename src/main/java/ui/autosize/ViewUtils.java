/*
 * Static helpers for building text rows and reading display sizes. appendLines splits a string
 * into pieces and passes each to appendTextLine, which adds a styled row from createLineTextView
 * to a LinearLayout. getScreenSize chooses between current window bounds (API R and up) and real
 * display size (Lollipop to below R), and reports (0,0) when neither applies. dpToPx turns dp into
 * rounded pixels.
 */
package ui.autosize;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.quavotor.JustifiedTextView;

import app.crypto.StringDecryptor;
import app.crypto.text.codec.impl.StringDecryptor2;
import ad.sdk.util.thread.AppLog2;

public class ViewUtils {

    /**
     * Views that are not a LinearLayout are ignored without notice.
     */
    public static void appendTextLine(String text, View view) {
        if(view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView line = createLineTextView(linearLayout.getContext());
            line.setText(text);
            linearLayout.addView(line);
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealScreenSize(Context context)
    {
        // Returns (0,0) when getSystemService gives null for the requested service.
        WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 230));
        if (wm != null)
        {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0,0);
    }

    public static JustifiedTextView createLineTextView(Context context) {

        JustifiedTextView view = new JustifiedTextView(context);
        // Extra line spacing is 10 dp in pixels. The 16 passed to setTextSize is in sp, while the
        // 4 top margin is raw pixels.
        view.setLineSpacing(dpToPx(context, 10), 1.0f);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 0);
        view.setLayoutParams(params);
        return view;
    }

    public static Pair<Integer, Integer> getScreenSize(Context context)
    {
        int versionCode = Build.VERSION.SDK_INT;

        // -1 marks that no API branch ran. Below Lollipop both stay -1, and the result is (0,0).
        int w = -1, h = -1;
        if (versionCode >= Build.VERSION_CODES.R)
        {
            Size windowSize = getCurrentWindowSize(context);
            w = windowSize.getWidth();
            h = windowSize.getHeight();
        }
        else if (versionCode >= Build.VERSION_CODES.LOLLIPOP)
        {
            Size windowSize = getRealScreenSize(context);
            w = windowSize.getWidth();
            h = windowSize.getHeight();
        }
        if (w == -1 || h == -1)
        {
            return new Pair<Integer, Integer>(0,0);
        }
        return new Pair<Integer, Integer>(w,h);
    }

    @RequiresApi(Build.VERSION_CODES.R)
    public static Size getCurrentWindowSize(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor2.decrypt(new byte[]{}, 156));
        if (wm != null)
        {
            // These bounds are the current window's, not the whole physical display.
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();

            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0,0);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    // Splits the text into lines and appends each one to the view as its own TextView.
    public static void appendLines(String text, View view) {
        // A null view adds nothing.
        if(view == null)
        {
            return;
        }
        if(!TextUtils.isEmpty( text)&&
                text.contains(StringDecryptor2.decrypt(new byte[]{}, 37)))
        {
            text = text.replace(StringDecryptor.decrypt(new byte[]{}, 20),
                StringDecryptor2.decrypt(new byte[]{}, 12));
        }
        String[] lines = null;
        // Text with no separator becomes one row.
        if(!text.contains(StringDecryptor.decrypt(new byte[]{}, 79)))
        {
            AppLog2.logDebugTrace(StringDecryptor2.decrypt(new byte[]{}, 237),
                    StringDecryptor.decrypt(new byte[]{}, 81));
            appendTextLine(text, view);
            return;
        }
        else
        {
            // split takes a regular expression and drops trailing empty pieces. Empty pieces in
            // the middle stay and each becomes an empty row.
            lines = text.split(StringDecryptor2.decrypt(new byte[]{}, 103));
        }
        // split returns an empty array when the text is only separators. In that case the whole
        // text becomes one row.
        if(lines == null || lines.length <=0)
        {
            AppLog2.logDebugTrace(StringDecryptor2.decrypt(new byte[]{}, 74),
                    StringDecryptor.decrypt(new byte[]{}, 113));
            appendTextLine(text, view);
            return;
        }
        for( int i = 0; i < lines.length; i++)
        {
            String line = lines[i];
            appendTextLine(line,view);
        }
    }
}
