package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 7: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 7 for it. */
public interface S7View {
}
