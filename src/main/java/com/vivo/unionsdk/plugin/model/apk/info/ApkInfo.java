package com.vivo.unionsdk.plugin.model.apk.info;

import com.vivo.unionsdk.request.DataResponse;

/** A plugin APK to install: its name, version, where to download it and its checksum. */
public class ApkInfo extends DataResponse {
    public String pluginName;
    public int versionCode;
    public String url;
    public String checksum;
}
