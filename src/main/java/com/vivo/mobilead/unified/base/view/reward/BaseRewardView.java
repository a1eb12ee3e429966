/*
 * Only an abstract contract: the FrameLayout subclass holds no fields of its own, so all behavior,
 * from binding the ad and its listeners to the lifecycle calls, lives in the concrete screens.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** A reward video ad's screen, as the activity that shows it drives it. */
public abstract class BaseRewardView extends FrameLayout {

    public BaseRewardView(Context context) {
        super(context);
    }

    /**
     * Every argument goes to the subclass unchecked, so each subclass decides what a null ad item
     * or a width of zero means.
     */
    public abstract void bindData(AdItem2 adItem, BackUrlInfo backUrlInfo, String sourceAppend, int sourceType, int width, boolean muted);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setMute(boolean muted);

    public abstract void onStart();

    public abstract void pause();

    public abstract void resume();

    public abstract void onBackPressed();

    public abstract void destroy();
}
