package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 14: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 14 for it. */
public interface S14View {
}
