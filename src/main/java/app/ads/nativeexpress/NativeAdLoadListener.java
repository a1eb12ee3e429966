/*
 * Receives the ad SDK's load result for one ad request and turns the first returned response into
 * a NativeAdInfo, which it hands to the config and stores in the manager. It fills the info's
 * logo, icon, title, description and button text. It then picks a render type from the response's
 * material mode and image count. For video material it builds a video view whose playback events
 * are forwarded to the info's media listener. Before delivering the info, it installs a close
 * callback on the config and a register callback on the info; both hold this listener so they can
 * reach the manager and config later. Empty results, SDK errors, shows, clicks and closes are
 * relayed to the config or the manager.
 */
package app.ads.nativeexpress;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.data.AdConfig2;
import ad.data.AdManager;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.sdk.util.thread.AppLog2;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.image.loader.ImageLoader;

public class NativeAdLoadListener implements NativeAdListener {
    /**
     * The manager that issued the load; built infos go into its mNativeBeans map, and its closeMsg
     * runs when the SDK closes the ad.
     */
    public final NativeAdManager2 manager;
    /**
     * The request this listener serves; its message id keys every map entry written here.
     */
    public final AdConfig2 config;

    public NativeAdLoadListener(NativeAdManager2 nativeAdManager, AdConfig2 adConfig) {
        manager = nativeAdManager;
        config = adConfig;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // onLoaded runs before the list is checked, so it fires even when the SDK returns no ads
        // and the failure path follows.
        config.onLoaded();
        if (list != null && list.size() > 0) {
            // Only the first response is used; any further responses in the list are ignored.
            final NativeResponse nativeResponse = list.get(0);
            final NativeAdInfo info = new NativeAdInfo(AdManager.instance().getApplication(), config);

            // The ad-mark logo is fetched asynchronously, so the bitmap may reach the info after
            // setNativeAdInfo has already delivered it; a failed fetch only logs.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {

                ImageLoader.getDefault().load2(AdManager.instance().getApplication(), nativeResponse.getAdMarkUrl(), new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        info.setLogoBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        Log.e(StringDecryptor.decryptString(new byte[]{}, 201),
                                StringDecoder.decode(new byte[]{}, 204));
                    }
                });

            }

            String iconUrl = nativeResponse.getIconUrl();
            // A null icon URL leaves the info's icon unset rather than storing null.
            if (iconUrl != null) {
                info.setIconUrl(iconUrl);
            }
            info.setData(nativeResponse);
            info.setTitle(nativeResponse.getTitle());
            info.setDesc(nativeResponse.getDesc());
            int appStatus = nativeResponse.getAPPStatus();
            // Button text follows the app status the response reports: 0 and 1 each get their own
            // label, and every other value shares a third.
            switch (appStatus) {
                case 0:
                    info.setButtonText(StringDecryptor.decryptString(new byte[]{}, 68));
                    break;
                case 1:
                    info.setButtonText(StringDecoder.decode(new byte[]{}, 123));
                    break;
                default:
                    info.setButtonText(StringDecoder.decode(new byte[]{}, 29));
                    break;

            }

            // Both callbacks are in place before setNativeAdInfo delivers the info, so a caller
            // that registers or closes the ad straight away already finds them.
            config.setCloseCallback(new NativeAdCloseCallback(this));
            info.setRegisterViewListener(new NativeAdRegisterCallback(this, info));
            int materialMode = nativeResponse.getMaterialMode();
            // Modes 1 and 4 have their own branches; every other mode falls to default, which
            // accepts image ads and, for one ad type, also ads with no images.
            switch (materialMode) {
                default:
                    // For the ad type matched here a preset render type is stored first; a usable
                    // image list below overrides it.
                    if (TextUtils.equals(config.getAdType(), StringDecryptor.decryptString(new byte[]{}, 22)))
                        info.setRenderType(StringDecryptor.decryptString(new byte[]{}, 211));
                    // The first entry must also be non-null; then, for example, two URLs give the
                    // multi-image render type and one URL gives the single-image type.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            info.setRenderType(StringDecryptor.decryptString(new byte[]{}, 176));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            info.setRenderType(StringDecryptor.decryptString(new byte[]{}, 86));
                        }
                        info.addImages(nativeResponse.getImgUrl());
                    } else {
                        // Without usable images the load fails, unless the ad type equals this
                        // value; in that case the info is still delivered with no images.
                        if (!TextUtils.equals(config.getAdType(), StringDecoder.decode(new byte[]{}, 182))) {
                            AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 100),
                                    StringDecryptor.decryptString(new byte[]{}, 195));
                            config.notifyFailed(StringDecoder.decode(new byte[]{}, 90),
                                    StringDecoder.decode(new byte[]{}, 114), "", "");
                            // Returning here skips both setNativeAdInfo and the put into
                            // mNativeBeans, so nothing is stored for this message id.
                            return;
                        }
                    }
                    AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 192),
                            StringDecoder.decode(new byte[]{}, 59) + config.getMsgId());
                    config.setNativeAdInfo(info);


                    break;
                case 1:
                    // Mode 1 requires at least one image URL. Unlike the default branch, it
                    // reports through reportError rather than notifyFailed, and it stores nothing.
                    if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0) {
                        config.reportError(StringDecoder.decode(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 112));
                        return;
                    }
                    if (nativeResponse.getImgUrl().size() > 1) {
                        info.setRenderType(StringDecryptor.decryptString(new byte[]{}, 52));
                    } else if (nativeResponse.getImgUrl().size() == 1) {
                        info.setRenderType(StringDecryptor.decryptString(new byte[]{}, 185));
                    }
                    info.addImages(nativeResponse.getImgUrl());

                    AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 75),
                            StringDecryptor.decryptString(new byte[]{}, 107) + config.getMsgId());
                    config.setNativeAdInfo(info);
                    break;
                case 4:

                    // Video material may still carry images; they are added only when the list's
                    // first entry is non-null.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        info.addImages(nativeResponse.getImgUrl());
                    }

                    // The render type is set unconditionally for video;
                    // NativeAdManager2.registerView checks the render type to decide whether to
                    // pass a media view when registering.
                    info.setRenderType(StringDecryptor.decryptString(new byte[]{}, 31));
                    // The video view is built on the application context rather than an activity,
                    // and it is handed to the info through setMediaView2.
                    final NativeVideoView mediaView = new NativeVideoView(SdkBridge.getInstance().getApplication());
                    info.setMediaView2(mediaView);
                    //设置视频监听
                    mediaView.setMediaListener(new MediaListener() {

                        /**
                         *   视频缓存成功
                         **/
                        @Override
                        public void onVideoCached() {
                            AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 121),
                                    StringDecoder.decode(new byte[]{}, 139));
                        }


                        @Override
                        public void onVideoStart() {
                            AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 61),
                                    StringDecryptor.decryptString(new byte[]{}, 58));
                            // The info's media listener is optional, so every callback checks it
                            // for null. Start is forwarded as two events: load, then start of
                            // play.
                            if (info.getMediaListener() != null) {
                                info.getMediaListener().onVideoLoad();
                                info.getMediaListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 222),
                                    StringDecryptor.decryptString(new byte[]{}, 64));
                            if (info.getMediaListener() != null) {
                                info.getMediaListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 170),
                                    StringDecoder.decode(new byte[]{}, 56));
                            if (info.getMediaListener() != null) {
                                info.getMediaListener().onVideoAdPaused();
                            }
                        }


                        /**
                         * 视频播放完成
                         */
                        @Override
                        public void onVideoCompletion() {
                            AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 236),
                                    StringDecryptor.decryptString(new byte[]{}, 44));

                            if (info.getMediaListener() != null) {
                                info.getMediaListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            // The SDK's raw error code and message are both logged and forwarded
                            // unchanged to the info's listener.
                            AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 137),
                                    StringDecryptor.decryptString(new byte[]{}, 5) + vivoAdError.getCode() + StringDecryptor.decryptString(new byte[]{}, 31) + vivoAdError.getMsg());
                            if (info.getMediaListener() != null) {
                                info.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }


                    });


                    AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 11) + config.getMsgId());
                    config.setNativeAdInfo(info);

                    break;
            }
            // Every branch that reaches this point stores the info keyed by message id;
            // NativeAdCloseCallback removes it again on dismiss.
            manager.mNativeBeans.put(config.getMsgId(), info);

        } else {
            AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 165),
                    StringDecryptor.decryptString(new byte[]{}, 106));
            // A null or empty list fails the request, with empty strings in the last two argument
            // slots.
            config.notifyFailed(StringDecoder.decode(new byte[]{}, 124),
                    StringDecryptor.decryptString(new byte[]{}, 215), "", "");
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 89),
                StringDecryptor.decryptString(new byte[]{}, 206) + adError.getErrorCode() +
                        StringDecoder.decode(new byte[]{}, 81) +
                        adError.getErrorMsg());
        // The numeric error code becomes a string by concatenation with an empty string; the
        // second argument is left empty.
        config.notifyFailed(StringDecryptor.decryptString(new byte[]{}, 182), "",
                "" + adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 60),
                StringDecoder.decode(new byte[]{}, 115));
        // Clicks and shows are only reported through the config; no manager state changes.
        config.reportClick();
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 140),
                StringDecoder.decode(new byte[]{}, 133));
        config.reportShow();
    }

    @Override
    public void onAdClose() {
        // An SDK-initiated close only stops the manager's tracked video; unlike
        // NativeAdCloseCallback, it leaves the view and info maps untouched.
        manager.closeMsg(config);
    }
}
