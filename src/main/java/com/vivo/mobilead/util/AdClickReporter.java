/*
 * Each public method is a thin wrapper that names an event and pairs its arguments with fixed keys
 * before passing them to send. send builds the URL from UrlConstants.REPORT_URL, adds an "event"
 * parameter and then each pair in order, and hands delivery to TaskExecutor; a failed delivery is
 * stored through DatabaseManager as an AdRecord tagged with the event name. resendPending replays
 * those records and deletes only the ones that now succeed. Several overloads share an event name
 * (reportClick, reportShow, report, reportDownloadStart) and differ only in their keys.
 */
package com.vivo.mobilead.util;

import android.net.Uri;

import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DatabaseManager;
import com.vivo.mobilead.model.UrlConstants;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the ad SDK's tracking reports (shows, clicks, plays, downloads, closes): each report goes,
 * as a GET with its values as query parameters, to the SDK's report address on a background thread.
 * A report that can't be sent is kept as an ad record, to be sent again when the SDK next starts.
 */
public class AdClickReporter {

    /**
     * Arguments are typed Object and turned into text with String.valueOf in send, so any value, a
     * model object included, is reported as its toString output and null as an empty value.
     */
    public static void reportFiveElementClick(Object ad, Object extraText) {
        send("reportFiveElementClick", "ad", ad, "extraText", extraText);
    }

    /**
     * Shares the event name reportClick with two other overloads; the queries differ only in which
     * keys follow the event.
     */
    public static void reportClick(Object source, Object adId, Object token, Object positionId, Object requestId, Object status, Object bidding, Object loaded) {
        send("reportClick", "source", source, "adId", adId, "token", token, "positionId", positionId, "requestId", requestId, "status", status, "bidding", bidding, "loaded", loaded);
    }

    public static void reportEvent(Object ad, Object event, Object sourceAppend, Object extra) {
        send("reportEvent", "ad", ad, "event", event, "sourceAppend", sourceAppend, "extra", extra);
    }

    /**
     * Same event name as the other reportShow overload, which sends sourceAppend, flag, showType,
     * clickParams and playMode instead of token, positionId and requestId.
     */
    public static void reportShow(Object source, Object adId, Object token, Object positionId, Object requestId, Object showTime, Object status, Object loaded) {
        send("reportShow", "source", source, "adId", adId, "token", token, "positionId", positionId, "requestId", requestId, "showTime", showTime, "status", status, "loaded", loaded);
    }

    /**
     * Eleven pairs, the longest list here; the order of keys in the call is the order of the
     * parameters in the URL.
     */
    public static void reportLoadResult(Object requestId, Object positionId, Object source, Object token, Object status, Object count, Object result, Object code, Object message, Object adSource, Object loaded) {
        send("reportLoadResult", "requestId", requestId, "positionId", positionId, "source", source, "token", token, "status", status, "count", count, "result", result, "code", code, "message", message, "adSource", adSource, "loaded", loaded);
    }

    public static void reportRequest(Object requestId, Object positionId, Object source, Object count, Object status, Object reqType, Object adSource, Object bidding, Object loaded) {
        send("reportRequest", "requestId", requestId, "positionId", positionId, "source", source, "count", count, "status", status, "reqType", reqType, "adSource", adSource, "bidding", bidding, "loaded", loaded);
    }

    public static void reportAdEvent(Object ad, Object eventTag, Object eventValue) {
        send("reportAdEvent", "ad", ad, "eventTag", eventTag, "eventValue", eventValue);
    }

    /**
     * Both reportDownloadStart overloads send the same event value; this one adds adId and
     * clickType, the other reportType, reportSource and sessionId.
     */
    public static void reportDownloadStart(Object ad, Object adId, Object clickType) {
        send("reportDownloadStart", "ad", ad, "adId", adId, "clickType", clickType);
    }

    public static void reportJumpResult(Object ad, Object status, Object code, Object message, Object adId, Object x, Object y, Object requestId) {
        send("reportJumpResult", "ad", ad, "status", status, "code", code, "message", message, "adId", adId, "x", x, "y", y, "requestId", requestId);
    }

    /**
     * A third reportClick shape, keyed by text, config, result, isSelf and from.
     */
    public static void reportClick(Object ad, Object text, Object config, Object result, Object isSelf, Object from) {
        send("reportClick", "ad", ad, "text", text, "config", config, "result", result, "isSelf", isSelf, "from", from);
    }

    /**
     * Only four values; the other report overload shares this event name but not these keys.
     */
    public static void report(Object ad, Object from, Object type, Object status) {
        send("report", "ad", ad, "from", from, "type", type, "status", status);
    }

    public static void reportVideoError(Object ad, Object code, Object sourceAppend, Object adId) {
        send("reportVideoError", "ad", ad, "code", code, "sourceAppend", sourceAppend, "adId", adId);
    }

