package com.vivo.mobilead.util;

/** Reports how much of an ad's video played (sent by {@link AdClickReporter}). */
public class ReportUtil {

    public static void reportVideoPlay(Object ad, String event, String sourceAppend, int scene, String seconds, String startTime,
                                       String endTime, Object trace, Object extra, Object extra2) {
        AdClickReporter.send(event, "ad", ad, "sourceAppend", sourceAppend, "scene", scene, "seconds", seconds,
                "startTime", startTime, "endTime", endTime, "trace", trace, "extra", extra, "extra2", extra2);
    }
}
