/*
 * Carries a native ad's content and callbacks on top of AdClickType, which holds the fields, and
 * passes the context and config it is built with to that superclass. Setters fill in the title,
 * description, button text, media view, images, icon, raw data, render type and listeners, and the
 * getters return the stored values unchanged.
 */
package ad.sdk.adapter.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.data.AdConfig2;

public class NativeAdInfo extends AdClickType {

    public NativeAdInfo(Context context, AdConfig2 mADParam) {
        super(context, mADParam);
    }

    /**
     * Sets the field that getMediaView returns.
     */
    public void setMediaView2(View mediaView) {
        this.mediaView = mediaView;
    }

    public Object getData() {
        return data;
    }

    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
    }

    /**
     * Two separate listener slots exist: this one takes a RegisterListener and
     * setRegisterViewListener takes a NativeExpressListener.
     */
    public void setRegisterListener(AdClickType.RegisterListener registerListener) {
        this.mRegisterListener = registerListener;
    }

    @Override
    public String getButtonText() {
        return mButtonText;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the config field that the superclass constructor received.
     */
    public AdConfig2 onClose() {
        return mADParam;
    }

    public void setLogoBitmap(Bitmap mLogoBitmap) {
        this.mLogoBitmap = mLogoBitmap;
    }

    /**
     * Appends to the existing list, so repeated calls add up and duplicates are kept; a null
     * argument makes addAll throw a NullPointerException.
     */
    public void addImages(List<String> imgList) {
        this.mImageList.addAll(imgList);
    }

    public void setIconUrl(String icon) {
        this.mIconUrl = icon;
    }

    public void setRegisterViewListener(AdClickType.NativeExpressListener registerListener) {
        this.mRegisterViewListener = registerListener;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public AdClickType.MediaListener getMediaListener() {
        return mMediaListener;
    }

}
