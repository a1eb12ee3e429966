package ad.sdk.adapter.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.data.AdConfig2;

/**
 * A loaded native ad as the app's views show it: its texts, images and media view, the request
 * it answers, and the listeners through which its views are registered with the ad SDK and its
 * video and download states are told.
 */
public abstract class AdClickType {

    /** Registers the views of a shown ad with the SDK's ad (its clicks and show). */
    public interface NativeExpressListener {
        void registerAd(NativeAdHolder holder, List<View> clickList, FrameLayout.LayoutParams lp);
    }

    /** Registers a container of the shown ad. */
    public interface RegisterListener {
        void registerAd(ViewGroup container, List<View> clickList, ViewGroup.LayoutParams lp);
    }

    /** Told the video states of the ad's media view. */
    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoError(int code, String message);
    }

    /** Told the download states of the ad's app. */
    public interface DownloadListener2 {
        void downloadActive(int percent);

        void downloadFailed(int percent, String fileName);

        void downloadFinished();

        void appInstalled();
    }

    /** The app-info entries of an app ad (its permissions, privacy policy and introduction). */
    public static final class AppInfo {
        public enum Entry {
            PERMISSION, PRIVACY, INTRODUCE
        }

        private AppInfo() {
        }
    }

    protected final Context context;
    protected AdConfig2 mADParam;
    protected Object data;
    protected View mediaView;
    protected String mTitle;
    protected String mDesc;
    protected String mButtonText;
    protected String mIconUrl;
    protected Bitmap mLogoBitmap;
    protected Bitmap mBigBitmap;
    protected final List<String> mImageList = new ArrayList<>();
    protected String renderType = "";
    protected RegisterListener mRegisterListener;
    protected NativeExpressListener mRegisterViewListener;
    protected MediaListener mMediaListener;
    protected DownloadListener2 mDownloadListener;

    public AdClickType(Context context, AdConfig2 adParam) {
        this.context = context;
        this.mADParam = adParam;
    }

    public abstract String getButtonText();

    public abstract String getDesc();

    public abstract View getMediaView();

    public abstract String getTitle();

    public AdConfig2 getADParam() {
        return mADParam;
    }

    public String getRenderType() {
        return renderType;
    }

    /** The name of the ad's source shown beside it. */
    public String getAdSource() {
        return mADParam == null ? "" : mADParam.getPlatformName();
    }

    /** The name, maker and version of the advertised app, as the request names them. */
    public String getAdName() {
        return mADParam == null ? "" : mADParam.getParam(AdConfig2.KEY_APP_NAME);
    }

    public String getAdCompany() {
        return mADParam == null ? "" : mADParam.getParam(AdConfig2.KEY_APP_COMPANY);
    }

    public String getAdVersion() {
        return mADParam == null ? "" : mADParam.getParam(AdConfig2.KEY_APP_VERSION);
    }

    /** A tap on an app-info entry opens the page the request names for it. */
    public void onViewClick(AppInfo.Entry entry, View view) {
        String url = mADParam == null ? "" : mADParam.getParam(entry.name().toLowerCase(java.util.Locale.ROOT) + "Url");
        if (url.isEmpty()) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public Bitmap getBigBitmap() {
        return mBigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        mBigBitmap = bitmap;
    }

    public void setMediaListener(MediaListener listener) {
        mMediaListener = listener;
    }

    public void setDownloadListener(DownloadListener2 listener) {
        mDownloadListener = listener;
    }

    /** Registers the shown ad's views with the SDK's ad through the listener set by its loader. */
    public void registerView(NativeAdHolder holder, List<View> clickList, FrameLayout.LayoutParams lp) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(holder, clickList, lp);
        }
    }

    public void registerView(ViewGroup container, List<View> clickList, ViewGroup.LayoutParams lp) {
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(container, clickList, lp);
        }
    }

    /** Drops what the ad holds once its view is closed. */
    public void destory() {
        mBigBitmap = null;
        mLogoBitmap = null;
        mediaView = null;
        data = null;
        mMediaListener = null;
        mDownloadListener = null;
    }
}
