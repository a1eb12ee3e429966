/* Stand-in for the UC crash SDK's client callback (com.uc.crashsdk.export.ICrashClient): the crash SDK hands each crash log it writes to its client. */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File file, String logType);
}
