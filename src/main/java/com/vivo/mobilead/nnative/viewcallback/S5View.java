package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 5: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 5 for it. */
public interface S5View {
}
