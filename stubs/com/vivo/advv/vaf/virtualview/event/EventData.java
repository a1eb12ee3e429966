/* Stand-in for the VirtualView template engine's event: which virtual view was hit, in which container, and where. */
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class EventData {
    public ViewBase mVB;
    public IContainer mContainer;
    public View mView;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public EventData(ViewBase vb, IContainer container, View view) {
        this.mVB = vb;
        this.mContainer = container;
        this.mView = view;
    }
}
