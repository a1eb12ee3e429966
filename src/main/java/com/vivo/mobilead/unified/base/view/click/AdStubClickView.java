/*
 * Marks an AdStubView as an S1View and adds no behaviour beyond the superclass.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.ad.view.AdStubView;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class AdStubClickView extends AdStubView implements S1View{
    private String firstTag = StringDecryptor.decryptString(new byte[]{}, 103);
    private String secondTag = StringDecoder.decode(new byte[]{-89},149);
    private String thirdTag = StringDecryptor.decryptString(new byte[]{}, 64);
    /**
     * Delegates straight to AdStubView with the same context.
     */
    public AdStubClickView(Context context) {
        super(context);
    }

}
