package com.vivo.mobilead.parser;

import com.vivo.mobilead.util.ButtonJsonUtils;

/** Base of the SDK's parsers, holding what every report states about the SDK itself. */
public abstract class ParserBase {

    /** The SDK as reports name it. */
    public static final SdkInfo sdkInfo = new SdkInfo();

    public static class SdkInfo {
        public final int versionCode = ButtonJsonUtils.getVersion();
    }

    /** Report settings shared by the SDK's reports. */
    public static class Settings {
        /** The flag each exposure, play and click report carries. */
        public static int reportFlag = 0;
    }
}
