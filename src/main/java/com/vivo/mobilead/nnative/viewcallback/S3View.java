package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 3: {@link com.vivo.mobilead.nnative.NativeManager#getArea} reports 3 for it. */
public interface S3View {
}
