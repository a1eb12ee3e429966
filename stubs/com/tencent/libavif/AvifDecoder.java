/* Stand-in for Tencent's libavif decoder (native, not served): it decodes nothing and reports the format unsupported. */
package com.tencent.libavif;

public final class AvifDecoder {

    /** nextImage's answer: the image could not be decoded. */
    public static final int AVIF_RESULT_NOT_IMPLEMENTED = 19;

    private AvifDecoder() {
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        return new AvifDecoder();
    }

    public int nextImage() {
        return AVIF_RESULT_NOT_IMPLEMENTED;
    }

    public String getDiag() {
        return "AVIF decoding is not supported";
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public AvifImage getScaledImage(int width, int height) {
        return new AvifImage();
    }

    public void reset() {
    }

    public void destroy() {
    }
}