    public static void reportVideoStart(Object ad, Object sourceAppend, Object adId, Object flag) {
        send("reportVideoStart", "ad", ad, "sourceAppend", sourceAppend, "adId", adId, "flag", flag);
    }

    public static void reportVideoLoad(Object ad, Object sourceAppend, Object adId, Object flag, Object loadTime, Object videoUrl) {
        send("reportVideoLoad", "ad", ad, "sourceAppend", sourceAppend, "adId", adId, "flag", flag, "loadTime", loadTime, "videoUrl", videoUrl);
    }

    public static void reportShow(Object ad, Object sourceAppend, Object adId, Object flag, Object showType, Object clickParams, Object playMode) {
        send("reportShow", "ad", ad, "sourceAppend", sourceAppend, "adId", adId, "flag", flag, "showType", showType, "clickParams", clickParams, "playMode", playMode);
    }

    /**
     * Carries deeplinkUrl and clickParams, keys no other reportClick overload sends.
     */
    public static void reportClick(Object ad, Object config, Object deeplinkUrl, Object flag, Object reason, Object requestId, Object clickParams) {
        send("reportClick", "ad", ad, "config", config, "deeplinkUrl", deeplinkUrl, "flag", flag, "reason", reason, "requestId", requestId, "clickParams", clickParams);
    }

    public static void reportDialogShow(Object ad, Object sourceAppend) {
        send("reportDialogShow", "ad", ad, "sourceAppend", sourceAppend);
    }

    public static void reportShowRequest(Object ad, Object sourceAppend, Object adId, Object flag, Object showType, Object clickParams) {
        send("reportShowRequest", "ad", ad, "sourceAppend", sourceAppend, "adId", adId, "flag", flag, "showType", showType, "clickParams", clickParams);
    }

    public static void reportExposure(Object ad, Object sourceAppend, Object adId, Object flag, Object showType, Object clickParams, Object exposureType) {
        send("reportExposure", "ad", ad, "sourceAppend", sourceAppend, "adId", adId, "flag", flag, "showType", showType, "clickParams", clickParams, "exposureType", exposureType);
    }

    public static void reportVideoComplete(Object ad, Object playTime, Object totalTime, Object status, Object sourceAppend, Object adId) {
        send("reportVideoComplete", "ad", ad, "playTime", playTime, "totalTime", totalTime, "status", status, "sourceAppend", sourceAppend, "adId", adId);
    }

    public static void reportAdLabelClick(Object ad, Object sourceAppend) {
        send("reportAdLabelClick", "ad", ad, "sourceAppend", sourceAppend);
    }

    public static void reportSensorData(Object ad, Object sourceAppend, Object x, Object y, Object z) {
        send("reportSensorData", "ad", ad, "sourceAppend", sourceAppend, "x", x, "y", y, "z", z);
    }

    public static void reportClose(Object ad, Object sourceAppend, Object adId, Object closeType, Object position, Object reason) {
        send("reportClose", "ad", ad, "sourceAppend", sourceAppend, "adId", adId, "closeType", closeType, "position", position, "reason", reason);
    }

    /**
     * Sends the same keys as reportClose plus closeReason, scene and extra, under its own event
     * name.
     */
    public static void reportCloseWithReason(Object ad, Object sourceAppend, Object adId, Object closeType, Object position, Object reason, Object closeReason, Object scene, Object extra) {
        send("reportCloseWithReason", "ad", ad, "sourceAppend", sourceAppend, "adId", adId, "closeType", closeType, "position", position, "reason", reason, "closeReason", closeReason, "scene", scene, "extra", extra);
    }

    public static void reportClickEvent(Object ad, Object type, Object config, Object flag, Object isSelf, Object reason, Object result) {
        send("reportClickEvent", "ad", ad, "type", type, "config", config, "flag", flag, "isSelf", isSelf, "reason", reason, "result", result);
    }

    public static void reportPlayComplete(Object ad, Object playTime, Object totalTime, Object status, Object sourceAppend, Object adType) {
        send("reportPlayComplete", "ad", ad, "playTime", playTime, "totalTime", totalTime, "status", status, "sourceAppend", sourceAppend, "adType", adType);
    }

    public static void reportTemplateLoad(Object ad, Object stage, Object templateId, Object message, Object status, Object code) {
        send("reportTemplateLoad", "ad", ad, "stage", stage, "templateId", templateId, "message", message, "status", status, "code", code);
    }

    public static void reportInfoClick(Object ad, Object sourceAppend) {
        send("reportInfoClick", "ad", ad, "sourceAppend", sourceAppend);
    }

