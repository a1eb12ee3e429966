/*
 * Shows a tip in a new TipDialog on each showTip2 call. It fills a title view and a link-capable
 * content view, sizes the window relative to the display, and wires the confirm button. The views
 * are found by resource names resolved at runtime. Listeners are stored first through chainable
 * setters, and the confirm listener is read only when the button is clicked, so setting it after
 * showTip2 still takes effect.
 */
package com.galdavik.views;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.bgmusic.ResourceIds;

public class TipHelper {

    private Context act;

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public TipHelper(Context context) {
        act = context;
    }

    public TipHelper setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        // Returns this instance so the setters can be chained before showTip2.
        return TipHelper.this;
    }

    public TipHelper setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return TipHelper.this;
    }

    public void showTip(String title, String content) {
    }

    public void showTip2(String title, String content) {

        TipDialog dialog = new TipDialog(act);
        // The views can be looked up before show because TipDialog's constructor has already
        // called setContentView.
        TextView mTitleText = dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 242)));
        TextView mContentText = dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 197)));
        TextView confirm = dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 241)));
        dialog.show();
        mTitleText.setText(title);

        mContentText.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod makes links in the content text respond to taps, and the transparent
        // highlight hides the tap highlight colour.
        mContentText.setMovementMethod(LinkMovementMethod.getInstance());
        mContentText.setText(content);



        Display display = ((WindowManager) act.getSystemService(StringDecoder.decode(new byte[]{}, 56))).getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        // For example, a 1080x1920 display gives a dialog width of 864 px and a y of -288, which
        // moves the dialog up from where its gravity places it.
        p.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8，根据实际情况调整
        p.y = -(int) (display.getHeight() * 0.15);  //向上偏移屏幕高度的0.15，根据实际情况调整

        dialog.getWindow().setAttributes(p);     //设置生效
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing confirm listener is allowed; the dialog is dismissed after the
                // callback either way.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
    }


    public interface OnSweetClickListener {
        void onClick();
    }

}
