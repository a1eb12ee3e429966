/*
 * Shared I/O helpers for the cache code: the charset that LineReader requires, recursive clearing
 * of a directory, and closing that drops checked exceptions.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class IoUtils {

    public static final Charset charset = Charset.forName(StringDecryptor.decrypt(new byte[]{}, 14));

    static {
        Charset.forName(StringDecryptor.decrypt(new byte[]{}, 142));
    }

    /**
     * Keeps the directory itself; a null listing throws, and the first entry that cannot be
     * deleted aborts with an IOException, leaving the remaining entries in place.
     */
    public static void deleteContents(File file) throws IOException {
        File[] files = file.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, 101) + file);
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            if (!f.delete()) {
                throw new IOException(StringDecoder.decode(new byte[]{}, 67) + f);
            }
        }
    }

    /**
     * Unlike FileUtils2.closeQuietly, a RuntimeException from close is rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
            }
        }
    }
}
