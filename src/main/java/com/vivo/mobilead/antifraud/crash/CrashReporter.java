/*
 * Builds a crash report as a JSON string from a Throwable, combining build and OS details, the
 * appId and posId of VivoAntiFraud.option, identifiers held by DeviceIdStore, and the stack-trace
 * text. Only one instance exists, created by InstanceHolder when getInstance is first called.
 * buildReport fills a ReportInfo, serializes and encodes it, then places both the plain JSON form
 * and the encoded form under keys produced by StringDecoder and StringDecryptor.
 */
package com.vivo.mobilead.antifraud.crash;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.util.FileUtils2;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public final class CrashReporter {
    /**
     * The reference is read once, when the single instance is built, so a later reassignment of
     * VivoAntiFraud.option is not seen here; it may be null, which every use checks.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Fills the same fields that buildReport sets, except the stack trace, using its own decoded
     * values for appId, SDK version and channel.
     */
    private ReportInfo buildReportInfo() {
        ReportInfo info = new ReportInfo();
        info.setAppId(StringDecoder.decode(new byte[]{}, 76));
        info.setSdkVersion(StringDecryptor.decryptString(new byte[]{}, 68));
        info.setChannel(StringDecoder.decode(new byte[]{}, 20));
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setDeviceModel(Build.MODEL);
        if (option != null) {
            info.setOptionAppId(option.getAppId());
            info.setOptionPosId(option.getPosId());
        }
        info.setPackageId(DeviceIdStore.getInstance().getPackageValue());
        info.setFileId(DeviceIdStore.getInstance().getFileValue());
        info.setFirstAvailableId(DeviceIdStore.getInstance().getFirstAvailable());
        return info;
    }

    /**
     * Returns an empty string for a null throwable or when writing fails.
     */
    private static String stackTraceToString(Throwable throwable) {
        if (throwable == null)
            return "";
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter pw = new PrintWriter(stringWriter);
            Throwable t = throwable;
            // Each throwable in the cause chain is printed in turn, so a chain of two gives two
            // printed traces, one after the other.
            do {
                t.printStackTrace(pw);
                t = t.getCause();
            } while (t != null);
            pw.close();
            String msg = stringWriter.toString();
            // The text is capped at 4096 characters, so a 10,000-character trace keeps only its
            // first 4096.
            if (msg.length() > 4096) {
                msg = msg.substring(0, 4096);
            }
            return msg;
        } catch (Exception e2) {
            return "";
        }
    }

    /**
     * Any failure while building the report yields e.toString() instead of JSON, so callers can
     * receive a string that does not parse as JSON.
     */
    public final String buildReport(Throwable throwable) {
        try {
            ReportInfo info = new ReportInfo();
            info.setAppId(StringDecryptor.decryptString(new byte[]{}, 121));
            info.setSdkVersion(StringDecoder.decode(new byte[]{}, 53));
            info.setChannel(StringDecoder.decode(new byte[]{}, 3));
            info.setOsVersion(Build.VERSION.RELEASE);
            info.setDeviceModel(Build.MODEL);
            if (option != null) {
                info.setOptionAppId(option.getAppId());
                info.setOptionPosId(option.getPosId());
            }
            info.setPackageId(DeviceIdStore.getInstance().getPackageValue());
            info.setFileId(DeviceIdStore.getInstance().getFileValue());
            info.setFirstAvailableId(DeviceIdStore.getInstance().getFirstAvailable());
            info.setStackTrace(stackTraceToString(throwable));
            // The encoded form is made from the same ReportInfo after the stack trace is set, so
            // it carries the trace too.
            String enc = FileUtils2.encode(FileUtils2.serialize(info).toString().getBytes());
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, 43), info.toJsonObject());
            json.put(StringDecoder.decode(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 199));
            // The posId entry is left out entirely when no option is set, rather than written as
            // null.
            if (option != null) {
                json.put(StringDecoder.decode(new byte[]{}, 3), option.getPosId());
            }
            json.put(StringDecryptor.decryptString(new byte[]{}, 0), 1);
            json.put(StringDecryptor.decryptString(new byte[]{}, 191), enc);
            json.put(StringDecryptor.decryptString(new byte[]{}, 121), "");
            json.put(StringDecryptor.decryptString(new byte[]{}, 76), "");
            return json.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }

    /**
     * The JVM loads this holder, and so creates INSTANCE, only on the first getInstance call.
     */
    public static final class InstanceHolder {
        private final static CrashReporter INSTANCE = new CrashReporter();

        public static CrashReporter getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }
}
