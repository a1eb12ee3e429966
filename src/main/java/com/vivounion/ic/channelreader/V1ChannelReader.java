package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel from the zip comment of an APK signed with the v1 scheme: the comment ends with the
 * channel's UTF-8 bytes, their length (2 bytes, little-endian) and the magic "CHNL".
 */
public class V1ChannelReader {
    static final byte[] MAGIC = {'C', 'H', 'N', 'L'};

    public static ChannalInfo readChannel(File apk, String packageName) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apk, "r");
            byte[] comment = ChannelReaderUtil.readZipComment(file);
            if (comment == null || comment.length < MAGIC.length + 2) {
                return new ChannalInfo(null, null);
            }
            int end = comment.length - MAGIC.length;
            for (int i = 0; i < MAGIC.length; i++) {
                if (comment[end + i] != MAGIC[i]) {
                    return new ChannalInfo(null, null);
                }
            }
            int len = (comment[end - 2] & 0xff) | ((comment[end - 1] & 0xff) << 8);
            int start = end - 2 - len;
            if (start < 0) {
                return new ChannalInfo(null, new IOException("bad channel length " + len));
            }
            return new ChannalInfo(new String(comment, start, len, StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            return new ChannalInfo(null, e);
        } finally {
            ChannelReaderUtil.close(file);
        }
    }
}
