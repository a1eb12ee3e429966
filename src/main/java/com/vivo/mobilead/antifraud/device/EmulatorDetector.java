/*
 * Builds a device signature string from a fixed series of emulator checks, where each check's true
 * or false result becomes one of two decoded marker strings. buildSignature runs the path,
 * file-content, name, Build-field and manufacturer checks in a fixed order and appends one marker
 * per check, so a marker's position tells which check produced it. Each check catches its own
 * exceptions and reports false, so one failing probe never stops the signature from being built.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import com.vivo.mobilead.antifraud.util.FileUtils2;

/**
 *
 * @Description 模拟器检测
 */
public final class EmulatorDetector {
    private static String signature = "";
    private static final String[] CHECK_PATHS = {};
    private static final String[] FILE_KEYWORDS = {};
    private static final String[] EXTRA_CHECK_PATHS = {};
    private static final String[] KNOWN_NAMES = {};

    /**
     * 生成设备特征串
     *
     * @param name         名称
     * @param manufacturer 厂商
     * @return 处理后的特征串
     */
    public static String buildSignature(String name, String manufacturer) {
        StringBuilder InfoSignBuilder = new StringBuilder();
        // The first five markers are the check-path probe, the file keyword probe, the extra-path
        // probe, a slot that is always false, and the known-name match. The Build check and the
        // manufacturer check follow, giving seven markers. For example, if only a check path
        // exists, the result is the true marker followed by six false markers.
        InfoSignBuilder.append(flagToString(anyCheckPathExists())).append(flagToString(fileContainsKeyword()))
                .append(flagToString(anyExtraPathExists()))
                .append(flagToString(false))
                .append(flagToString(isKnownName(name)));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Each decoded constant is on the left of equals, so a null Build field compares as false
        // instead of throwing. The chain stops at the first match, and all seven fields share this
        // one marker.
        InfoSignBuilder.append(flagToString(StringDecoder.decode(new byte[]{}, 99).equals(board)
                || StringDecryptor.decode(new byte[]{}, 231).equals(bootloader)
                || StringDecryptor.decode(new byte[]{}, 18).equals(brand)
                || StringDecryptor.decode(new byte[]{}, 141).equals(device)
                || StringDecoder.decode(new byte[]{}, 0).equals(model)
                || StringDecoder.decode(new byte[]{}, 211).equals(product)
                || StringDecryptor.decode(new byte[]{}, 9).equals(hardware)));
        // A null manufacturer makes matchesLowerCaseValue catch the exception and return false.
        InfoSignBuilder.append(flagToString(matchesLowerCaseValue(manufacturer)));
        return InfoSignBuilder.toString();
    }

    /**
     * 将布尔参数转换成对应的字符串值
     *
     * @param isFlag 是否为true
     * @return 根据参数不同，返回对应的字符串
     */
    private static String flagToString(boolean isFlag) {
        // Every marker in the signature comes from this method, so the two decoded values set how
        // each check appears in the output.
        return isFlag ? StringDecoder.decode(new byte[]{}, 242) : StringDecryptor.decode(new byte[]{}, 27);
    }

    /**
     * 检测路径列表中的文件是否存在
     *
     * @return true存在，否则不存在
     */
    private static boolean anyCheckPathExists() {
        try {
            String[] checkPaths = CHECK_PATHS;
            // Only the first two entries are probed. Any exception ends the probe with false, even
            // if a later entry would have matched.
            for (int index = 0; index < 2; index++) {
                File checkFile = new File(checkPaths[index]);
                if (checkFile.exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // do nothing
        }
        return false;
    }

    /**
     * 检测名称是否与已知名称匹配（忽略大小写）
     *
     * @param name 传进来的名字
     * @return true存在，否则不存在
     */
    private static boolean isKnownName(String name) {
        try {
            String[] knownNames = KNOWN_NAMES;
            // Only the first known name is compared. equalsIgnoreCase returns false for a null
            // name.
            for (int index = 0; index <= 0; index++) {
                if (knownNames[index].equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // do nothing
        }
        return false;
    }

    /**
     * 检测另一组路径列表中的文件是否存在
     *
     * @return true存在，否则不存在
     */
    private static boolean anyExtraPathExists() {
        try {
            String[] extraPaths = EXTRA_CHECK_PATHS;
            // This works like anyCheckPathExists but uses its own path list. It also probes only
            // the first two entries.
            for (int index = 0; index < 2; index++) {
                File extraFile = new File(extraPaths[index]);
                if (extraFile.exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // do nothing
        }
        return false;
    }

    private static boolean noopCheck() {
        return false;
    }

    /**
     * 检测系统文件内容中是否包含特征字符串
     *
     * @return true存在，否则不存在
     */
    private static boolean fileContainsKeyword() {
        try {
            // 读取系统文件
            File targetFile = new File(StringDecoder.decode(new byte[]{}, 131));
            // 文件存在并可读
            if (targetFile.exists() && targetFile.canRead()) {
                // The buffer is sized from the file's reported length, cast to int. The bytes are
                // then turned into text with the platform default charset.
                byte[] fileContent = new byte[(int) targetFile.length()];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(targetFile);
                    fis.read(fileContent);
                    String fileContentStr = new String(fileContent);
                    String[] keywords = FILE_KEYWORDS;
                    // Only the first keyword is searched for in the file text.
                    for (int i = 0; i <= 0; i++) {
                        // 如果文件中包含特征字符串
                        if (fileContentStr.contains(keywords[i])) {
                            return true;
                        }
                    }
                } catch (Exception ignored) {
                    // do nothing
                } finally {
                    // This runs on every path out of the inner try, including the early return on
                    // a match, so the stream is always handed to closeQuietly.
                    FileUtils2.closeQuietly(fis);
                }
            }

        } catch (Throwable ignored) {
            // do nothing
        }
        return false;
    }

    /**
     * 检测字符串转小写后是否与特征值匹配
     *
     * @param manufacturer 厂商字符串
     * @return true匹配，否则不匹配
     */
    private static boolean matchesLowerCaseValue(String manufacturer) {
        try {
            // toLowerCase uses the default locale. A null manufacturer throws here, and the catch
            // turns that into false.
            return manufacturer.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 185));
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 检测Build.xxx中获取到的参数是否与特征值匹配
     *
     * @return true 存在，否则不存在
     */
    private static boolean matchesBuildValues() {
        String board = Build.BOARD; // 主板名称
        String bootloader = Build.BOOTLOADER; // 系统启动程序版本号
        String brand = Build.BRAND; // 系统定制商
        String device = Build.DEVICE; // 设备参数
        String hardware = Build.HARDWARE; // 硬件名称
        String model = Build.MODEL; // 模板版本
        String product = Build.PRODUCT; // 手机产品名字

        // This compares the same seven Build fields as the inline check in buildSignature, but
        // with its own decode keys. It returns true at the first field that matches.
        return StringDecoder.decode(new byte[]{}, 42).equals(board)
                || StringDecryptor.decode(new byte[]{}, 114).equals(bootloader)
                || StringDecryptor.decode(new byte[]{}, 255).equals(brand)
                || StringDecryptor.decode(new byte[]{}, 42).equals(device)
                || StringDecoder.decode(new byte[]{}, 253).equals(model)
                || StringDecryptor.decode(new byte[]{}, 13).equals(product)
                || StringDecryptor.decode(new byte[]{}, 180).equals(hardware);
    }
}
