package com.vivo.ad.view.gif;

import java.util.ArrayList;
import java.util.List;

/** What GifDecoder reads from a GIF's header and frame descriptors. status: 0 ok, 1 format error, 2 open error. */
public class GifHeader {
    public int status = 0;
    public int frameCount = 0;
    public GifFrame frame;
    public final List<GifFrame> frames = new ArrayList<>();
    public int[] globalColorTable;
    public boolean hasGlobalColorTable;
    public int globalColorTableSize;
    public int bgColorIndex;
    public int bgColor;
    public int pixelAspect;
    public int screenWidth;
    public int screenHeight;
    /** Times the animation repeats; 0 repeats forever. */
    public int loopCount = -1;
}
