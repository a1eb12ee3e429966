/*
 * Provides a FrameLayout that can be used as an S14View. It only passes the context to FrameLayout
 * and holds three string fields set at construction, so all layout and touch behavior is
 * FrameLayout's own.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class FrameAdContainer extends FrameLayout implements S14View {
    private String titleTag = StringDecryptor.decryptString(new byte[]{}, 221);
    private String clickTag = StringDecoder.decodeString(new byte[]{92}, 111);
    private String jumpTag = StringDecoder.decodeString(new byte[]{-102}, 174);

    /**
     * The context is passed unchanged to the single-argument FrameLayout constructor, so no XML
     * attributes or default style are applied.
     */
    public FrameAdContainer(@NonNull Context context) {
        super(context);
    }
}
