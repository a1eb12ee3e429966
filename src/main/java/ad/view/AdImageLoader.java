/*
 * Fetches the first image of a native ad bound to an AdConfig2 and records its pixel width and
 * height as strings in the ad parameters' extra map. Control first goes through AdManager to bind
 * the ad source. It then takes one of three paths: record the size of a big bitmap the ad already
 * holds, report a failure when nothing displayable exists, or load the first image URL
 * asynchronously through ImageLoader. A successfully loaded bitmap is stored on the native ad
 * itself, which later calls and callbacks check.
 */
package ad.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import ad.data.AdConfig2;
import ad.data.AdManager;
import ad.sdk.adapter.nativead.AdClickType;
import app.image.loader.ImageLoader;
import ad.sdk.util.thread.AppLog2;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdImageLoader {

    /**
     * Loads the first image of the bound ad, or records the size of an already loaded big bitmap.
     */
    public static void loadBigImage(final AdConfig2 adConfig) {

        if (adConfig == null) {
            return;
        }

        // A null result means no ad data is bound to this config, so an error is reported and
        // nothing is loaded.
        final AdClickType nativeAd = AdManager.instance().bindAdSource(adConfig);
        //广告数据为空则广告上报错误
        if (nativeAd == null) {
            adConfig.reportError(StringDecryptor.decryptString(new byte[]{}, 166), StringDecryptor.decryptString(new byte[]{}, 152),
                    "", "");
            return;
        }
        List<String> imageList = nativeAd.getImageList();
        // With no image URLs there is no network load. The size of an existing big bitmap is
        // recorded instead. Failing that, a failure is reported only when there is no icon URL, no
        // media view, and the render type differs from one given value; every other case returns
        // silently.
        if (imageList == null || imageList.size() <= 0) {
            if (nativeAd.getBigBitmap()!= null){

                final AdConfig2 adParam = nativeAd.getADParam();
                if (adParam != null) {
                    final HashMap<String, String> map = adParam.getExtraParams();
                    if (map != null) {
                        String widthString = String.valueOf(nativeAd.getBigBitmap().getWidth());
                        map.put(StringDecoder.decryptString(new byte[]{}, 249), widthString);

                        String heightString = String.valueOf(nativeAd.getBigBitmap().getHeight());
                        map.put(StringDecoder.decryptString(new byte[]{}, 121), heightString);


                    }
                }
            }else{

                if (TextUtils.isEmpty(nativeAd.getIconUrl()) && nativeAd.getMediaView() == null
                        && !TextUtils.equals(nativeAd.getRenderType(), StringDecoder.decryptString(new byte[]{}, 119))) {

                    adConfig.reportFailure(StringDecryptor.decryptString(new byte[]{}, 120), StringDecoder.decryptString(new byte[]{}, 89), "", "");
                    return;
                }
            }
            return;
        }
        // Only the first URL is loaded; any further entries in the list are ignored.
        final String imageUrl = imageList.get(0);
        ImageLoader.getDefault().loadImage(AdManager.instance().getApplication(), imageUrl, new ImageLoader.ImageCallback() {

            @Override
            public void onLoadFailed(String imageUrl, String error) {
                // The failure message joins fixed pieces around the image URL and the loader's
                // error text, so both appear in the report.
                adConfig.reportFailure(StringDecryptor.decryptString(new byte[]{}, 64), StringDecryptor.decryptString(new byte[]{}, 141) + imageUrl + StringDecoder.decryptString(new byte[]{}, 51) + error, "", "");

            }

            @Override
            public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                // Ignores a null bitmap and keeps the first big bitmap stored. If one was set
                // earlier, this result is dropped and its size is not recorded.
                if (bitmap == null || nativeAd.getBigBitmap() != null) {
                    return;
                }

                nativeAd.setBigBitmap(bitmap);


                // Size is recorded and logged only when the ad has a parameter object with a
                // non-null extra map. Without one, the bitmap is still stored but nothing is
                // written or logged. For example, a 720x360 bitmap puts "720" and "360" into the
                // map.
                final AdConfig2 adParam = nativeAd.getADParam();
                if (adParam != null) {
                    final HashMap<String, String> map = adParam.getExtraParams();
                    if (map != null) {
                        String widthString = String.valueOf(bitmap.getWidth());
                        map.put(StringDecryptor.decryptString(new byte[]{}, 142), widthString);

                        String heightString = String.valueOf(bitmap.getHeight());
                        map.put(StringDecryptor.decryptString(new byte[]{}, 133), heightString);


                        //广告大图加载成功打印log
                        String part = StringDecoder.decryptString(new byte[]{}, 79) + adConfig.getPositionName() + StringDecryptor.decryptString(new byte[]{}, 203) + adConfig.getPlatformName();
                        AppLog2.logMessage(StringDecoder.decryptString(new byte[]{}, 144), part);

                        //广告大图加载成功打印log
                        String log = StringDecryptor.decryptString(new byte[]{}, 223) + bitmap.getWidth() + StringDecoder.decryptString(new byte[]{}, 75) + bitmap.getHeight();
                        AppLog2.logMessage(StringDecoder.decryptString(new byte[]{}, 68), log);
                    }
                }
            }
        });
    }

}
