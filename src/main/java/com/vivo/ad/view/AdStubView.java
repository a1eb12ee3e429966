package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

/** An empty, invisible place holder in an ad's layout. */
public class AdStubView extends View {
    public AdStubView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