    /**
     * Uses "event" as one of its keys, so the query holds two event parameters: the fixed name
     * "report" first, then the caller's value.
     */
    public static void report(Object event, Object appId, Object posId, Object adKey, Object adSource, Object status, Object bidding) {
        send("report", "event", event, "appId", appId, "posId", posId, "adKey", adKey, "adSource", adSource, "status", status, "bidding", bidding);
    }

    public static void reportDownloadStart(Object ad, Object reportType, Object reportSource, Object sessionId) {
        send("reportDownloadStart", "ad", ad, "reportType", reportType, "reportSource", reportSource, "sessionId", sessionId);
    }

    public static void reportInstallClick(Object ad, Object status, Object code, Object sessionId) {
        send("reportInstallClick", "ad", ad, "status", status, "code", code, "sessionId", sessionId);
    }

    public static void reportCancel(Object ad, Object status) {
        send("reportCancel", "ad", ad, "status", status);
    }

    public static void reportInstallResult(Object ad, Object status) {
        send("reportInstallResult", "ad", ad, "status", status);
    }

    public static void reportResume(Object ad, Object reportType, Object sessionId) {
        send("reportResume", "ad", ad, "reportType", reportType, "sessionId", sessionId);
    }

    /**
     * Only the event name and the ad value are sent.
     */
    public static void reportInstallStart(Object ad) {
        send("reportInstallStart", "ad", ad);
    }

    public static void reportStatusChange(Object ad, Object sessionId) {
        send("reportStatusChange", "ad", ad, "sessionId", sessionId);
    }

    /**
     * Ten values after the event name, keyed requestId, positionId and materialId among them.
     */
    public static void reportVideoPlay(Object ad, Object requestId, Object positionId, Object materialId, Object status, Object playTime, Object totalTime, Object scene, Object extra, Object extra2) {
        send("reportVideoPlay", "ad", ad, "requestId", requestId, "positionId", positionId, "materialId", materialId, "status", status, "playTime", playTime, "totalTime", totalTime, "scene", scene, "extra", extra, "extra2", extra2);
    }

    /** Builds the report's query from its name and key/value pairs and sends it off the caller's thread. */
    static String send(String event, Object... keyValues) {
        // Uri.Builder encodes each key and value, so spaces or ampersands inside a value can't
        // break the query.
        Uri.Builder builder = Uri.parse(UrlConstants.REPORT_URL).buildUpon().appendQueryParameter("event", event);
        // Walks the arguments two at a time; with an odd count the last key has no value and is
        // dropped, e.g. ("a", 1, "b") sends only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            // A null value is sent as an empty parameter (key=) rather than the text "null"; keys
            // also go through String.valueOf, so a null key would become "null".
            builder.appendQueryParameter(String.valueOf(keyValues[i]), value == null ? "" : String.valueOf(value));
        }
        // Built on the caller's thread, so the returned URL is fixed before delivery starts and
        // does not depend on whether it succeeds.
        final String url = builder.build().toString();
        TaskExecutor.execute(new com.vivo.mobilead.util.thread.SafeRunnable() {
            @Override
            public void safelyRun() {
                // Any response outside 2xx or any exception counts as failure, and the whole URL
                // is stored, so a replay sends exactly the same query.
                if (!deliver(url)) {
                    AdRecord record = new AdRecord(url, SdkConfig.getInstance().getPackageName());
                    // Tags the record with the event name given to send.
                    record.setSource(event);
                    DatabaseManager.getInstance().insert(record);
                }
            }
        });
        // Returned for callers in the package; the public wrappers are void and ignore it.
        return url;
    }

    /** Sends the reports kept because they could not be sent; each one sent leaves the records. */
    public static void resendPending() {
        // Runs deliver on the calling thread, one blocking request per record with 10-second
        // connect and read limits; on Android's main thread the network call is rejected, deliver
        // catches that, and nothing is resent.
        for (AdRecord record : DatabaseManager.getInstance().queryAll()) {
            // A record that fails again is kept and tried on each later call.
            if (deliver(record.getRawUrl())) {
                DatabaseManager.getInstance().delete(record);
            }
        }
    }

    private static boolean deliver(String url) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL or a failure to open throws here and is caught below as an unsent
            // report.
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10,000 ms each, so one report waits at most about 10 s to connect and 10 s for the
            // response.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode sends the request, a GET by default, and waits for the status; the
            // response body is never read.
            int code = connection.getResponseCode();
            LogUtils.debug("AdClickReporter", url + " -> " + code);
            // Only 200 to 299 counts as sent; a 3xx left unfollowed, a 4xx or a 5xx leads to the
            // report being stored.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            LogUtils.error("AdClickReporter", url + " not sent: " + e);
            return false;
        } finally {
            // Released on success and failure alike; null only when building the URL or opening
            // the connection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
