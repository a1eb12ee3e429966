/*
 * Builds a horizontal row of four text views in a fixed order (countdown, sound toggle, feedback,
 * close) and routes their taps to one Listener. Taps pass through gate flags: the sound toggle
 * starts clickable, while the close button starts hidden and unclickable, so a caller must call
 * both showClose and setCloseClickable(true) before a close tap reaches the listener. Feedback
 * stays hidden until enableFeedback supplies the source string that its tap hands back.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The bar over a reward video: the seconds left to the reward, a sound toggle, a feedback link and
 * the close button (hidden until closing is allowed).
 */
public class RewardControlBar extends LinearLayout {
    public interface Listener {
        void onMuteClick();

        void onCloseClick();

        void onFeedbackClick(String sourceAppend);
    }

    private final TextView countdownView;
    private final TextView muteView;
    private final TextView feedbackView;
    private final TextView closeView;
    private Listener listener;
    private boolean closeClickable;
    private boolean muteClickable = true;
    private String sourceAppend;

    public RewardControlBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        countdownView = new TextView(context);
        muteView = new TextView(context);
        feedbackView = new TextView(context);
        feedbackView.setText("Feedback");
        feedbackView.setVisibility(GONE);
        closeView = new TextView(context);
        closeView.setText("Close");
        closeView.setVisibility(GONE);
        addView(countdownView);
        addView(muteView);
        addView(feedbackView);
        addView(closeView);
        muteView.setOnClickListener(v -> {
            if (muteClickable && listener != null) {
                listener.onMuteClick();
            }
        });
        // Visibility and clickability are separate here: a visible close button still does nothing
        // while closeClickable is false, and a null listener drops the tap.
        closeView.setOnClickListener(v -> {
            if (closeClickable && listener != null) {
                listener.onCloseClick();
            }
        });
        feedbackView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads sourceAppend at tap time, so a later enableFeedback call changes what an
                // already shown link reports.
                listener.onFeedbackClick(sourceAppend);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Undoes any earlier hideCountdown, so each tick shows the count again; the value is written
     * as a plain decimal, e.g. 5 shows "5".
     */
    public void setCountdown(long seconds) {
        countdownView.setVisibility(VISIBLE);
        countdownView.setText(String.valueOf(seconds));
    }

    /**
     * Returns the shown text, not a number; before the first setCountdown it is the TextView's
     * initial text.
     */
    public CharSequence getCountdown() {
        return countdownView.getText();
    }

    public void hideCountdown() {
        countdownView.setVisibility(GONE);
    }

    public void showClose() {
        closeView.setVisibility(VISIBLE);
    }

    public void setCloseClickable(boolean clickable) {
        this.closeClickable = clickable;
    }

    public void setMuteClickable(boolean clickable) {
        this.muteClickable = clickable;
    }

    /**
     * Only changes the label; a tap on the toggle does not update it, so the caller must call this
     * after each change of its own muted state to keep the text in step.
     */
    public void setMuteUi(boolean muted) {
        muteView.setText(muted ? "Sound off" : "Sound on");
    }

    /** visibility of the sound toggle: View.VISIBLE, INVISIBLE or GONE. */
    public void setMute(int visibility) {
        muteView.setVisibility(visibility);
    }

    public void enableFeedback(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        feedbackView.setVisibility(VISIBLE);
    }

    /** Tells the user the reward needs the video watched to its end. */
    public void showRewardTip() {
        Toast.makeText(getContext(), "Watch to the end for the reward", Toast.LENGTH_SHORT).show();
    }
}
