/*
 * Reads an APK as a zip from its end: it finds the End of Central Directory record, takes the
 * central directory's offset from it, and looks just before that offset for an APK Signing Block
 * footer. A file that can't be read counts as mode 1, and readChannel sends mode 2 to
 * V2ChannelReader and any other mode to V1ChannelReader.
 */
package com.vivounion.ic.channelreader;

import android.util.Pair;

import com.vivo.mobilead.antifraud.zip.ZipEocdParser;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Finds where an APK file keeps its channel: in its signing block (mode 2) or its zip comment (mode 1). */
public class ChannelReaderUtil {
    private static final int EOCD_MIN = 22;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** The offset of the End of Central Directory record, or -1. */
    static long findEocd(RandomAccessFile file) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEocdParser.findEndOfCentralDirectory(file);
        return eocd == null ? -1 : eocd.second;
    }

    private static ByteBuffer read(RandomAccessFile file, long pos, int len) throws IOException {
        byte[] buf = new byte[len];
        file.seek(pos);
        file.readFully(buf);
        // Zip and signing-block fields are little-endian.
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] readZipComment(RandomAccessFile file) throws IOException {
        long eocd = findEocd(file);
        if (eocd < 0) {
            return null;
        }
        // Bytes 20 and 21 of the record hold the comment length; masking reads them unsigned, so
        // 0xFFFF gives 65535, not -1.
        int commentLen = read(file, eocd + 20, 2).getShort() & 0xffff;
        byte[] comment = new byte[commentLen];
        // The comment starts right after the record's fixed 22 bytes.
        file.seek(eocd + EOCD_MIN);
        file.readFully(comment);
        return comment;
    }

    /** The ID-value pairs of the APK Signing Block, or null when the file has none. */
    static ByteBuffer readSigningBlockPairs(RandomAccessFile file) throws IOException {
        long eocd = findEocd(file);
        if (eocd < 0) {
            return null;
        }
        // Bytes 16 to 19 of the record hold the central directory's offset, read as unsigned 32
        // bits.
        long cdOffset = read(file, eocd + 16, 4).getInt() & 0xffffffffL;
        if (cdOffset < 32) {
            return null;
        }
        // The footer is the block's 8-byte size followed by the 16-byte magic, ending where the
        // central directory begins.
        ByteBuffer footer = read(file, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        byte[] magic = new byte[16];
        footer.get(magic);
        // The size must cover at least the footer and leave room inside the file for the leading
        // 8-byte size field.
        if (!java.util.Arrays.equals(magic, SIG_BLOCK_MAGIC) || blockSize < 24 || blockSize > cdOffset - 8) {
            return null;
        }
        // Example: cdOffset 4096 and blockSize 1000 put the block at 3088 and the pairs at 3096
        // for 976 bytes, ending at 4072.
        long blockStart = cdOffset - blockSize - 8;
        // the pairs lie between the leading size and the trailing size and magic
        return read(file, blockStart + 8, (int) (blockSize - 24));
    }

    public static int getMode(File apk, String packageName) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apk, "r");
            // Only whether the block exists matters here; its pairs are not used.
            return readSigningBlockPairs(file) != null ? 2 : 1;
        } catch (IOException e) {
            return 1;
        } finally {
            close(file);
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName)
                : V1ChannelReader.readChannel(apk, packageName);
    }
}
