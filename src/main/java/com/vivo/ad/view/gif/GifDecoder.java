/*
 * Walks a GIF byte stream to collect its header fields, global color table and per-frame
 * descriptors without decompressing pixel data. setData must be called first: it resets all state
 * and wraps the bytes in a little-endian ByteBuffer. parse then reads the header and loops over
 * blocks until the trailer or an error. The read helpers turn failures into header.status (1 for
 * malformed or truncated input, 2 for null data), and the loops stop once hasError sees a non-zero
 * status. Each frame records the buffer position where its image data starts, and that data is
 * then skipped.
 */
package com.vivo.ad.view.gif;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import app.crypto.StringDecoder;

/**
 * Parses the header and the frame descriptors of a GIF file.
 */
public class GifDecoder {

    /**
     * Scratch buffer for the payload of the most recent data sub-block; 256 bytes is enough
     * because a sub-block length is a single unsigned byte, at most 255.
     */
    private final byte[] block;
    /**
     * Length byte of the last sub-block read by readBlock; zero marks the block terminator.
     */
    private int blockSize;
    private ByteBuffer buffer;
    /**
     * Result object filled during parse; it also carries the error status that the read helpers
     * set.
     */
    private GifHeader header;

    public GifDecoder() {
        this.block = new byte[256];
        this.blockSize = 0;
    }

    /**
     * Returns the next byte as 0–255; on underflow it records status 1 and returns 0, so callers
     * carry on with zeros until their next hasError check.
     */
    private int readByte() {
        int b = 0;
        try {
            b = this.buffer.get() & 0xff;
        } catch (Exception e) {
            this.header.status = 1;
        }
        return b;
    }

    /**
     * Reads an image descriptor: four little-endian shorts give position and size, then a packed
     * byte whose top bit flags a local palette, bit 6 interlacing and the low three bits the
     * palette size.
     */
    private void readFrame() {
        this.header.frame.left = readShort();
        this.header.frame.top = readShort();
        this.header.frame.width = readShort();
        this.header.frame.height = readShort();
        int packed = readByte();
        boolean hasLocalPalette = (packed & 0x80) != 0;
        // Local palette size is 2^(n+1) for the low three bits n: n = 7 gives 256 entries, n = 0
        // gives 2.
        int bitPixelInterlace = (int) Math.pow(2.0d, (double) ((packed & 7) + 1));
        this.header.frame.interlace = (packed & 0x40) != 0;
        if (hasLocalPalette) {
            this.header.frame.localColorTable = readColorTable(bitPixelInterlace);
        } else {
            this.header.frame.localColorTable = null;
        }
        // Stores where the image data begins so it can be found again later; the data itself is
        // skipped rather than decoded here.
        this.header.frame.bufferPosition = this.buffer.position();
        skipImageData();
        // A frame is counted and added only if skipping its data raised no error, so a truncated
        // last frame is dropped.
        if (!hasError()) {
            this.header.frameCount++;
            this.header.frames.add(this.header.frame);
        }
    }

    /**
     * Reads one length-prefixed sub-block into block and returns the number of bytes copied; if
     * the bulk get runs short, status becomes 1 and 0 is returned.
     */
    private int readBlock() {
        int i = 0;
        this.blockSize = readByte();
        if (this.blockSize > 0) {
            try {
                while (i < this.blockSize) {
                    int remaining = this.blockSize - i;
                    this.buffer.get(this.block, i, remaining);
                    i += remaining;
                }
            } catch (Exception e) {
                this.header.status = 1;
            }
        }
        return i;
    }

    /**
     * Dispatches on each block introducer until the trailer sets block to 1 or an error is
     * recorded; any other introducer byte is treated as malformed input.
     */
    private void readContents() {
        int block = 0;
        while (block == 0 && !hasError()) {
            // 33: extension introducer, 44: image descriptor, 59: trailer
            switch (readByte()) {
                case 33:
                    switch (readByte()) {
                        case 1:
                            skipBlocks();
                            break;
                        // A graphic control extension starts a new frame, so its timing and
                        // transparency apply to the image descriptor that follows.
                        case 249:
                            this.header.frame = new GifFrame();
                            readGraphicControl();
                            break;
                        case 254:
                            skipBlocks();
                            break;
                        // Application extension: the first 11 bytes of its first sub-block form
                        // the identifier. Only the name returned by StringDecoder.decode(..., 230)
                        // is parsed for a loop count; all others are skipped.
                        case 255:
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {
                                app = app + ((char) this.block[i]);
                            }
                            if (!app.equals(StringDecoder.decode(new byte[]{}, 230))) {
                                skipBlocks();
                                break;
                            } else {
                                readNetscapeExtension();
                                break;
                            }
                        default:
                            skipBlocks();
                            break;
                    }
                    break;
                case 44:
                    // A new frame is created only when none exists yet; otherwise the current
                    // frame object is filled in.
                    if (this.header.frame == null) {
                        this.header.frame = new GifFrame();
                    }
                    readFrame();
                    break;
                case 59:
                    block = 1;
                    break;
                default:
                    this.header.status = 1;
                    break;
            }
        }
    }

