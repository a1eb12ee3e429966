/*
 * Provides a BaseAdView that can be used as an S8View. It only passes the context to BaseAdView
 * and adds no click or touch handling, so all behavior comes from the superclass.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ad.view.BaseAdView;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PlainAdView extends BaseAdView implements S8View {
    private String titleTag = StringDecryptor.decryptString(new byte[]{}, 22);
    private String clickTag = StringDecoder.decodeString(new byte[]{12}, 63);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 177);

    public PlainAdView(Context context) {
        super(context);
    }
}
