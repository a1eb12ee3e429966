/*
 * Static helpers that hash a file's contents or a byte array and render the digest as an uppercase
 * hex string through toHex, check byte arrays and strings for emptiness, and split the class
 * loader's string form into path entries. Hashing failures are logged through Logger and turned
 * into an empty string rather than thrown. The one exception is a non-Exception Throwable in
 * fileDigest, which closes the stream and then propagates. No state is kept between calls.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 文件哈希值封装类
 */
public class FileHashes {
    /**
     * Relies on the text of the class loader's toString. It returns null when there is no loader
     * or when the decoded marker is absent. Otherwise it keeps the text from the marker onward,
     * strips two decoded pieces, and splits the rest on a decoded separator.
     */
    public static String[] classPathEntries() {
        ClassLoader classLoader = FileHashes.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classPath = classLoader.toString();
        int start = classPath.indexOf(StringDecryptor.decryptString(new byte[]{}, 209));
        if (start != -1) {
            String path = classPath.substring(start);
            path = path.replace(StringDecoder.decodeString(new byte[]{}, 232), "");
            // Unlike replace on the previous line, replaceAll and split read their decoded
            // arguments as regular expressions, so metacharacters in them act as patterns.
            path = path.replaceAll(StringDecryptor.decryptString(new byte[]{}, 153), "");
            return path.split(StringDecoder.decodeString(new byte[]{}, 39));
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Each byte is masked with 0xFF so negative bytes become 0..255. For example, -1 becomes 255,
     * which gives "ff". Results one digit long, such as 10 giving "a", get a decoded padding
     * string first. The whole string is uppercased at the end, so "ff" ends up as "FF".
     */
    private static String toHex(byte[] data) {
        StringBuffer strBuff = new StringBuffer();
        for (int i = 0; i < data.length; ++i) {
            String temp = Integer.toHexString(data[i] & 0xFF);
            if (temp.length() == 1)
                strBuff.append(StringDecryptor.decryptString(new byte[]{}, 126));
            strBuff.append(temp);
        }
        return strBuff.toString().toUpperCase();
    }

    /**
     * 获取文件摘要值
     *
     * @param file 文件
     * @return 文件摘要值
     */
    public static String fileDigest(File file) {
        // A missing path or a directory yields "", the same value returned on failure, so callers
        // cannot tell these cases apart.
        if (!file.isFile()) {
            return "";
        }
        FileInputStream inputStream = null;
        // The file is read in 20 KB chunks, so memory use does not grow with file size. Only len
        // bytes are fed to the digest because the last read is usually partial.
        byte[] buffer = new byte[20 * 1024];
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{}, 160));
            inputStream = new FileInputStream(file);
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any Exception is handled here, including an unknown algorithm name or an I/O error.
            // It is logged, the stream is closed if it was opened, and "" is returned.
            Logger.logException(StringDecryptor.decryptString(new byte[]{}, 2), new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 190)).append(e.getMessage()).toString(), e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    Logger.logException(StringDecryptor.decryptString(new byte[]{}, 210), new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 104)).append(closeError.getMessage()).toString(), closeError);
                }
            }
            return "";
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    Logger.logException(StringDecoder.decodeString(new byte[]{}, 52), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 121)).append(closeError.getMessage()).toString(), closeError);
                }
            }
            throw t;
        }
        try {
            // Reaching this point means the read loop finished, so inputStream is non-null. A
            // close failure is only logged and the digest is still returned.
            inputStream.close();
        } catch (IOException e) {
            Logger.logException(StringDecoder.decodeString(new byte[]{}, 217), new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 80)).append(e.getMessage()).toString(), e);
        }
        return toHex(digest.digest());
    }

    /**
     * 获取字节流摘要值
     *
     * @param data 字节流
     * @return 字节流摘要值
     */
    public static String bytesDigest(byte[] data) {
        try {
            // The algorithm name is decoded separately from the one in fileDigest. Any failure is
            // logged and falls through to the "" return below.
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{}, 133));
            digest.update(data);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(StringDecoder.decodeString(new byte[]{}, 158), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 26)).append(e.getMessage()).toString(), e);
        } catch (Exception e) {
            Logger.logException(StringDecryptor.decryptString(new byte[]{}, 53), new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 168)).append(e.getMessage()).toString(), e);
        }
        return "";
    }

    public static boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }
}
