package com.vivo.mobilead.download;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdAppInfo;

import java.util.concurrent.ConcurrentHashMap;

/** The download task of each advertised app being fetched, by its download url. */
public class DownloadRecordManager {

    private static final DownloadRecordManager INSTANCE = new DownloadRecordManager();

    private final ConcurrentHashMap<String, AdDownloadTask> records = new ConcurrentHashMap<>();

    public static DownloadRecordManager getInstance() {
        return INSTANCE;
    }

    /** The ad's task, made and recorded on first use; null for an ad without an app to download. */
    public AdDownloadTask obtain(AdItem ad) {
        AdAppInfo app = ad == null ? null : ad.getAppInfo();
        if (app == null || app.getDownloadUrl() == null || app.getDownloadUrl().isEmpty()) {
            return null;
        }
        AdDownloadTask task = records.get(app.getDownloadUrl());
        if (task == null) {
            AdDownloadTask made = new AdDownloadTask(ad);
            task = records.putIfAbsent(app.getDownloadUrl(), made);
            if (task == null) {
                task = made;
            }
        } else {
            task.updateAdModel(ad);
        }
        return task;
    }

    public AdDownloadTask getRecord(String url) {
        return url == null ? null : records.get(url);
    }

    public void removeRecord(String url) {
        if (url != null) {
            records.remove(url);
        }
    }
}
