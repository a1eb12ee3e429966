package com.vivo.mobilead.device.vendor;

import android.content.Context;

import com.vivo.mobilead.device.provider.IdProviderUtils;

/** The OAID on the SDK maker's own phones, which serve it from their id provider. */
public class VendorOaidReader {

    public static String getOaid(Context context) {
        return IdProviderUtils.getOaid(context);
    }
}
