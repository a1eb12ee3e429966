/*
 * Shows a blocking crash notice. When the BaseView is created, onCreate reads a message from the
 * params map and opens a single-button CrashTipDialog, whose only button kills the current
 * process. Back presses are consumed twice: the view returns true, and the dialog's override does
 * nothing. Pressing the button is therefore the only way out of the screen.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseView;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class FallbackDialog extends BaseView {
    public FallbackDialog(Activity pActivity, Map<String, String> pMap) {
        super(pActivity, pMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decode(new byte[]{}, 139), StringDecryptor.decryptString(new byte[]{}, 178));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The key may be missing, giving null; CrashTipDialog then substitutes a default message.
        String crashMsg = params.get(StringDecoder.decode(new byte[]{}, 136));
        CrashTipDialog dialog = new CrashTipDialog(activity, crashMsg);
        dialog.show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 214), StringDecryptor.decryptString(new byte[]{}, 76));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getScreenOrientation() {
        return 1;
    }


    public static class CrashTipDialog extends BaseTipDialog {

        public String message;

        public CrashTipDialog(Context pContext, String pMsg) {
            super(pContext);
            // message is only assigned after the super constructor has run initContent, so the
            // view text is filled here rather than in initContent.
            message = pMsg;
            initView();
        }

        @Override
        public void initContent() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Uses the single-button style; initView wires the right button as that one button.
            TipDialogLayout contentLayout = new TipDialogLayout(hostContext, TipDialogLayout.Style.SINGLE_BUTTON);
            setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
            this.contentLayout = contentLayout;
        }

        public void initView() {
            setTitleText(StringDecoder.decode(new byte[]{}, 36));
            // A null or empty message falls back to a fixed default text.
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder.decode(new byte[]{}, 28);
            }
            setMessage(message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Converts 16 dp into pixels for the current density; at density 2.0 this gives 32
                // px. Only the left side is padded and the other sides are set to 0.
                int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, hostContext.getResources().getDisplayMetrics());
                ((TextView) contentView).setPadding(paddingLeft, 0, 0, 0);
            }
            setRightButtonText(StringDecoder.decode(new byte[]{}, 132)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The process ends here, so the dialog is not dismissed first.
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void onBackPressed() {
            // The back key does not close this dialog.
        }
    }
}
