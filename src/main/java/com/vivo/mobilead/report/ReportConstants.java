package com.vivo.mobilead.report;

/** Values the SDK's reports carry. */
public class ReportConstants {

    /** The result field of a click report. */
    public static class Result {
        public static final int SUCCESS = 1;
        public static final int FAILURE = 0;
    }
}
