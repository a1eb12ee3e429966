package app.crash;

import java.io.File;
import java.util.HashMap;

import com.SOLTEFEN.tracking.EventTracker;
import com.uc.crashsdk.export.ICrashClient;

/** Hands each crash log that the crash SDK writes to the event hub's back ends. */
public class CrashReportClient implements ICrashClient {

    @Override
    public void onLogGenerated(File file, String logType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", file == null ? "" : file.getAbsolutePath());
        params.put("size", file == null ? 0L : file.length());
        EventTracker.getInstance().crashUpload(logType, params);
    }
}
