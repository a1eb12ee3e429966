/*
 * Static helpers for the anti-fraud code: quiet closing, Base64 and hex encoding, an MD5 hex
 * digest, a permission check against the context ContextHolder holds, reading a file as trimmed
 * UTF-8 text, and turning a ReportInfo into JSON.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.crash.ContextHolder;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/** File, encoding and permission helpers of the anti-fraud part. */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do with a stream that fails to close
            }
        }
    }

    /** Base64 of the bytes, on one line. */
    public static String encode(byte[] data) throws IOException {
        // A null array is reported as an IOException instead of being encoded, so encode and
        // encodeHex fail the same checked way.
        if (data == null) {
            throw new IOException("nothing to encode");
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeHex(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("nothing to encode");
        }
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Each byte gives two lowercase hex digits, high nibble first. Masking with 0xf drops
            // the sign bits, so the byte -1 (0xff) becomes "ff" and not a negative digit.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /** The MD5 of the text, in hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // When MD5 is unavailable, the result falls back to the decimal String.hashCode, which
            // is neither hex nor 32 characters. A null text throws NullPointerException here
            // instead of returning.
            return String.valueOf(text.hashCode());
        }
    }

    /** Whether the app holds the permission. */
    public static boolean isEnabled(String permission) {
        Context context = ContextHolder.context;
        // Gives false when no context has been stored yet or the permission name is null, so those
        // cases never reach checkSelfPermission.
        return context != null && permission != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        // Reads the whole file at once and trims surrounding whitespace, so a trailing newline is
        // dropped. A missing file throws an IOException.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    public static JSONObject serialize(ReportInfo info) {
        // The JSON comes from the report itself. A null info throws NullPointerException.
        return info.toJsonObject();
    }
}
