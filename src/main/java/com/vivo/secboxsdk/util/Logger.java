package com.vivo.secboxsdk.util;

import android.util.Log;

import app.crypto.StringDecoder;

/**
 * 日志封装
 */
public final class Logger {

    private static String tag(String tag) {
        return StringDecoder.decodeString(new byte[]{}, 61).concat(String.valueOf(tag));
    }

    /**
     * 打印错误日志
     *
     * @param moduleTag 模块标识
     * @param msg       日志内容
     */
    public static int logError(String moduleTag, String msg) {
        return Log.e(tag(moduleTag), msg);
    }

    /**
     * 打印信息日志
     *
     * @param moduleTag 模块标识
     * @param msg       日志内容
     */
    public static int logInfo(String moduleTag, String msg) {
        return Log.i(tag(moduleTag), msg);
    }

    /**
     * 打印错误堆栈日志
     *
     * @param moduleTag 模块标识
     * @param msg       日志内容
     * @param tr        错误堆栈
     */
    public static int logException(String moduleTag, String msg, Throwable tr) {
        return Log.e(tag(moduleTag), msg, tr);
    }

}
