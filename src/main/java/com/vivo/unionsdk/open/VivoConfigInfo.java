/*
 * Holds start-up settings for the SDK client and round-trips them through a string map.
 * appendToMap writes app type, self-check, privacy flag and process name, and fromMap parses them
 * back. The InitCallback stays only in the object and never enters the map. Defaults are appType
 * -1, selfCheck true, passPrivacy false and a null process name.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_SELF_CHECK = "selfCheck";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_PROCESS_NAME = "processName";

    private int appType = -1;
    private boolean selfCheck = true;
    private boolean passPrivacy;
    private String processName;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public void setSelfCheck(boolean selfCheck) {
        this.selfCheck = selfCheck;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    /** Writes the settings into the map that crosses over to the loaded client. */
    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        // A null processName leaves the key absent, and fromMap reads that back as null.
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
    }

    /** Reads back what appendToMap wrote. */
    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String value = map.get(KEY_APP_TYPE);
        if (value != null) {
            try {
                appType = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                appType = -1;
            }
        }
        value = map.get(KEY_SELF_CHECK);
        if (value != null) {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
            // become false.
            selfCheck = Boolean.parseBoolean(value);
        }
        value = map.get(KEY_PASS_PRIVACY);
        if (value != null) {
            passPrivacy = Boolean.parseBoolean(value);
        }
        // Unlike the other keys, a missing process name overwrites the field with null.
        processName = map.get(KEY_PROCESS_NAME);
    }
}
