/*
 * Draws the text one character at a time, so lines can be justified while the last line and lines
 * ending a paragraph stay left-aligned. onDraw resets its state, then walks the Layout's lines in
 * order and picks a helper for each line. A numbered first line goes to drawLeadingIndentLine, a
 * wrapped line goes to drawIndentedJustified, and any other line goes to drawCharsSpaced. When the
 * next line is the last one, both lines are drawn together and the loop ends. The helpers share
 * mutable fields, chiefly baselineY, extraSpacing and lastLineWidth. The gap computed for a
 * justified line therefore carries into the left-aligned lines drawn after it.
 */
package com.quavotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;

public class JustifiedTextView extends TextView {

    // 逐字绘制文本，非末行两端对齐，最后一行左侧对齐
    private int viewWidth;
    /**
     * The y position of the current baseline on the padding-translated canvas. It starts at the
     * text size and grows by lineStep per drawn line.
     */
    private int baselineY;
    /**
     * Extra pixels added after each character. The justify path writes it, and drawCharsSpaced
     * reads it and may shrink it, so its value flows from line to line within one draw.
     */
    private float extraSpacing = 0;

    private int lineStep; // 每行的行高，用于自定义行间距
    private int lineCount;  // 当前文本的行数

    // 每行数据
    private int lineIndex = 0;        // 记录当前所在行，引入一个标记值
    /**
     * Always lineIndex + 1. It is used to detect that the following line is the last one.
     */
    private int nextLineIndex = 0;
    /**
     * These are character offsets from Layout.getLineStart/getLineEnd. "first" is the line being
     * drawn now and "last" is the final line in the closing pair.
     */
    private int firstLineStart;
    private int firstLineEnd;
    private int lastLineStart;
    private int lastLineEnd;


