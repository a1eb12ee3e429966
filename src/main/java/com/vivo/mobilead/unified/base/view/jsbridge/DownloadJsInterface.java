package com.vivo.mobilead.unified.base.view.jsbridge;

/** What an interactive ad's page may call: download the app, ask whether it is seen, report an event. */
public interface DownloadJsInterface {
    void downloadApp();

    Boolean isViewable();

    void reportAdEvent(String eventTag, String eventValue);
}
