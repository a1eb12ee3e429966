package com.vivo.mobilead.util;

/** Reports a playback event of an ad (sent by {@link AdClickReporter}). */
public class EventReporter {

    public static void report(Object ad, String event, String sourceAppend, Object extra) {
        AdClickReporter.send(event, "ad", ad, "sourceAppend", sourceAppend, "extra", extra);
    }
}
