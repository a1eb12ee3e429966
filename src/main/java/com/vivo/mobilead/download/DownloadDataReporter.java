package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.Downloads;

/**
 * Hears the download manager and moves the advertised app's task along: progress, a finished file
 * (checked and cached, then installed), a failure (retried), a pause.
 */
public enum DownloadDataReporter implements DownloadConfig.DataReportListener {
    INSTANCE;

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        AdDownloadTask task = DownloadRecordManager.getInstance().getRecord(info.getUri());
        if (task == null) {
            return;
        }
        int status = info.getStatus();
        if (Downloads.Impl.isStatusSuccess(status)) {
            task.checkAndStartDownload(status, info.getFileName());
        } else if (Downloads.Impl.isStatusError(status)) {
            task.startDownloadWithStatus(status);
        } else if (Downloads.Impl.isStatusPause(status)) {
            task.setStatusAndRefresh(status);
        } else {
            task.updateProgress(info.getCurrentBytes(), info.getTotalBytes());
        }
    }
}
