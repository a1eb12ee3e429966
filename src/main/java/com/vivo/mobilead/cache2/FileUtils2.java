/*
 * Unpacks a zip stream into a directory and deletes file trees, either on the caller's thread or
 * on a background executor. extractZip appends each entry name to the destination's absolute path
 * plus a decoded suffix. It builds missing directories with mkdirs and files with createFile, then
 * copies bytes in 4 KB reads. Any exception during extraction is logged and returned as false.
 * Async deletions take the class lock, so two of them never overlap.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;
import com.vivo.ic.dm.thread.BackgroundExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class FileUtils2 {

    /**
     * @param zipPath      文件保存路径
     * @param inputStream  文件流
     */
    public static boolean extractZip(String zipPath, InputStream inputStream) {
        OutputStream outputStream = null;
        ZipInputStream zipInputStream = null;
        File destinationPath = new File(zipPath);
        try {
            if (!destinationPath.exists()) {
                // The result of mkdirs is ignored here; if it fails, createFile throws later and
                // the method returns false.
                mkdirs(destinationPath);
            }
            String destinationPathCanonical = destinationPath.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 50);
            // The ZipInputStream constructor that takes a Charset exists only from API 24, so
            // older releases fall back to the default entry-name decoding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 仅在android7.0及以上使用
                Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 28));
                zipInputStream = new ZipInputStream(inputStream, charset);
            } else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            byte[] data = new byte[20 * 1024];
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File entryDestination = new File(destinationPathCanonical
                        + entry.getName());
                // When an entry name contains the decoded string, the method returns false at
                // once, leaving entries already written on disk; the finally block still closes
                // the zip stream.
                if (entry.getName().contains(StringDecoder.decode(new byte[]{}, 7))) {
                    return false;
                }
                //如果压缩内文件夹，创建文件夹
                if (entry.isDirectory()) {
                    mkdirs(entryDestination);
                } else {
                    // An existing file is deleted first so that createNewFile can succeed; if the
                    // delete fails, createNewFile returns false, which is ignored, and
                    // FileOutputStream overwrites the old content.
                    try {
                        if (entryDestination.exists()) {
                            entryDestination.delete();
                        }
                    } catch (Exception e) {
                    }
                    //创建文件
                    createFile(entryDestination);
                    outputStream = new FileOutputStream(entryDestination);
                    int count = 0;
                    // Each read asks for at most 4096 bytes although data holds 20480, so a
                    // 10000-byte entry needs at least three writes, e.g. 4096, 4096 and 1808.
                    int BUFFER = 4 * 1024;
                    while (true) {
                        count = zipInputStream.read(data, 0, BUFFER);
                        //读到0字节时再读一次，仍为0则视为无效条目
                        if (count == 0) {
                            count = zipInputStream.read(data, 0, BUFFER);
                        }
                        if (count < 0) {
                            break;
                        }
                        // Two zero-length reads in a row raise an IOException, which the outer
                        // catch logs and turns into a false result.
                        if (count == 0) {
                            closeQuietly(outputStream);
                            throw new IOException(StringDecryptor.decrypt(new byte[]{}, 40));
                        }
                        outputStream.write(data, 0, count);
                    }
                    closeQuietly(outputStream);
                }
            }
            return true;
        } catch (Exception ioex) {
            String tag = StringDecryptor.decrypt(new byte[]{}, 2);
            String error = ioex.getMessage();
            LogUtils.error(tag, error);
            return false;
        } finally {
            // If an exception cut an entry short, its stream is still open and is flushed and
            // closed here; after a normal entry it was already closed and these calls have no
            // further effect.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {

                }
                closeQuietly(outputStream);
            }
            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }

    }

    /**
     * 删除文件及目录
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }
        // Children go first because File.delete only removes an empty directory; a null listing
        // counts as no children, and the final delete then fails silently.
        if (fileOrDirectory.isDirectory()) {
            File[] listFiles = fileOrDirectory.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File child : listFiles) {
                    deleteRecursively(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    private static boolean mkdirs(File file) {
        boolean result = true;
        try {
            //确保父级存在,否则会出现mkdir()失败
            Stack<File> stack = new Stack<File>();
            // Walks upward, pushing each missing level, so the top of the stack is the shallowest
            // one: with /a existing, /a/b/c pushes c then b, and pops b before c.
            while (file != null && !file.exists()) {
                stack.push(file);
                file = file.getParentFile();
            }
            while (stack.size() > 0) {
                File dir = stack.pop();
                // Because && short-circuits, once one mkdir fails the deeper levels are not
                // attempted and false is returned.
                result = result && dir.mkdir();
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable throwable) {
        }
    }

    public static void deleteRecursivelyAsync(final String path) {
        BackgroundExecutor.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // A null or empty path is skipped inside the task, and the class lock
                        // makes concurrent async deletions run one after another.
                        synchronized (FileUtils2.class) {
                            deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    String error = e.getMessage();
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 99), error);
                }
            }
        });
    }

    private static boolean createFile(File file) throws IOException {

        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            mkdirs(parent);
        }

        try {
            // Returns false if the file already exists; an IOException goes to the caller, where
            // extractZip logs it and reports false.
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
