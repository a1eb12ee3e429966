package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

/** The script a web ad runs: its JS template (a function) called with its params (JSON). */
public class JsUtils {

    public static String buildScript(Context context, String template, String params) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        return "(" + template + ")(" + (TextUtils.isEmpty(params) ? "{}" : params) + ");";
    }
}
