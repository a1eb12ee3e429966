/*
 * Reads and writes named text values, plus one number, in a private preferences file reached
 * through the bridge's context. Every text getter falls back to an empty string and the number to
 * 0. Every setter writes with apply, so a read right after a write in the same process already
 * sees the new value.
 */
package com.game.sdk.core.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.consent.config.SdkBridge;

/**
 * The override values that the debug panel shows and edits, kept in the app's preferences
 * (an unset value reads as empty).
 */
public class Utils {

    private static final String PREFS = "debug_overrides";

    /**
     * The file is looked up on each call and needs the bridge to hold a context already; with a
     * null context this call fails with a NullPointerException.
     */
    private static SharedPreferences prefs() {
        return SdkBridge.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A key that was never written reads as "".
        return prefs().getString(key, "");
    }

    private static void set(String key, String value) {
        // apply stores the value in memory at once and writes it to disk in the background, with
        // no result reported.
        prefs().edit().putString(key, value).apply();
    }

    public static String getXeValue() {
        return get("xe");
    }

    public static void setXeValue(String value) {
        set("xe", value);
    }

    public static String getT3cValue() {
        return get("t3c");
    }

    public static void setT3cValue(String value) {
        set("t3c", value);
    }

    public static String getDayValue() {
        return get("day");
    }

    public static void setDayValue(String value) {
        set("day", value);
    }

    public static String getQm6Value() {
        return get("qm6");
    }

    public static void setQm6Value(String value) {
        set("qm6", value);
    }

    public static String getBhyValue() {
        return get("bhy");
    }

    public static void setBhyValue(String value) {
        set("bhy", value);
    }

    public static String getYn1Value() {
        return get("yn1");
    }

    public static void setYn1Value(String value) {
        set("yn1", value);
    }

    public static String getGbtValue() {
        return get("gbt");
    }

    public static void setGbtValue(String value) {
        set("gbt", value);
    }

    public static String getX9oValue() {
        return get("x9o");
    }

    public static void setX9oValue(String value) {
        set("x9o", value);
    }

    public static String getPbkValue() {
        return get("pbk");
    }

    public static void setPbkValue(String value) {
        set("pbk", value);
    }

    public static String getIt7Value() {
        return get("it7");
    }

    public static void setIt7Value(String value) {
        set("it7", value);
    }

    /**
     * From here on, nothing in this class writes these keys; they only return what was stored
     * under them.
     */
    public static String getCydValue() {
        return get("cyd");
    }

    public static String getFdqValue() {
        return get("fdq");
    }

    public static String getMxyValue() {
        return get("mxy");
    }

    public static String getC2nValue() {
        return get("c2n");
    }

    public static String getOnrValue() {
        return get("onr");
    }

    public static String getZjxValue() {
        return get("zjx");
    }

    public static String getKgaValue() {
        return get("kga");
    }

    public static String getE5vValue() {
        return get("e5v");
    }

    /**
     * The head and tail are kept under separate keys and read independently of each other.
     */
    public static String getTjbHead() {
        return get("tjb_head");
    }

    public static String getTjbTail() {
        return get("tjb_tail");
    }

    /** The value kept under the two parts of its key. */
    public static String getAr0Value(String part1, String part2) {
        // Joins the parts with underscores: parts "a" and "b" read the key "ar0_a_b". "a_b" with
        // "c" and "a" with "b_c" name the same key.
        return get("ar0_" + part1 + "_" + part2);
    }

    public static int getRelValue() {
        // This is the only value stored as an int, so an unset value reads as 0 rather than "".
        return prefs().getInt("rel", 0);
    }

    public static void setRelValue(int value) {
        prefs().edit().putInt("rel", value).apply();
    }
}
