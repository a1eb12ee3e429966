/*
 * Builds a non-cancelable dialog whose theme and content layout are resolved by name at runtime
 * through ResourceIds.
 */
package com.galdavik.views;

import android.app.Dialog;
import android.content.Context;

import app.crypto.StringDecryptor;
import app.bgmusic.ResourceIds;

public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
        int styleID = ResourceIds.getStyleId(getContext(), StringDecryptor.decryptString(new byte[]{}, 237));
        // The theme is applied to the dialog's context before setContentView, so the inflated
        // layout is styled by it.
        getContext().setTheme(styleID);

        int layoutID = ResourceIds.getLayoutId(getContext(), StringDecryptor.decryptString(new byte[]{}, 12));

        setContentView(layoutID);

        setCancelable(false);

        setCanceledOnTouchOutside(false);
    }

}
