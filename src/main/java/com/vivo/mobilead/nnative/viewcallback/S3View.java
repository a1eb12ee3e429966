package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of click area 3 of an ad (see NativeManager.getArea). */
public interface S3View {
}
