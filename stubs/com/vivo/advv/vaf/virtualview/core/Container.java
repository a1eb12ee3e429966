/*
 * Stand-in for the VirtualView template engine's container (the ad SDK carries the engine as
 * com.vivo.advv): a rendered template is an empty frame holding its virtual view tree, with the
 * native views of the tree's nodes added to it.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class Container extends FrameLayout implements IContainer {
    private final ViewBase root;

    public Container(Context context, ViewBase root) {
        super(context);
        this.root = root;
        addNativeViews(root);
    }

    private void addNativeViews(ViewBase node) {
        View view = node.getNativeView();
        if (view != null && view.getParent() == null) {
            addView(view);
        }
        for (ViewBase child : node.mChildren) {
            addNativeViews(child);
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return root;
    }
}
