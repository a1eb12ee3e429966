package com.vivo.mobilead.util;

/** Sends the tracking events an ad's H5 page asks for, as AdClickReporter sends its reports. */
public class TrackReporter {

    public static void reportTrack(Object ad, Object event, Object sourceAppend, Object type, Object extras, Object macro, Object extra) {
        AdClickReporter.send("reportTrack", "ad", ad, "event", event, "sourceAppend", sourceAppend, "type", type, "extras", extras, "macro", macro, "extra", extra);
    }
}
