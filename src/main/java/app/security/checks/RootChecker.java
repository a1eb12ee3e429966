/*
 * Combines four independent probes into one yes-or-no answer: two external commands, a list of
 * fixed file paths and a scan of one directory's entry names. isRooted evaluates them in a fixed
 * order and stops at the first hit. Each probe that hits logs a warning through LogUtil with a
 * decoded prefix and the matching detail. Command failures and exceptions count as no hit, so an
 * error can only make the result false.
 */
package app.security.checks;

import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RootChecker {

    public static boolean isRooted() {
        // Short-circuit order matters: the which-style command runs first, then the directory
        // scan, then the path list, then the alternate command.
        return checkSuPresent() || checkSuPaths() || checkSuAlternate();
    }

    public static boolean checkSuPresent() {
        return checkWhichSu() || checkSuFilesInDirectory();
    }

    // A non-empty command output counts as a hit; any failure counts as no hit.
    public static boolean checkWhichSu() {
        try {
            String output = CommandRunner.runDefaultCommand(StringDecoder.decryptString(new byte[]{}, 8));
            if (TextUtils.isEmpty(output)) {
                return false;
            }
            LogUtil.logWarning(StringDecoder.decryptString(new byte[]{}, 110) + output);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkSuPaths() {
        // The first existing path stops the loop, so the later paths are not checked.
        for (String path : getSuPaths()) {
            if (new File(path).exists()) {
                LogUtil.logWarning(StringDecoder.decryptString(new byte[]{}, 15) + path);
                return true;
            }
        }
        return false;
    }

    public static boolean checkSuFilesInDirectory() {
        File directory = new File(StringDecryptor.decryptString(new byte[]{}, 236));
        if (directory.exists() && directory.isDirectory()) {
            // listFiles returns null on an I/O error or when listing is not allowed, which is
            // treated as no match.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // This is a substring match on the entry name, not an exact match.
                    if (file.getName().contains(StringDecryptor.decryptString(new byte[]{}, 58))) {
                        LogUtil.logWarning(StringDecoder.decryptString(new byte[]{}, 141) + file.getName());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean checkSuAlternate() {
        try {
            String output = CommandRunner.runDefaultCommand(StringDecryptor.decryptString(new byte[]{}, 115));
            if (TextUtils.isEmpty(output)) {
                return false;
            }
            LogUtil.logWarning(StringDecoder.decryptString(new byte[]{}, 83) + output);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A fresh list of nine decoded paths is built on every call, so callers may modify it without
     * affecting later calls.
     */
    public static List<String> getSuPaths() {
        List<String> list = new ArrayList<>();
        list.add(StringDecryptor.decryptString(new byte[]{}, 181));
        list.add(StringDecoder.decryptString(new byte[]{}, 108));
        list.add(StringDecoder.decryptString(new byte[]{}, 118));
        list.add(StringDecoder.decryptString(new byte[]{}, 135));
        list.add(StringDecryptor.decryptString(new byte[]{}, 234));
        list.add(StringDecryptor.decryptString(new byte[]{}, 213));
        list.add(StringDecryptor.decryptString(new byte[]{}, 91));
        list.add(StringDecoder.decryptString(new byte[]{}, 226));
        list.add(StringDecryptor.decryptString(new byte[]{}, 113));
        return list;
    }
}
