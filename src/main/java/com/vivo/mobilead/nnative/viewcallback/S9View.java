package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 9: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 9 for it. */
public interface S9View {
}