    private String firstLineText;
    private String lastLineText;
    /**
     * The natural, unjustified width of the line being drawn, measured over its text range.
     * Despite the name, it is used as the width for justifying the current line.
     */
    private float lastLineWidth;


    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Spreads the leftover width evenly across the character gaps. With viewWidth 300, a natural
     * width of 280 and an 11-character line, each of the 10 gaps gets (300-280)/10 = 2px. The
     * computed gap is returned so the caller can store it in extraSpacing.
     */
    private float drawIndentedJustified(Canvas canvas, String line, float lastLineWidth, int baselineY, float x) {
        // 1. 检查是否以两个空格开头
        boolean startsWithSpaces = hasIndent(line);

        // 2. 开头空格的缩进处理
        if (startsWithSpaces) {
            TextPaint paint = getPaint();

            // Draws a fixed decoded string in place of the two leading ASCII spaces. x is then
            // advanced by the measured width of a second decoded string.
            canvas.drawText(StringDecoder.decodeString(new byte[]{}, 67), x, baselineY, paint);

            float width = StaticLayout.getDesiredWidth(StringDecoder.decodeString(new byte[]{}, 76), paint);
            x += width;
            line = line.substring(2);
        }

        int space = line.length() - 1;
        int i = 0;  // 起始索引

        // Two leading ideographic spaces (U+3000) are drawn as one block without extra gap. They
        // are still counted in the divisor computed above.
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            String character = line.substring(0, 2);
            float width = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, x, baselineY, getPaint());
            x += width;
            i = 2;
        }

        // The divisor is the character count after any ASCII indent is stripped. The width,
        // however, is the caller's measurement of the whole line.
        float lineExtraSpacing = (viewWidth - lastLineWidth) / space;
        while (i < line.length()) {
            String character = String.valueOf(line.charAt(i));
            float width = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, x, baselineY, getPaint());
            x += width + lineExtraSpacing;
            i++;
        }
        return lineExtraSpacing;
    }


    /**
     * Makes a single check: it sums startX, each character width and the gap. If that total plus
     * the last character's width reaches viewWidth, the gap drops by a third, for example 3px
     * becomes 2px. Null or empty text returns the gap unchanged.
     */
    private float computeSpacing(String firstLineText, float startX, float extraSpacing) {

        if (firstLineText != null && !TextUtils.isEmpty(firstLineText)) {


            // 最后一个字符的宽度
            float lastTextWidth = StaticLayout.getDesiredWidth(firstLineText.substring(firstLineText.length() - 1), getPaint());


            float total = startX;
            for (int i = 0; i < firstLineText.length(); i++) {
                String character = String.valueOf(firstLineText.charAt(i));
                float width = StaticLayout.getDesiredWidth(character, getPaint());
                total += width + extraSpacing;
            }

            // 控制间距，避免溢出
            if (total + lastTextWidth >= viewWidth) {
                extraSpacing = extraSpacing - (extraSpacing / 3f);
            }
        }
        return extraSpacing;
    }


    /**
     * Runs at the start of every onDraw so that offsets, spacing and the baseline from the
     * previous frame do not leak into this one. viewWidth and lineCount are not reset here because
     * onDraw reassigns them.
     */
    private void resetState() {
        baselineY = 0;
        extraSpacing = 0;
        firstLineStart = 0;
        firstLineEnd = 0;
        lastLineStart = 0;
        lastLineEnd = 0;
        lastLineWidth = 0f;
        firstLineText = "";
        lastLineText = "";
        lineStep = 0;
        lineIndex = 0;
        nextLineIndex = 0;
    }


    /**
     * Draws the first two characters at x = 0 on y. The rest of the line is drawn on the baselineY
     * field, which every caller passes as y. Strings shorter than two characters draw nothing.
     */
    private void drawLeadingIndentLine(Canvas canvas, String line, float y) {
        if (line == null || line.isEmpty() || line.length() < 2) return;

        String indent = line.substring(0, 2);   // 前两个字符
        String rest   = line.substring(2);

        // 画缩进
        canvas.drawText(indent, 0, y, getPaint());

        // 计算缩进宽度
        float indentWidth =
                StaticLayout.getDesiredWidth(indent.substring(0, 1), getPaint()) +
                        StaticLayout.getDesiredWidth(indent.substring(1, 2), getPaint());

        // 画正文
        if (endsWithoutNewline(rest) && lineIndex != lineCount - 1) {
            // lastLineWidth still measures the full line including the two indent characters. The
            // gap is therefore computed against that full width, while drawing starts after the
            // indent.
            extraSpacing = drawIndentedJustified(canvas, rest, lastLineWidth, baselineY, indentWidth);
        } else {
            drawCharsSpaced(canvas, rest, indentWidth);
        }
    }


    /**
     * Needs at least four characters, so two spaces are always followed by at least two characters
     * of text.
     */
    private boolean hasIndent(String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }


    /**
     * A negative gap is clamped to 0. computeSpacing may then shrink it, and the shrunk value is
     * written back to the field, so successive overflowing lines keep reducing it, for example 3,
     * then 2, then about 1.33.
     */
    private void drawCharsSpaced(Canvas canvas, String text, float startX) {
        float x      = startX;
        float spacing = extraSpacing < 0 ? 0 : extraSpacing;          // 保护
        this.extraSpacing = spacing;                                 // 记住给下一行用
        extraSpacing = computeSpacing(text, startX, spacing);        // 算真正要用的

        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            float  w  = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, x, baselineY, getPaint());
            x += w + extraSpacing;
        }
    }

    /**
     * Matches only a single digit followed by a dot and at least one more character. For example,
     * "1.a" matches, while "10." and "1." do not.
     */
    private boolean isNumberedItem(String text) {
        if (text == null) return false;
        return !text.isEmpty()
                && text.length() > 2
                && Character.isDigit(text.charAt(0))
                && text.charAt(1) == '.';
    }

    /**
     * Layout line ranges include the trailing '\n' at a paragraph end. This returns false for such
     * lines, which keeps them out of justification, and also returns false for null or empty
     * strings.
     */
    private boolean endsWithoutNewline(String s) {
        return s != null && s.length() != 0 && s.charAt(s.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {

        resetState();

        // 设置画笔颜色和样式
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        // This is the content width inside the compound padding. It is the target width every
        // justified line is stretched to.
        viewWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String text = getText().toString();
        // The first baseline is placed one text size below the top of the content area.
        baselineY += getTextSize();



        AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 90), StringDecryptor.decryptString(new byte[]{}, 21) + (text != null ? "" + text.length() : StringDecryptor.decryptString(new byte[]{}, 13)));


        Layout layout = getLayout();
        // This returns before canvas.save(), so no restore is needed when no layout exists yet.
        if (layout == null) return;
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getCompoundPaddingTop());

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line height comes from the font metrics, scaled by the layout's multiplier plus its
        // additive spacing. For example, with ascent -28, descent 7, multiplier 1.2 and add 0, the
        // line height is ceil(35) * 1.2 = 42.
        lineStep = (int) Math.ceil(fm.descent - fm.ascent);

        // 行距，加上额外行间距
        lineStep = (int) (lineStep * layout.getSpacingMultiplier() + layout.getSpacingAdd());


        lineCount = layout.getLineCount();
        // line is only a scratch string for trace messages in onDraw. Drawing always uses
        // firstLineText or lastLineText.
        String line = StringDecoder.decodeString(new byte[]{}, 248) + lineCount;

        AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 112), line);


        // A single line is drawn whole with the paint's own spacing, with no justification or
        // per-character drawing.
        if (lineCount == 1) {

            //  单行文本处理
            canvas.drawText(text, 0, baselineY, getPaint());

        } else if (lineCount > 1) {
            // 多行文本处理
            boolean has2Lines = lineCount == 2;

            // 处理每一行文本
            while (lineIndex < lineCount) {
                nextLineIndex = lineIndex + 1;

                // 检查下一行是否为最后一行
                if (nextLineIndex == lineCount - 1) {

                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 218), StringDecryptor.decryptString(new byte[]{}, 117));

                    // 最后两行处理 - 使用 layout 来确定行的范围
                    firstLineStart = layout.getLineStart(lineIndex);
                    firstLineEnd = layout.getLineEnd(lineIndex);
                    lastLineStart = layout.getLineStart(nextLineIndex);
                    lastLineEnd = layout.getLineEnd(nextLineIndex);

                    line = StringDecryptor.decryptString(new byte[]{}, 171)+firstLineStart + StringDecryptor.decryptString(new byte[]{}, 252)+firstLineEnd;
                    AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 131), line);


                    line = StringDecoder.decodeString(new byte[]{}, 255)+lastLineStart+ StringDecryptor.decryptString(new byte[]{}, 146)+lastLineEnd + StringDecoder.decodeString(new byte[]{}, 85)+(lastLineEnd - lastLineStart);
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 151), line);




                    // If the last line has fewer than three characters, the last character of the
                    // previous line moves onto it. For example, with ranges [0,10) and [10,12),
                    // the text drawn is [0,9) and then [9,12), and the width is measured over
                    // [0,9).
                    if (lastLineEnd - lastLineStart < 3) {
                        AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 94), StringDecryptor.decryptString(new byte[]{}, 64));
                        lastLineWidth = StaticLayout.getDesiredWidth(text, firstLineStart, firstLineEnd - 1, getPaint());
                        firstLineText = text.substring(firstLineStart, firstLineEnd - 1);
                        lastLineText = text.substring(lastLineStart - 1, lastLineEnd);
                        line = StringDecoder.decodeString(new byte[]{}, 109)+lastLineText + StringDecoder.decodeString(new byte[]{}, 208)+firstLineText + StringDecoder.decodeString(new byte[]{}, 84)+lastLineWidth;
                        AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 69), line);
                    } else {
                        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 246), StringDecryptor.decryptString(new byte[]{}, 26));
                        lastLineWidth = StaticLayout.getDesiredWidth(text, firstLineStart, firstLineEnd, getPaint());
                        firstLineText = text.substring(firstLineStart, firstLineEnd);
                        lastLineText = text.substring(lastLineStart, lastLineEnd);
                        line = StringDecryptor.decryptString(new byte[]{}, 147)+lastLineText + StringDecoder.decodeString(new byte[]{}, 135)+firstLineText + StringDecryptor.decryptString(new byte[]{}, 1)+lastLineWidth;
                        AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 156), line);

                    }


                    if (has2Lines && isNumberedItem(firstLineText)) {
                        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 255), StringDecryptor.decryptString(new byte[]{}, 191));
                        line = StringDecryptor.decryptString(new byte[]{}, 131)+firstLineText + StringDecryptor.decryptString(new byte[]{}, 254)+lastLineWidth + StringDecryptor.decryptString(new byte[]{}, 174)+baselineY;
                        AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 72), line);
                        drawLeadingIndentLine(canvas, firstLineText, baselineY);
                    } else if (endsWithoutNewline(firstLineText)) {
                        extraSpacing = drawIndentedJustified(canvas, firstLineText, lastLineWidth, baselineY, 0);
                    } else {
                        drawCharsSpaced(canvas, firstLineText, 0);
                    }


                    baselineY += lineStep;
                    // The final line is always left-aligned. It uses the gap left in extraSpacing
                    // by the line above, subject to the overflow shrink in computeSpacing.
                    drawCharsSpaced(canvas, lastLineText, 0);


                    break; // 退出循环，已处理最后一行
                }


                // 获取当前行的范围
                firstLineStart = layout.getLineStart(lineIndex);
                firstLineEnd = layout.getLineEnd(lineIndex);
                lastLineWidth = StaticLayout.getDesiredWidth(text, firstLineStart, firstLineEnd, getPaint());

                line = StringDecoder.decodeString(new byte[]{}, 107)+ (firstLineEnd - firstLineStart) + StringDecoder.decodeString(new byte[]{}, 17)+firstLineStart + StringDecoder.decodeString(new byte[]{}, 129)+firstLineEnd;
                AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 138), line);


                // 获取当前行的文本
                firstLineText = text.substring(firstLineStart, firstLineEnd);


                // Only the first line is tested as a numbered item. Later lines that start with a
                // digit and a dot are treated like any other line.
                if (lineIndex == 0 && isNumberedItem(firstLineText)) {
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 215));
                    line = StringDecoder.decodeString(new byte[]{}, 26)+firstLineText + StringDecoder.decodeString(new byte[]{}, 208)+lastLineWidth + StringDecryptor.decryptString(new byte[]{}, 153)+baselineY;
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 200), line);
                    drawLeadingIndentLine(canvas, firstLineText, baselineY);

                } else if (endsWithoutNewline(firstLineText) && lineIndex != lineCount - 1) {
                    // 两端对齐
                    extraSpacing = drawIndentedJustified(canvas, firstLineText, lastLineWidth, baselineY, 0);

                } else {
                    // 处理其他行左侧对齐
                    drawCharsSpaced(canvas, firstLineText, 0);
                }

                // 更新基线（调整每行之间的间隔）
                baselineY += lineStep;
                lineIndex++;  // 切换到下一行
            }
        }
        // Undoes the padding translation done after canvas.save().
        canvas.restore();
    }


    /**
     * Only delegates to TextView. Line positions are read from getLayout() during onDraw.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
