package com.vivo.unionsdk;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.client.internal.ClientEnvironment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.crypto.StringDecoder;

/** The SDK's server addresses and names (hidden, as the rest of the SDK hides them) and its texts. */
public class SdkConstants {
    public static final String BASE_URL = StringDecoder.decode(new byte[]{}, 1);
    public static final String CONFIG_URL = StringDecoder.decode(new byte[]{}, 2);
    public static final String ORDER_QUERY_URL = StringDecoder.decode(new byte[]{}, 3);
    public static final String ORDER_REPORT_URL = StringDecoder.decode(new byte[]{}, 4);
    public static final String COOKIE_NAME = StringDecoder.decode(new byte[]{}, 5);
    public static final String PACKAGE_NAME = StringDecoder.decode(new byte[]{}, 6);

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