    /**
     * Reads the body of a graphic control extension in order: an ignored size byte, a packed byte,
     * the delay, the transparent index and a terminator byte.
     */
    private void readGraphicControl() {
        int packed;
        readByte();
        packed = readByte();
        // Bits 2–4 of the packed byte hold the disposal method; 0 is replaced by 1.
        this.header.frame.disposal = (packed & 28) >> 2;
        if (this.header.frame.disposal == 0) {
            this.header.frame.disposal = 1;
        }
        this.header.frame.transparency = (packed & 1) != 0;
        int delayInHundredthsOfASecond = readShort();
        // Delays under 3 hundredths of a second become 10, and the result is stored in
        // milliseconds: a stored 2 becomes 10 * 10 = 100 ms, while 5 becomes 50 ms.
        if (delayInHundredthsOfASecond < 3) {
            delayInHundredthsOfASecond = 10;
        }
        this.header.frame.delay = delayInHundredthsOfASecond * 10;
        this.header.frame.transparentIndex = readByte();
        readByte();
    }

    /**
     * Reads the six-byte signature and compares its start with the string returned by
     * StringDecoder.decode(..., 111). On a match it reads the logical screen descriptor and, if
     * the flag is set, the global color table; otherwise status becomes 1.
     */
    private void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id = id + ((char) readByte());
        }
        if (id.startsWith(StringDecoder.decode(new byte[]{}, 111))) {
            readLogicalScreen();
            if (this.header.hasGlobalColorTable && !hasError()) {
                this.header.globalColorTable = readColorTable(this.header.globalColorTableSize);
                if (this.header.globalColorTable != null) {
                    // The background color is looked up in the 256-slot table, so an index beyond
                    // the declared size returns 0 from an unused slot instead of throwing.
                    this.header.bgColor = this.header.globalColorTable[this.header.bgColorIndex];
                }
                return;
            }
            return;
        }
        this.header.status = 1;
    }

    private void readLogicalScreen() {
        this.header.screenWidth = readShort();
        this.header.screenHeight = readShort();
        int packed = readByte();
        this.header.hasGlobalColorTable = (packed & 0x80) != 0;
        // Global table size is 2 << n, the same 2^(n+1) rule as for local palettes: n = 3 gives 16
        // colors.
        this.header.globalColorTableSize = 2 << (packed & 7);
        this.header.bgColorIndex = readByte();
        this.header.pixelAspect = readByte();
    }

    private void readNetscapeExtension() {
        do {
            readBlock();
            // Sub-block id 1 carries the loop count in bytes 1 and 2.
            if (this.block[0] == (byte) 1) {
                // loop count is stored little-endian
                this.header.loopCount = ((this.block[2] & 0xff) << 8) | (this.block[1] & 0xff);
            }
            // A zero-length sub-block ends the extension.
            if (this.blockSize <= 0) {
                return;
            }
        } while (!hasError());
    }

    /**
     * Reads two bytes in the buffer's little-endian order; on underflow status becomes 1 and 0 is
     * returned.
     */
    private int readShort() {
        int s = 0;
        try {
            s = this.buffer.getShort();
        } catch (Exception e) {
            this.header.status = 1;
        }
        return s;
    }

    /**
     * Clears all state so one decoder can be reused for another byte array; a fresh GifHeader
     * replaces the previous result.
     */
    private void reset() {
        this.buffer = null;
        Arrays.fill(this.block, (byte) 0);
        this.header = new GifHeader();
        this.blockSize = 0;
    }

    /**
     * Skips a chain of sub-blocks by jumping over each declared length, clamped to the buffer
     * limit. The loop ends at the zero terminator, or when readByte fails at the end and returns
     * 0.
     */
    private void skipBlocks() {
        int blockSize;
        do {
            blockSize = readByte();
            ((Buffer) this.buffer).position(Math.min(this.buffer.position() + blockSize, this.buffer.limit()));
        } while (blockSize > 0);
    }

    /**
     * Skips the LZW minimum code size byte, then the compressed data sub-blocks.
     */
    private void skipImageData() {
        readByte();
        skipBlocks();
    }

    /**
     * Must precede parse. Null data sets status 2, so parse returns the empty header at once.
     * Returns this for chaining.
     */
    public GifDecoder setData(byte[] data) {
        reset();
        if (data != null) {
            this.buffer = ByteBuffer.wrap(data);
            ((Buffer) this.buffer).rewind();
            // GIF stores multi-byte values little-endian, and readShort relies on this order.
            this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            this.buffer = null;
            this.header.status = 2;
        }
        return this;
    }

    public GifHeader parse() {
        if (this.buffer == null) {
            return this.header;
        }
        if (hasError()) {
            return this.header;
        }
        // The header must parse cleanly before the content blocks are read.
        readHeader();
        if (!hasError()) {
            readContents();
            if (this.header.frameCount < 0) {
                this.header.status = 1;
            }
        }
        return this.header;
    }

    /**
     * Reads ncolors RGB triples and packs each into an opaque ARGB int; for example, bytes 0x12
     * 0x34 0x56 become 0xFF123456. The table always has 256 slots so any 8-bit index stays in
     * range. On underflow status becomes 1 and null is returned.
     */
    private int[] readColorTable(int ncolors) {
        byte[] rgb = new byte[(ncolors * 3)];
        int[] tab = null;
        try {
            this.buffer.get(rgb);
            tab = new int[256];
            int i = 0;
            int j = 0;
            // each entry becomes an opaque ARGB color
            while (i < ncolors) {
                int r = rgb[j++] & 0xff;
                int g = rgb[j++] & 0xff;
                int b = rgb[j++] & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        } catch (BufferUnderflowException e) {
            this.header.status = 1;
        }
        return tab;
    }

    /**
     * Any non-zero status, whether truncation (1) or null data (2), counts as an error.
     */
    private boolean hasError() {
        return this.header.status != 0;
    }
}
