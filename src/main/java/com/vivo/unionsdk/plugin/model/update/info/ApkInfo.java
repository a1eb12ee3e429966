package com.vivo.unionsdk.plugin.model.update.info;

/** The update server's answer: whether a newer plugin APK is there, its package and download address. */
public class ApkInfo extends com.vivo.unionsdk.plugin.model.apk.info.ApkInfo {
    public boolean needUpdate;
    public String packageName;
    public String downloadUrl;
}
