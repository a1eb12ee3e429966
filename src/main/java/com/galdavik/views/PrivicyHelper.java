/*
 * Shows a privacy consent dialog once per app version and reports the result through two
 * callbacks. check compares the accepted flag and version code saved in SharedPrefs with the
 * running version, then either opens the dialog or calls the confirm listener at once. The dialog
 * text gets two clickable, colored 18dp links that open the user agreement and the privacy policy
 * through AdManager. Confirming saves the version and flag so later checks skip the dialog, while
 * cancelling saves nothing.
 */
package com.galdavik.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.bgmusic.DeviceUtils;
import app.bgmusic.ResourceIds;
import app.bgmusic.SharedPrefs;
import app.launch.AdManager;
import ad.sdk.util.thread.AppLog2;

public class PrivicyHelper {

    private Context act;
    /**
     * Preference keys for the accepted flag and for the version it was accepted under.
     */
    private static String SP_PRIVACY;
    private static String SP_VERSION_CODE;

    /**
     * Static, so these values are shared by all instances. The OK button writes
     * currentVersionCode, so check must run first for the right version to be saved.
     */
    private static boolean isCheckPrivacy;

    private static long currentVersionCode;
    private static long versionCode;


    public PrivicyHelper(Context context) {
        this.act = context;
    }

    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public void check() {
        currentVersionCode = DeviceUtils.getAppVersionCode(act);
        // On first run the defaults, 0 and false, force the dialog to show.
        versionCode = (long) SharedPrefs.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SharedPrefs.get(act, SP_PRIVACY, false);
        // Example: if consent was given under version 3 and the app now runs version 4, the dialog
        // shows again.
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            showPrivacy();
        } else {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        }
    }

    public PrivicyHelper setCancelClickListener(OnSweetClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }

    /**
     * Set both listeners before check, which may call the confirm listener synchronously.
     */
    public PrivicyHelper setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }

    public void showPrivacy() {
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 233), StringDecoder.decryptString(new byte[]{}, 33));
        showPrivacy(true);
    }

    public void showPrivacy(boolean isShowTime) {
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 192), StringDecoder.decryptString(new byte[]{}, 107));
        PrivacyDialog dialog = new PrivacyDialog(act);
        // Views are found by resource name at runtime, after PrivacyDialog has set its content
        // view.
        TextView tv_privacy_content = dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecoder.decryptString(new byte[]{}, 253)));
        TextView tv_cancel = dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 234)));
        TextView tv_privacy_ok = dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecoder.decryptString(new byte[]{}, 203)));
        dialog.show();
        String privacyStr = act.getResources().getString(ResourceIds.getStringId(act.getApplicationContext(), StringDecoder.decryptString(new byte[]{}, 188)));
        String userAgreementStr = act.getResources().getString(ResourceIds.getStringId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 198)));
        String privaceStr = act.getResources().getString(ResourceIds.getStringId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 107)));
        // The full text must contain both link strings. indexOf returns -1 when one is missing,
        // and setSpan rejects a negative start.
        int indexPrivacyStr = privacyStr.indexOf(userAgreementStr);
        int indexPrivaceStr = privacyStr.indexOf(privaceStr);
        SpannableString textsp = new SpannableString(privacyStr);
        textsp.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceIds.getColorId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 247)))), indexPrivacyStr, indexPrivacyStr + userAgreementStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textsp.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceIds.getColorId(act.getApplicationContext(), StringDecoder.decryptString(new byte[]{}, 173)))), indexPrivaceStr, indexPrivaceStr + privaceStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Size 18 with dip set to true means 18 density-independent pixels.
        textsp.setSpan(new AbsoluteSizeSpan(18, true), indexPrivacyStr, indexPrivacyStr + userAgreementStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textsp.setSpan(new AbsoluteSizeSpan(18, true), indexPrivaceStr, indexPrivaceStr + privaceStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        textsp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                AdManager.getInstance().openUserAgreement();

            }

            // Not calling super stops the ClickableSpan from recoloring the text, so the
            // ForegroundColorSpan color stays and only the underline is removed.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexPrivacyStr, indexPrivacyStr + userAgreementStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        textsp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                AdManager.getInstance().openPrivacyPolicy();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexPrivaceStr, indexPrivaceStr + privaceStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置TextView可点击
        tv_privacy_content.setHighlightColor(Color.TRANSPARENT);

        // Without LinkMovementMethod the ClickableSpans never receive taps, and the transparent
        // highlight set above hides the press color.
        tv_privacy_content.setMovementMethod(LinkMovementMethod.getInstance());

        //重新给TextView设置内容
        tv_privacy_content.setText(textsp);
        WindowManager wm = (WindowManager) act.getSystemService(StringDecoder.decryptString(new byte[]{}, 73));
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.80); // 宽度设置为屏幕的0.8
        // A negative y lifts the dialog above its centered position by 15% of the screen height,
        // for example 300 px on a 2000 px tall display.
        params.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(params);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
                // Nothing is saved here, so the next check shows the dialog again.
                dialog.dismiss();
            }
        });

        tv_privacy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                // These two writes make the next check with the same version code skip straight to
                // the confirm listener.
                SharedPrefs.put(act, SP_VERSION_CODE, currentVersionCode);
                SharedPrefs.put(act, SP_PRIVACY, true);
            }
        });
    }

    /**
     * Callback with no arguments, used for both the cancel and the confirm outcome.
     */
    public interface OnSweetClickListener {
        void onClick();
    }
}
