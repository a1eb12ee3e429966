/* Stand-in for VasDolly's ChannelReader (not served): reads the channel that VasDolly writes into an APK, from the
 * APK Signature Scheme v2 block (entry id 0x881155ff) or, for v1, from the ZIP comment (channel, its length as a
 * little-endian short, then the magic "ltlovezh"). */
package com.leon.channel.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {

    private static final int V2_CHANNEL_ID = 0x881155ff;
    private static final byte[] V1_MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private ChannelReader() {
    }

    public static String getChannelByV1(File apk) {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(raf);
            if (eocd < 0) {
                return null;
            }
            byte[] comment = readComment(raf, eocd);
            int n = comment.length;
            if (n < V1_MAGIC.length + 2) {
                return null;
            }
            for (int i = 0; i < V1_MAGIC.length; i++) {
                if (comment[n - V1_MAGIC.length + i] != V1_MAGIC[i]) {
                    return null;
                }
            }
            int lenPos = n - V1_MAGIC.length - 2;
            int len = (comment[lenPos] & 0xFF) | ((comment[lenPos + 1] & 0xFF) << 8);
            if (len > lenPos) {
                return null;
            }
            return new String(comment, lenPos - len, len, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getChannelByV2(File apk) {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(raf);
            if (eocd < 0) {
                return null;
            }
            ByteBuffer eocdBuf = read(raf, eocd, 22);
            long cdOffset = eocdBuf.getInt(16) & 0xFFFFFFFFL;
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            if (footer.getLong(8) != SIG_BLOCK_MAGIC_LO || footer.getLong(16) != SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long start = cdOffset - blockSize - 8;
            if (blockSize < 24 || start < 0) {
                return null;
            }
            ByteBuffer pairs = read(raf, start + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLen = pairs.getLong();
                int id = pairs.getInt();
                int valueLen = (int) pairLen - 4;
                if (valueLen < 0 || valueLen > pairs.remaining()) {
                    return null;
                }
                if (id == V2_CHANNEL_ID) {
                    byte[] value = new byte[valueLen];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLen);
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    private static long findEocd(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        long min = Math.max(0, length - 22 - 0xFFFF);
        for (long pos = length - 22; pos >= min; pos--) {
            raf.seek(pos);
            if (Integer.reverseBytes(raf.readInt()) == 0x06054b50) {
                ByteBuffer buf = read(raf, pos, 22);
                if (pos + 22 + (buf.getShort(20) & 0xFFFF) == length) {
                    return pos;
                }
            }
        }
        return -1;
    }

    private static byte[] readComment(RandomAccessFile raf, long eocd) throws IOException {
        int len = read(raf, eocd, 22).getShort(20) & 0xFFFF;
        byte[] comment = new byte[len];
        raf.seek(eocd + 22);
        raf.readFully(comment);
        return comment;
    }

    private static ByteBuffer read(RandomAccessFile raf, long pos, int len) throws IOException {
        byte[] data = new byte[len];
        raf.seek(pos);
        raf.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}
