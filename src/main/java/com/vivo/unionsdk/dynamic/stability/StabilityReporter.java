package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.PayReporter;

/** Reports how the SDK's start and its plugin's install went. */
public class StabilityReporter {

    /** The durations of the SDK's start, in milliseconds. */
    public static class InitRecord {
        public long initializeDuration;
        public long loadDuration;
        public long finishDuration;

        @Override
        public String toString() {
            return "InitRecord{initialize=" + initializeDuration + ", load=" + loadDuration + ", finish=" + finishDuration + "}";
        }
    }

    /** How the client was chosen (0 plugin, 1 built in, 2 plugin failed, 3 timed out) and how long it took. */
    public static void report(Context context, int startupResult, InitRecord record) {
        PayReporter.reportEvent(context, "sdkStart", String.valueOf(startupResult),
                String.valueOf(record.initializeDuration), String.valueOf(record.loadDuration));
    }

    public static void report(Context context, int failedReason, String pluginName, int step) {
        PayReporter.reportEvent(context, "pluginLoad", String.valueOf(failedReason), pluginName, String.valueOf(step));
    }

    public static void reportResult(Context context, int step, int result, String version) {
        PayReporter.reportEvent(context, "pluginInstall", String.valueOf(step), String.valueOf(result), version);
    }

    public static void reportVersion(Context context, String version) {
        PayReporter.reportEvent(context, "pluginVersion", version);
    }
}
