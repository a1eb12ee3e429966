/*
 * Reports an ad's events by handing AdClickReporter.send the event name followed by alternating
 * key and value arguments, always starting with the ad. The three methods differ only in which
 * extra pairs they add: none, the view's bounds, or the click's coordinates and mode.
 */
package com.vivo.mobilead.util;

/** Reports an ad's show, click and play events, with where on screen they were (sent by {@link AdClickReporter}). */
public class AdEventReporter {

    public static void report(Object ad, String event, String sourceAppend, Object extra) {
        // Only the ad, its source suffix and the extra object travel with the event.
        AdClickReporter.send(event, "ad", ad, "sourceAppend", sourceAppend, "extra", extra);
    }

    public static void reportShow(Object ad, String event, int left, int top, int right, int bottom, String sourceAppend, Object extra) {
        // Each value follows its key name, so a reader of the report looks values up by these
        // literal keys.
        AdClickReporter.send(event, "ad", ad, "left", left, "top", top, "right", right, "bottom", bottom,
                "sourceAppend", sourceAppend, "extra", extra);
    }

    public static void reportClick(Object ad, String event, int downX, int downY, int upX, int upY, int rawDownX, int rawDownY,
                                   int rawUpX, int rawUpY, Object macro, String sourceAppend, int clickMode, Object extra) {
        // Carries both plain and raw coordinate pairs for the down and up points, plus the macro
        // and click mode.
        AdClickReporter.send(event, "ad", ad, "downX", downX, "downY", downY, "upX", upX, "upY", upY, "rawDownX", rawDownX,
                "rawDownY", rawDownY, "rawUpX", rawUpX, "rawUpY", rawUpY, "macro", macro, "sourceAppend", sourceAppend,
                "clickMode", clickMode, "extra", extra);
    }
}
