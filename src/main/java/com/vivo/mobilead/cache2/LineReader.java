/*
 * Reads byte lines from an InputStream through a fixed-size buffer and decodes them with the
 * IoUtils charset, the only charset the constructor accepts. readLine scans for a newline and
 * strips a trailing carriage return. When a line spans refills, readLine gathers the pieces in a
 * growing byte stream. fillBuffer signals end of input by throwing EOFException, so a last line
 * without a newline is not returned. The source stream's monitor guards all buffer state.
 */
package com.vivo.mobilead.cache2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LineReader implements Closeable {

    private final InputStream source;
    private final Charset charset;
    private byte[] buffer;
    private int pos;
    private int limit;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {

        if (in == null || charset == null) {
            // A null stream or charset raises a NullPointerException.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 209));
        }
        if (!(charset.equals(IoUtils.charset))) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 203));
        }
        this.source = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    public boolean isEof() {
        // limit is set to -1 only right before a refill in readLine's spanning loop, so this is
        // true after input ended inside an unterminated line.
        return limit == -1;
    }

    public String readLine() throws IOException {

        synchronized (source) {
            if (buffer == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, 71));
            }
            if (pos >= limit) {
                fillBuffer();
            }
            for (int i = pos; i != limit; ++i) {
                if (buffer[i] == '\n') {
                    // Example: bytes "ab\r\n" at pos 0 hit the newline at i=3, and buffer[2] is
                    // '\r', so lineEnd is 2, the line is "ab" and pos becomes 4.
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            //缓冲区数据不够时
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                @Override
                public String toString() {
                    // Covers a carriage return that ended the previous chunk when the newline sits
                    // at the start of the next buffer, where nothing more is written.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                out.write(buffer, pos, limit - pos);
                limit = -1;
                fillBuffer();
                for (int i = pos; i != limit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    private void fillBuffer() throws IOException {
        int result = source.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }

    @Override
    public void close() throws IOException {
        synchronized (source) {
            if (buffer != null) {
                // Clearing buffer makes later readLine calls throw and a second close do nothing.
                buffer = null;
                source.close();
            }
        }
    }
}
