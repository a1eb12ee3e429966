/*
 * Shows an ad's first image as a cover and stands in for video playback with a one-second timer
 * instead of decoding media. bindAd loads the cover; when the bitmap arrives it tells the callback
 * the video is prepared and starts playback and the timer. playState moves between started,
 * paused, resumed, completed and reset, and start, pause and resume change it only inside tasks
 * posted to the main thread. Each timer tick reports progress and advances currentPosition until
 * durationMillis is reached, then complete reports the play and resets. Losing window focus
 * pauses, and regaining it resumes only if playback was running at that time.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterial;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class VideoView extends BaseVideoView {

    private static final String TAG = VideoView.class.getSimpleName();

    // 1 initial, 4 started, 5 paused, 6 resumed, 10 completed, 11 reset
    private int playState = 1;
    /**
     * Non-null only while the clock runs: startTimer uses null as its guard against a second
     * schedule, and stopTimer sets it back to null.
     */
    private ScheduledExecutorService timer;
    /**
     * Milliseconds of simulated playback, moved forward by 1000 on the main thread once per tick.
     */
    private int currentPosition;
    /**
     * Seconds; starts at 15 so getDuration gives 15000 until an ad with AdInfo is bound.
     */
    private int durationSeconds;
    private AdItem2 adModel;
    private com.vivo.ad.view.AdImageView coverView;
    private PlayReportParams reportParams;
    private float touchStartY;
    private AdConfig mediaCallback;
    private long lastPosition;
    private int durationMillis;
    /**
     * Never below durationMillis once an ad is bound: for example, with a 15 s video and a max of
     * 10000, it becomes 15000.
     */
    private int maxDurationMillis;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on focus loss to whether playback was running; it starts true.
     */
    private boolean shouldResume = true;

    public VideoView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
        durationSeconds = 15;
    }

    @Override
    public void bindAd(AdItem2 model) {
        adModel = model;
        String videoCover = "";
        AdMaterial material = model.getAdMaterial();
        if (material != null &&
                material.getImageUrls() != null && material.getImageUrls().size() > 0) {
            videoCover = material.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(videoCover)) {
            ImageLoader.getInstance().loadImage(videoCover, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    coverView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    // start also calls startTimer when its posted task runs; by then timer is set,
                    // so that call returns early.
                    start();
                    startTimer();
                }

                @Override
                public void onError(VivoAdError error) {
                    String err = StringDecryptor.decrypt(new byte[]{}, 218) + error.getErrorMsg();
                    LogUtils.error(StringDecoder.decrypt(new byte[]{}, 28), err);
                    if (mediaCallback != null) {
                        // The load error message goes to the callback with a fixed code and a
                        // position of 0.
                        mediaCallback.onVideoError(40214, 0,
                                error.getErrorMsg());
                    }
                }
            });
        }
        AdInfo adInfo = model.getAdInfo();
        if (adInfo != null) {
            // AdInfo gives the length in seconds, for example 15 becomes 15000 ms, the point where
            // the timer completes.
            durationMillis = adInfo.getVideoDuration() * 1000;
            maxDurationMillis = adInfo.getMaxDuration();
            if (maxDurationMillis < durationMillis) {
                maxDurationMillis = durationMillis;
            }
        }
    }

    @Override
    public void initViews() {
        coverView = new com.vivo.ad.view.AdImageView(getContext());
        coverView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        coverView.setOnADWidgetClickListener(new OnADWidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo model) {
                performClick();
            }
        });
        addView(coverView);
        setBackgroundColor(Color.BLACK);
        reportParams = new PlayReportParams();
        onViewsCreated();
    }

    @Override
    public void pause() {
        // Only a started (4) or resumed (6) view becomes paused (5); in any other state the posted
        // task does nothing. Exceptions are logged, not thrown.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (playState == 4 ||
                            playState == 6) {
                        if (null != mediaCallback) {
                            mediaCallback.onVideoPause();
                        }
                        overlayView.setVisibility(View.GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopTimer();
                    }
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    LogUtils.error(StringDecoder.decrypt(new byte[]{}, 180), msg);
                }
            }
        });
    }

    @Override
    public void reset() {
        lastPosition = 0;
        stopTimer();
        hideCover();
    }

    /**
     * Marks state 10, notifies the callback, reports a play with playType 1 using the fields
     * stored in reportParams, then reset moves the state to 11.
     */
    public void complete() {
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        reportParams.playType = 1;
        AdClickReporter.reportVideoPlay(reportParams.adItem, reportParams.requestId, reportParams.positionId,
                reportParams.materialId,
                1,
                reportParams.playTime, reportParams.totalTime, reportParams.scene, null, reportParams.extra);
        reset();
    }

    @Override
    public void resume() {
        // Only a paused (5) view moves to resumed (6) and restarts the clock.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (playState == 5) {
                        if (null != mediaCallback) {
                            mediaCallback.onVideoResume();
                        }
                        overlayView.setVisibility(View.GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startTimer();
                    }
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    LogUtils.error(StringDecryptor.decrypt(new byte[]{}, 52), msg);
                }
            }
        });
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean isIntercepted) {
        // A release is consumed (true) only when interception is off and the finger moved more
        // than 5 dp vertically since ACTION_DOWN: a 3 dp move returns false, and so does every
        // other action.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float dy = event.getY() - touchStartY;
                        float s = DensityUtils.dip2px(getContext(), 5.0f);
                        if (isIntercepted || Math.abs(dy) <= s) {
                            return false;
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void setNeedLooper(boolean isLooper) {

    }

    @Override
    public void setMediaCallback(AdConfig callback) {
        mediaCallback = callback;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getLastCurrentPosition() {
        // lastPosition is a long, so it is narrowed to int.
        return (int) lastPosition;
    }

    @Override
    public int getDuration() {
        if (adModel != null && adModel.getAdInfo() != null) {
            durationSeconds = adModel.getAdInfo().getVideoDuration();
        }
        return durationSeconds * 1000;
    }

    /**
     * True only in the started (4) and resumed (6) states.
     */
    public boolean isPlaying() {
        return playState == 4 ||
                playState == 6;
    }

    public void start() {
        // Unlike resume, this sets state 4 from any state.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    overlayView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startTimer();
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    LogUtils.error(StringDecoder.decrypt(new byte[]{}, 242), msg);
                }
            }
        });
    }

    // Simulated playback clock: advances one second per tick and completes at durationMillis.
    public void startTimer() {
        // Keeps a running clock from getting a second executor.
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs at once and then every 1000 ms on the executor thread. Callbacks run
        // on the main thread. With durationMillis 15000, progress is reported at 0, 1000, …,
        // 14000, and the next tick completes. currentPosition grows only when mediaCallback is
        // set, so without a callback the clock never reaches completion.
        timer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A tick that runs after the executor has stopped calls reset, then still goes on
                // to the position check below.
                if (timer == null || timer.isShutdown()) {
                    reset();
                }
                if (currentPosition < durationMillis) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(currentPosition, getDuration());
                                currentPosition += 1000;
                            }
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            complete();
                            // Removes any other pending posts of this same runnable from the main
                            // queue.
                            mainHandler.removeCallbacks(this);
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopTimer() {
        try {
            if (timer != null) {
                // shutdownNow cancels the repeating task, and clearing the field lets a later
                // startTimer build a new executor.
                timer.shutdownNow();
                timer = null;
            }
        } catch (Exception ignored) {
        }
    }

    private void hideCover() {
        try {
            // The state changes at once on the calling thread, while the view updates are posted
            // to the main thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    overlayView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtils.error(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // resume acts only from the paused state, so the initial true value has no effect before
        // playback starts.
        if (hasWindowFocus) {
            if (shouldResume) {
                resume();
            }
        } else {
            shouldResume = isPlaying();
            pause();
        }
    }
}
