package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 2: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 2 for it. */
public interface S2View {
}
