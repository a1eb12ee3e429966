package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of click area 2 of an ad (see NativeManager.getArea). */
public interface S2View {
}
