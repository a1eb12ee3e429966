/*
 * Locates the End of Central Directory record of a zip file by reading its tail into a
 * little-endian buffer, and reads the central directory's size and offset from that record.
 * findEndOfCentralDirectory first tries a record with no comment, which needs only the last 22
 * bytes, then widens the search to the largest comment length a record can declare. It returns the
 * record as a slice together with its file offset, and the other public methods take that slice or
 * offset.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class ZipEocdParser {
    private static final int EOCD_MIN_SIZE = 22;
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int EOCD_SIGNATURE = 101010256;
    private static final int ZIP64_LOCATOR_SIZE = 20;
    private static final int ZIP64_LOCATOR_SIGNATURE = 1347094023;
    private static final int MAX_COMMENT_LENGTH = 65535;
    private static final int COMMENT_LENGTH_OFFSET = 20;

    /**
     * Reads the 4-byte field 16 bytes past the buffer's position, so the buffer must sit at the
     * record start, as the slice from findEocdWithin does.
     */
    public static long getCentralDirectoryOffset(ByteBuffer b) {
        checkLittleEndian(b);
        return readUnsignedInt(
                b, b.position() + CENTRAL_DIR_OFFSET_OFFSET
        );
    }

    /**
     * Masking keeps the value unsigned: bytes FF FF FF FF give 4294967295, not -1.
     */
    private static long readUnsignedInt(ByteBuffer buffer, int pos) {
        return buffer.getInt(pos) & 0xffffffffL;
    }

    /**
     * Returns null for files shorter than 22 bytes or when neither pass finds a record.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(
            RandomAccessFile zipFile) throws IOException {
        if (zipFile.length() < EOCD_MIN_SIZE) {
            return null;
        }
        Pair<ByteBuffer, Long> pair = findEocdWithin(zipFile, 0);
        if (pair != null) {
            return pair;
        }
        return findEocdWithin(zipFile, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> findEocdWithin(RandomAccessFile zipFile,
                                                         int maxCommentLength) throws IOException {
        if ((maxCommentLength < 0) || (maxCommentLength > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 82) + maxCommentLength);
        }
        long fileSize = zipFile.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }
        // For a 100-byte file and a limit of 65535 this allocates 22 + min(65535, 78) = 100 bytes,
        // the whole file, starting at offset 0.
        ByteBuffer candidate = ByteBuffer.allocate(EOCD_MIN_SIZE + (int) Math.min(maxCommentLength, fileSize - EOCD_MIN_SIZE));
        candidate.order(ByteOrder.LITTLE_ENDIAN);
        long candidateFileOffset = fileSize - candidate.capacity();
        zipFile.seek(candidateFileOffset);
        zipFile.readFully(candidate.array(), candidate.arrayOffset(), candidate.capacity());
        int eocdOffsetInCandidate = findEocdOffset(candidate);
        if (eocdOffsetInCandidate == -1) {
            return null;
        }
        ((Buffer) candidate).position(eocdOffsetInCandidate);
        ByteBuffer eocd = candidate.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(
                eocd, candidateFileOffset + eocdOffsetInCandidate
        );
    }

    /**
     * Reads the 4 bytes just before the record, where the 20-byte ZIP64 locator would begin, and
     * returns false when that would be before the file start.
     */
    public static final boolean hasZip64Locator(
            RandomAccessFile zipFile, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }

        zipFile.seek(locatorOffset);
        // RandomAccessFile.readInt is big-endian, so the constant is compared in that byte order,
        // unlike the little-endian buffer reads.
        int signature = zipFile.readInt();
        return (signature == ZIP64_LOCATOR_SIGNATURE);
    }

    /**
     * At step k the candidate starts k bytes earlier than the last possible spot, so exactly k
     * bytes follow its 22-byte record; a signature counts only when its comment length equals k.
     * For example, in a 30-byte buffer, offsets 8, 7, 6, 5 are tried with k = 0 to 3, and a record
     * at 5 declaring a 3-byte comment is returned.
     */
    private static int findEocdOffset(ByteBuffer zipFile) {
        checkLittleEndian(zipFile);
        int candidateEocdOffset = zipFile.capacity() - EOCD_MIN_SIZE;
        if (candidateEocdOffset < 0) {
            return -1;
        }
        int maxCommentSize = Math.min(candidateEocdOffset, MAX_COMMENT_LENGTH);
        // Scan backwards for a record whose comment length matches the bytes that follow it
        for (int maxCommentSizeInEocd = 0; maxCommentSizeInEocd <= maxCommentSize;
             maxCommentSizeInEocd++, candidateEocdOffset--) {
            int eocdSignature = zipFile.getInt(candidateEocdOffset);
            if (eocdSignature != EOCD_SIGNATURE) {
                continue;
            }

            int actulaCommentSize = readUnsignedShort(zipFile, candidateEocdOffset + COMMENT_LENGTH_OFFSET);
            if (actulaCommentSize == maxCommentSizeInEocd) {
                return candidateEocdOffset;
            }
        }
        return -1;
    }

    /**
     * Every multi-byte read here assumes little-endian order, and this check rejects any other
     * buffer.
     */
    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 149));
        }
    }

    /**
     * The mask turns a stored 0xFFFF into 65535 rather than -1.
     */
    private static int readUnsignedShort(ByteBuffer buffer, int pos) {
        return buffer.getShort(pos) & 0xffff;
    }

    /**
     * Like getCentralDirectoryOffset, this reads relative to the buffer's position, here 12 bytes
     * in.
     */
    public static long getCentralDirectorySize(ByteBuffer b) {
        checkLittleEndian(b);
        return readUnsignedInt(b, b.position() + CENTRAL_DIR_SIZE_OFFSET);
    }
}
