package com.vivo.mobilead.unified.base.view.endcard;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.endcard.listener.ActionListener;

/** A panel shown over a reward video for its ad (T), reporting the user's choice to its listener. */
public interface EndCardHost<T> {
    void setAd(T ad);

    void setActionListener(ActionListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void show();
}
