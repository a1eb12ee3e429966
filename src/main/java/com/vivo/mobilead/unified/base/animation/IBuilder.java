package com.vivo.mobilead.unified.base.animation;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Makes a template's virtual view of one kind. */
public interface IBuilder {
    ViewBase build(VafContext context, ViewCache viewCache);
}
