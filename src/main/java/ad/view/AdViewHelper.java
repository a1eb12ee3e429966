/*
 * Keeps static ad view state: a measured width and two signature strings used to filter types.
 * measureWidth waits for layout, converts the view's width through DensityUtil2, keeps it in
 * screenWidth and saves it through PrefsStore. isAllowedType hashes a type and matches it against
 * the two signatures.
 */
package ad.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ad.data.AdManager;
import app.ads.sdk.common.display.DensityUtil2;
import ad.sdk.util.thread.HashUtil;
import ad.sdk.util.thread.PrefsStore;
import app.crypto.StringDecryptor;

public class AdViewHelper {

    // Computes the width once the view has been laid out, then stores it
    public static void measureWidth(final View view){
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so removing the listener first makes
                // the measurement run once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = DensityUtil2.computeWidth(AdManager.instance().getTopActivity(), view.getWidth());
                screenWidth = width;


                PrefsStore.putInt2(StringDecryptor.decryptString(new byte[]{}, 70),
                        StringDecryptor.decryptString(new byte[]{}, 50), screenWidth);
            }
        });
    }


    public static boolean isAllowedType(String type){
        if (TextUtils.isEmpty(type)){
            return false;
        }
        // The digest is compared, not the raw type, so typeFirst and typeSecond must hold values
        // in HashUtil.digestHex's output format.
        String sign = HashUtil.digestHex(type);

        if (typeSecond.equals(sign) || typeFirst.equals(sign)){
            return true;
        }else{
            return false;
        }
    }


    public static String typeFirst = "";
    public static String typeSecond = "";


    /**
     * Used until a measureWidth callback overwrites it with the measured value.
     */
    public static int screenWidth = 320;


}
