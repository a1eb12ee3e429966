package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 1: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 1 for it. */
public interface S1View {
}
