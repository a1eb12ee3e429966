/*
 * Answers device checks: one method reads a named system property through reflection, and the
 * others test the build's manufacturer, brand or display string against names decoded at run time.
 * The reflective read looks up a class and a static two-String method whose names are decoded,
 * then calls it with the key and a default. Every property check goes through that read, so a
 * failed lookup shows up as an empty string. Vendor checks compare case-insensitively and join
 * their tests with short-circuit `||`, so later tests run only when earlier ones fail.
 */
package com.vivo.mobilead.debug;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class DeviceUtils {
    /**
     * Gets its result by invoking a static method taken from a class loaded by name; the receiver
     * passed to invoke is ignored for a static method. Any Throwable (missing class, missing
     * method, access or invocation failure) is logged and leaves value null, and a null result
     * becomes "", so callers never see null.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> c = Class.forName(StringDecoder.decrypt(new byte[]{}, 94));
            Method get = c.getMethod(StringDecoder.decrypt(new byte[]{}, 54), String.class,
                    String.class);
            value = (String) get.invoke(c, key, defaultValue);
        } catch (Throwable e) {
            Logger.log(StringDecoder.decrypt(new byte[]{}, 248) + e);
        }
        return null == value ? "" : value;
    }

    public static boolean isVendorTypeA() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 109)) ||
                Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 204));
    }

    /**
     * Empty and unreadable properties both count as false, because getSystemProperty turns any
     * failure into "".
     */
    public static boolean hasPropertyFlagA() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecryptor.decrypt(new byte[]{}, 172), ""));
    }

    /**
     * Same as the two-name checks but with one manufacturer name and two accepted brand names.
     */
    public static boolean isVendorTypeD() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 198))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 219))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 184)));
    }

    public static boolean isVendorTypeE() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 250)) ||
                Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 23)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 45)));
    }

    /**
     * Also matches when the uppercased Build.DISPLAY contains the decoded text, so that text must
     * itself be uppercase to ever match.
     */
    public static boolean isVendorTypeF() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 55)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 172)) ||
                Build.DISPLAY.toUpperCase().contains(StringDecoder.decrypt(new byte[]{}, 41)));
    }

    public static boolean hasPropertyFlagG() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decrypt(new byte[]{}, 151), ""));
    }

    public static boolean isVendorTypeH() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 214)) ||
                Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 88)));
    }

    public static boolean isVendorTypeI() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 239)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 14)));
    }

    public static boolean isVendorTypeJ() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 36)) ||
                Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 116)));
    }

    /**
     * The property read happens only when none of the manufacturer and brand tests match, because
     * of short-circuit evaluation.
     */
    public static boolean isVendorTypeK() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 237)) ||
                (Build.BRAND.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 34)) ||
                        Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 175))) ||
                        !TextUtils.isEmpty(getSystemProperty(StringDecoder.decrypt(new byte[]{}, 253),
                                "")));
    }

    public static boolean isVendorTypeL() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 112)) ||
                Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 79)));
    }

    /**
     * A null or empty manufacturer returns false before any string call. The name is lowercased
     * first, so each decoded fragment can match only if it is lowercase; either a substring hit or
     * a prefix hit is enough.
     */
    public static boolean isManufacturerPrefixMatch() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        if (manufacturer.toLowerCase().contains(StringDecoder.decrypt(new byte[]{}, 68)) ||
                manufacturer.toLowerCase().startsWith(StringDecryptor.decrypt(new byte[]{}, 52))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorTypeN() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 102)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 245)) ||
                Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 179)));
    }

    public static boolean isVendorTypeP() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 243)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 221)));
    }

}
