package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of click area 1 of an ad (see NativeManager.getArea). */
public interface S1View {
}
