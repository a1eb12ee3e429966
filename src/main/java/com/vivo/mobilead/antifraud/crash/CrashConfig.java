package com.vivo.mobilead.antifraud.crash;

/** The anti-fraud part's settings; until the app sets a report config the request goes at once, with full collection. */
public final class CrashConfig {

    private static final CrashConfig INSTANCE = new CrashConfig();

    private volatile ReportConfig reportConfig = new ReportConfig(0, false);

    public static CrashConfig getInstance() {
        return INSTANCE;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }
}
