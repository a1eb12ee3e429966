/*
 * Stream, file and digest helpers that report failure through return values instead of exceptions;
 * closeQuietly releases the streams in the finally blocks of the copy and digest paths.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }

    /** Writes the stream into the file (appending or not) and closes the stream; false on failure. */
    public static boolean copyToFile(InputStream in, File file, boolean append) {
        // Returns before touching the stream, so on this path the caller still has to close it.
        if (in == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the directories can't be made, opening the
        // output fails and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or failed, so the input is used
            // up either way.
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /** Deletes a file or a directory with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because a directory must be empty before it can be deleted; their
        // results are ignored and only the top file's delete is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The file's digest by the named algorithm, in hex; null when the file or the algorithm is missing. */
    public static String digest(File file, String algorithm) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Two lowercase hex digits per byte: SHA-256 gives 64 characters, MD5 gives 32.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException | IllegalArgumentException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
