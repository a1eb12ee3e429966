/* Stand-in for the VirtualView template engine's text node, shown in a TextView. */
package com.vivo.advv.vaf.virtualview.view.text;

import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeText extends NativeViewBase {
    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    public String getText() {
        return ((TextView) __mNative).getText().toString();
    }

    public void setText(String text) {
        ((TextView) __mNative).setText(text);
    }

    /** Whether the text takes long clicks. */
    public boolean isClick2() {
        return __mNative.isLongClickable();
    }
}
