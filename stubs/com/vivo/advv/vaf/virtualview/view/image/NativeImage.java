/* Stand-in for the VirtualView template engine's native image node. */
package com.vivo.advv.vaf.virtualview.view.image;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeImage extends ImageBase {
    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
