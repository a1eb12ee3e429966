/*
 * Draws a circular countdown: a filled background circle, an arc that grows clockwise from the top
 * as time passes, and a seconds label. Colours, stroke and text size come from XML attributes, or
 * from defaults if those are absent. startCountdown cancels any earlier timer and runs a
 * CountDownTimer that ticks every 50 ms. Each tick recomputes sweepAngle and text from duration
 * and redraws. The listener hears onStart before the timer begins and onFinish2 once it ends.
 * setDuration should be called before startCountdown, because each angle is computed as a fraction
 * of duration.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.xd.nccyc.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;

public class CountdownView extends View {

    private static final String TAG = CountdownView.class.getSimpleName();

    private static final float DEFAULT_STROKE_WIDTH = 5;
    private static final float DEFAULT_TEXT_SIZE = 50;
    /**
     * The colours are ARGB, and the 0x50 alpha makes the background circle translucent.
     */
    private static final int DEFAULT_CIRCLE_COLOR = 0x50555555;
    private static final int DEFAULT_ARC_COLOR = 0xFF6ADBFE;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    private Paint circlePaint, arcPaint;
    private TextPaint textPaint;
    private int circleColor, arcColor, textColor;
    private float strokeWidth, textSize;
    private String defaultText = "";
    private String text;
    /**
     * Filled arc in degrees, from 0 to 360, measured from the 12 o'clock position.
     */
    private float sweepAngle = 0;   // 圆弧角度
    private long duration = 5000;   // 默认5秒（ms）
    private StaticLayout textLayout;
    public CountDownTimer timer = null;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The indices passed to the getters below are positions in this array; for example, 2 is
        // the stroke width and 5 is the text size.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.uro,
                R.attr.gww,
                R.attr.fnx,
                R.attr.gl3,
                R.attr.wbx,
                R.attr.a3y
        });

        circleColor = ta.getColor(0, DEFAULT_CIRCLE_COLOR);
        strokeWidth = ta.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = ta.getColor(1, DEFAULT_ARC_COLOR);
        text = ta.getString(3);
        // A missing attribute yields null, so the text falls back to an empty string and the later
        // measureText and StaticLayout calls get a non-null value.
        if (text == null) {
            text = defaultText;
        }
        textSize = ta.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = ta.getColor(4, DEFAULT_TEXT_COLOR);

        ta.recycle();   //typedArray用完就要回收

        initPaints();
    }

    /* 初始化画笔 */
    private void initPaints() {

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true); // 抗锯齿
        circlePaint.setDither(true); // 防抖动
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL); // 填充

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER); // 设置绘制后的文字对齐方式 （中心对齐）

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE); // 空心圆

        // The layout is built once here from the constructor-time text, and onMeasure uses its
        // size for wrap_content.
        int width = (int) textPaint.measureText(text);  //测量得到文本宽度
        textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

    }

    /*
     * 1、画出背景圆
     * 2、画出弧形
     * 3、画出文字
     */
    @Override
    public void onDraw(Canvas canvas) {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // A 200x100 view gives a radius of 50 and a centre of (100, 50), so the circle fits the
        // shorter side.
        int rectSize = Math.min(width, height);
        int centerX = width / 2;
        int centerY = height / 2;
        int radius = rectSize / 2;

        // 背景圆
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        RectF rectF;
        // The arc rectangle is inset by half the stroke so the stroke stays inside the circle;
        // with a stroke of 5 on 200x100 it is (52.5, 2.5, 147.5, 97.5).
        if (width > height) {   // 横向长方形
            rectF = new RectF(centerX - radius + strokeWidth / 2, strokeWidth / 2, centerX + radius - strokeWidth / 2, height - strokeWidth / 2);
        } else {               // 正方形 或 竖向长方形
            rectF = new RectF(strokeWidth / 2, centerY - radius + strokeWidth / 2, width - strokeWidth / 2, centerY - strokeWidth / 2 + radius);
        }


        // 画圆弧
        canvas.drawArc(rectF, -90, sweepAngle, false, arcPaint);

        // 文字
        canvas.drawText(text, centerX, centerY - textPaint.descent() + textPaint.getTextSize() / 2, textPaint); // 计算BaseLine的纵坐标

        // StaticLayout
        canvas.translate(centerX, centerY - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width, height;
        // EXACTLY covers both a fixed size and match_parent; for any other mode the text layout's
        // size is used, which is 0 wide for empty text.
        if (widthMode == MeasureSpec.EXACTLY) { // match_parent or 精确的size
            width = widthSize;
        } else {                                // wrap_content
            width = textLayout.getWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = textLayout.getHeight();
        }
        setMeasuredDimension(width, height);
    }

    public void setText(String text) {
        this.text = text;
        // The text size drops to 35 only for one decoded value; every other value keeps the
        // current size.
        if (textPaint != null && !TextUtils.isEmpty(text) && text.equals(StringDecoder.decode(new byte[]{}, 201))) {
            textPaint.setTextSize(35);
        }
        invalidate();
    }

    private OnCountdownListener listener;

    public interface OnCountdownListener {
        void onFinish2();

        void onStart();
    }

    public void setListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    // 开始计时
    public void startCountdown(long remainTime) {

        if (listener != null) {
            listener.onStart();
        }

        // Cancelling the previous timer keeps a single timer writing sweepAngle and text.
        if (timer != null) {
            timer.cancel();
        }

        long temp = 0;
        // Resuming with 2000 ms left of 5000 gives a useTime of 3000, a sweep of 216° and the text
        // "2"; a value of zero or below starts from an empty arc over the full duration.
        if (remainTime > 0) {
            temp = remainTime;
            long useTime = duration - remainTime;

            sweepAngle = useTime / (float) duration * 360.0f;

            text = String.valueOf(remainTime / 1000);
            if (text.equals(StringDecryptor.decryptString(new byte[]{}, 60))) {
                // This branch applies only when at least 50 ms remain.
                if (remainTime / 50 > 0) {
                    text = StringDecoder.decode(new byte[]{}, 66);
                }
            }
            invalidate();
        } else {
            sweepAngle = 0;
        }

        AppLog2.logMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 23) + duration + StringDecryptor.decryptString(new byte[]{}, 161) + temp);

        // The timer runs for the remaining time if one was given, otherwise for the full duration.
        timer = new CountDownTimer(temp > 0 ? temp : duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // At 4950 ms left of 5000, the sweep is 50/5000*360 = 3.6°.
                sweepAngle = (duration - millisUntilFinished) / (float) duration * 360.0f;

                // Integer division truncates the value, so 4950 ms shows "4".
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecoder.decode(new byte[]{}, 7))) {
                    if (millisUntilFinished / 50 > 0) {
                        text = StringDecoder.decode(new byte[]{}, 62);
                    }
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // The last tick can stop short of the full circle, so the finish forces 360°.
                sweepAngle = 360f;
                invalidate();

                if (listener != null) {
                    listener.onFinish2();
                }
            }

        }.start();

    }

    /**
     * Stops ticking without notifying the listener and leaves the arc and text as they were last
     * drawn.
     */
    public void cancelTimer() {

        if (timer != null) {
            timer.cancel();
        }
    }

    // 单位为毫秒
    public void setDuration(long duration) {
        this.duration = duration;
        // The value is shown in whole seconds, so 5500 shows "5"; a running timer keeps its
        // length, but its ticks use the new duration for the angle.
        text = String.valueOf(duration / 1000);
        invalidate();
    }

}
