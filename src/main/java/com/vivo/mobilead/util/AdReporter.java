package com.vivo.mobilead.util;

/** Reports a click on a web ad with its coordinates (sent by {@link AdClickReporter}). */
public class AdReporter {

    public static void reportClick(Object ad, String event, int downX, int downY, int upX, int upY, int rawDownX, int rawDownY,
                                   int rawUpX, int rawUpY, String adId, int clickSource, Object extra) {
        AdClickReporter.send(event, "ad", ad, "downX", downX, "downY", downY, "upX", upX, "upY", upY, "rawDownX", rawDownX,
                "rawDownY", rawDownY, "rawUpX", rawUpX, "rawUpY", rawUpY, "adId", adId, "clickSource", clickSource, "extra", extra);
    }
}
