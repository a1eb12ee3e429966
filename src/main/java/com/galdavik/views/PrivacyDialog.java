/*
 * Non-cancelable dialog whose style and layout are found by name through ResourceIds. The theme is
 * set on the context before setContentView so the inflated layout uses it.
 */
package com.galdavik.views;

import android.app.Dialog;
import android.content.Context;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.bgmusic.ResourceIds;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        int styleId = ResourceIds.getStyleId(getContext(), StringDecoder.decryptString(new byte[]{}, 86));
        getContext().setTheme(styleId);
        setContentView(ResourceIds.getLayoutId(getContext(), StringDecryptor.decryptString(new byte[]{}, 141)));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
