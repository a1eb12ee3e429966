/*
 * A FrameLayout base for native ad views, built around one ad info whose config decides whether
 * the view is usable. The constructor calls the subclass's initViews only when that config exists,
 * and subclasses supply all rendering. onAttachToHost renders the title when the view has no
 * parent yet, and otherwise logs and reports an event. Closing runs cleanup with the close type,
 * which tears down the animator and child views, notifies the close listener, dismisses or reports
 * and releases the config, destroys the ad info and nulls these references. onClick asks the proxy
 * singleton, after 500 ms, to close the ad by its config id.
 */
package ad.nativeview.callback;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;
import ad.data.NativeAdProxy;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import app.message.dispatch.DensityUtils2.AdViewRemover;

public abstract class BaseNativeAdView extends FrameLayout implements AdCallback {
    /**
     * Set through onEvent; cleanup calls it on close and then clears it.
     */
    public CloseListener closeListener;
    public NativeAdInfo nativeAdInfo;
    /**
     * A null adConfig means nothing is loaded: onAttachToHost returns early and
     * shouldRenderImmediately is false, and close cleanup sets it back to null.
     */
    public AdConfig2 adConfig;

    public boolean ready;
    public List<NativeAdInfo> adInfos;
    public List<AdConfig2> adConfigs;
    /**
     * Tracked child views; cleanup clears the list after removing the children.
     */
    public List<View> views = new ArrayList<>();
    /**
     * Cancelled and dropped on every cleanup, whatever the clean type.
     */
    public Animator animator;
    public NativeAdHolder.Builder builder;
    public Bitmap bitmap;

    public BaseNativeAdView(@NonNull Context context, NativeAdInfo nativeAdInfo) {
        this(context, null, nativeAdInfo);
    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdInfo nativeAdInfo) {
        this(context, attrs, 0, nativeAdInfo);
    }

    /**
     * initViews is called from this constructor, so fields that a subclass sets in its own
     * declarations or constructor are not yet assigned when it runs.
     */
    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdInfo nativeAdInfo) {
        super(context, attrs, defStyleAttr);
        this.nativeAdInfo = nativeAdInfo;
        // Both the info and its config must be non-null for adConfig to be set and initViews to
        // run; otherwise the view stays empty and never renders.
        if (nativeAdInfo != null) {
            if (nativeAdInfo.getADParam() != null) {
                this.nativeAdInfo = nativeAdInfo;
                adConfig = nativeAdInfo.getADParam();
                initViews();
            }
        }
    }

    @Override
    public void onEvent(CloseListener closeListener) {
        this.closeListener = closeListener;
    }


    @Override
    public void onAttachToHost(AdListener listener) {
        if (adConfig == null) {
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 250));
            return;
        }
        // Rendering starts only for a view not yet placed in a parent; a view already in a
        // hierarchy is logged and reported instead of being rendered again.
        if (getParent() == null) {
            renderTitle(listener);
        } else {
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 32) + this);
            adConfig.reportEvent(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 199), "", "");
        }
    }

    /** A view made for a loaded ad starts rendering it at once. */
    public boolean shouldRenderImmediately() {
        // Goes back to false once a close cleanup has nulled adConfig.
        return adConfig != null;
    }

    public abstract void renderAd(AdListener listener);

    public abstract void renderTitle(AdListener listener);

    public abstract void renderItem(AdListener listener, String content);

    @Override
    public void onClose() {
        cleanup(CLEAN_TYPE_CLOSE);
    }

    public abstract void setLogo(Bitmap bitmap);

    @Override
    public void onClick() {
        // adConfig is read when the delayed task runs, not when it is posted, so a close cleanup
        // within those 500 ms makes the task do nothing; any failure is caught and logged.
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adConfig != null)
                        NativeAdProxy.getInstance().closeNativeAdById(adConfig.getId());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 248), StringDecryptor.decode(new byte[]{}, 17) + throwable);
                }
            }
        }, 500L);
    }

    public abstract void setMediaView(View view);

    public abstract boolean isReady();

    public abstract String getRenderType();

    public abstract void bindHolder(NativeAdHolder nativeAdHolder);

    public abstract void initViews();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Any other value given to cleanup only cancels the animator, removes views and drops the
     * bitmap.
     */
    static final int CLEAN_TYPE_CLOSE = 0x000001;

    // Drops views and bitmap; on close also notifies, reports and releases the ad.
    public void cleanup(int cleanType) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            AppLog2.logThrowable(StringDecryptor.decode(new byte[]{}, 165), StringDecryptor.decode(new byte[]{}, 25), e);
        }
        try {
            removeAllViews();
            AdViewRemover.remove(this);
            views.clear();
        } catch (Exception e) {
            AppLog2.logThrowable(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decode(new byte[]{}, 72), e);
        }
        // Only the reference is dropped, and only for a bitmap that has not been recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (cleanType == CLEAN_TYPE_CLOSE) {
            try {
                // The listener is notified before the config is dismissed and released.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adConfig != null) {
                    // An id of -1 skips dismiss and reports the close, show and click events with
                    // the request id instead; release runs in both branches.
                    if (adConfig.getId() != -1) {
                        adConfig.dismiss();
                    } else {
                        AdConfig2.report(adConfig.getParam(StringDecoder.decode(new byte[]{}, 239)), AdConfig2.AdConstants.CLOSE, adConfig.getRequestId());
                        AdConfig2.report(adConfig.getParam(StringDecryptor.decode(new byte[]{}, 233)), AdConfig2.AdConstants.SHOW, adConfig.getRequestId());
                        AdConfig2.report(adConfig.getParam(StringDecoder.decode(new byte[]{}, 213)), AdConfig2.AdConstants.CLICK, adConfig.getRequestId());
                    }
                    adConfig.release();
                }
            } catch (Exception e) {
                AppLog2.logThrowable(StringDecryptor.decode(new byte[]{}, 70), StringDecryptor.decode(new byte[]{}, 28), e);
            }
            try {
                // Because these references are nulled, a second close cleanup still removes views
                // but skips notifying, reporting, releasing and destroying.
                if (nativeAdInfo != null) {
                    nativeAdInfo.destory();
                    nativeAdInfo = null;
                }
                closeListener = null;
                builder = null;
                adConfig = null;
            } catch (Exception e) {
                AppLog2.logThrowable(StringDecryptor.decode(new byte[]{}, 157), StringDecryptor.decode(new byte[]{}, 14), e);
            }
        }
    }
}
