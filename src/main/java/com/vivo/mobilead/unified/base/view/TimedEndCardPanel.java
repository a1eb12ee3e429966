/*
 * Adds a countdown to the close button of the retain panel and reports action 504 when the
 * countdown runs out.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The retain panel with a countdown: when its seconds run out the panel closes as 504. */
public class TimedEndCardPanel extends EndCardPanel {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private long showTime;
    /**
     * With 3 seconds, the button shows Close (3), then (2), then (1), a second apart; the tick a
     * second after (1) finds 0 and calls action(504). Once the panel is no longer showing, the
     * tick stops without reposting.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isShowing()) {
                return;
            }
            if (secondsLeft <= 0) {
                action(504);
                return;
            }
            closeButton.setText("Close (" + secondsLeft + ")");
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public TimedEndCardPanel(Context context, int countdownSeconds) {
        super(context);
        this.secondsLeft = countdownSeconds;
    }

    /** When the ad was shown. */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(tick);
        // The first tick runs at once. Removing any queued tick first keeps a single chain if show
        // is called again.
        handler.post(tick);
    }

    @Override
    public void dismiss() {
        // The tick is removed before closing, so none fires after dismissal.
        handler.removeCallbacks(tick);
        super.dismiss();
    }
}
