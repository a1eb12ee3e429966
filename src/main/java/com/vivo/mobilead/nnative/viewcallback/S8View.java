package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 8: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 8 for it. */
public interface S8View {
}
