/*
 * Singleton that logs caught or fatal throwables. Once init has set the application context, it
 * also reports each one as a crash event with the fatal flag, class name and message. buildReport
 * turns a throwable's stack trace into a string.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Reports the SDK's crashes: each throwable caught in the SDK, fatal or not. */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Context context;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String buildReport(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public void report(Throwable t, boolean fatal) {
        LOG.e("CrashReporter", (fatal ? "fatal: " : "caught: ") + t, t);
        // Before init, only the log line is written.
        if (context != null) {
            // A null message is sent as the text "null".
            PayReporter.reportEvent(context, "crash", String.valueOf(fatal), t.getClass().getName(), String.valueOf(t.getMessage()));
        }
    }
}
