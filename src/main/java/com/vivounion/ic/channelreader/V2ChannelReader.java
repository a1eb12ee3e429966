/*
 * Opens the APK, gets the signing block's ID-value pairs from ChannelReaderUtil, and walks them
 * until a pair's ID equals CHANNEL_ID, whose value is returned as UTF-8. A missing block or no
 * match gives a ChannalInfo with neither channel nor error. A malformed length or an I/O failure
 * gives one carrying the exception. The file is closed in finally on every path.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Reads the channel from the APK Signing Block (v2 scheme): the value of its channel ID-value pair. */
public class V2ChannelReader {
    public static final int CHANNEL_ID = 0x4c4e4843;

    public static ChannalInfo readChannl(File apk, String packageName) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apk, "r");
            ByteBuffer pairs = ChannelReaderUtil.readSigningBlockPairs(file);
            if (pairs == null) {
                return new ChannalInfo(null, null);
            }
            // A pair needs an 8-byte length plus a 4-byte ID, so fewer than 12 bytes left ends the
            // walk.
            while (pairs.remaining() >= 12) {
                long len = pairs.getLong();
                // len counts the ID and the value, e.g. len 10 means a 4-byte ID and a 6-byte
                // value. Below 4 cannot hold the ID, and above remaining would read past the
                // pairs.
                if (len < 4 || len > pairs.remaining()) {
                    return new ChannalInfo(null, new IOException("bad ID-value pair length " + len));
                }
                int id = pairs.getInt();
                // len is at most remaining, so the int cast cannot overflow.
                byte[] value = new byte[(int) len - 4];
                pairs.get(value);
                if (id == CHANNEL_ID) {
                    return new ChannalInfo(new String(value, StandardCharsets.UTF_8), null);
                }
            }
            return new ChannalInfo(null, null);
        } catch (IOException e) {
            return new ChannalInfo(null, e);
        } finally {
            ChannelReaderUtil.close(file);
        }
    }
}
