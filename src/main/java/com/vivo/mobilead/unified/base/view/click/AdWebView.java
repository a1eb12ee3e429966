/*
 * Supplies a CommonWebView for ad content that can also be used wherever an S5View is expected. It
 * adds no behavior of its own: construction is passed straight to CommonWebView, and the only
 * extra state is three string fields set when an instance is created.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdWebView extends CommonWebView implements S5View {
    private String clickTag = StringDecoder.decodeString(new byte[]{-15}, 195);
    private String jumpTag = StringDecoder.decodeString(new byte[]{46}, 26);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 253);


    /**
     * needImp goes to the CommonWebView constructor unchanged, so its meaning is defined entirely
     * by that class.
     */
    public AdWebView(Context context, boolean needImp) {
        super(context, needImp);
    }
}
