package com.vivo.ad.view.gif;

/** One frame's descriptor in a GIF. */
public class GifFrame {
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean interlace;
    public boolean transparency;
    /** 1: leave, 2: restore background, 3: restore previous. */
    public int disposal;
    public int transparentIndex;
    /** Milliseconds the frame shows. */
    public int delay;
    public int bufferPosition;
    public int[] localColorTable;
}
