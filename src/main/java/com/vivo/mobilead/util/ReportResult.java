package com.vivo.mobilead.util;

/** The outcome of opening an ad's target: whether it opened, and if not the error code and message. */
public class ReportResult {
    public boolean success;
    public int code;
    public String message;

    public ReportResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
