package com.vivo.unionsdk;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.client.internal.ClientEnvironment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The SDK's server addresses and names, and its texts. The addresses and names are hidden in this tree
 * (as the rest of the SDK hides them): empty, so each request takes its failure path.
 */
public class SdkConstants {
    public static final String BASE_URL = "";
    public static final String CONFIG_URL = "";
    public static final String ORDER_QUERY_URL = "";
    public static final String ORDER_REPORT_URL = "";
    public static final String COOKIE_NAME = "";
    public static final String PACKAGE_NAME = "";

    /** A value made safe for a cookie or a query: URL-encoded, "" for null. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The SDK's text of the given name from the app's strings, or the name itself when there is none. */
    public static String getText(String name) {
        Context context = ClientEnvironment.getContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
