package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 15: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 15 for it. */
public interface S15View {
}
