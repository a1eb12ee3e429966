package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of click area 5 of an ad (see NativeManager.getArea). */
public interface S5View {
}
