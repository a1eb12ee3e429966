package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of click area 9 of an ad (see NativeManager.getArea). */
public interface S9View {
}
