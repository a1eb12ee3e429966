package com.vivo.ic.dm;

/** How the download manager works: where files go, how many run at once, and who hears of each download. */
public class DownloadConfig {

    /** Told of each change of a download: progress, completion, failure, pause. */
    public interface DataReportListener {
        void onDownloadChanged(DownloadInfo info);
    }

    private final String downloadPath;
    private final boolean allowDownloadInMobile;
    private final boolean autoStartDownload;
    private final int concurrentNum;
    private final boolean detect;
    private final long progressGapMs;
    private final int coreSize;
    private final DataReportListener dataReportListener;

    private DownloadConfig(Builder b) {
        downloadPath = b.downloadPath;
        allowDownloadInMobile = b.allowDownloadInMobile;
        autoStartDownload = b.autoStartDownload;
        concurrentNum = b.concurrentNum;
        detect = b.detect;
        progressGapMs = b.progressGapMs;
        coreSize = b.coreSize;
        dataReportListener = b.dataReportListener;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /** Whether downloads may run on a mobile network (else they wait for another). */
    public boolean isAllowDownloadInMobile() {
        return allowDownloadInMobile;
    }

    /** Whether downloads left unfinished by the last run start again on init. */
    public boolean isAutoStartDownload() {
        return autoStartDownload;
    }

    /** Whether a download first checks that the phone is online (else it waits for the network). */
    public boolean isDetect() {
        return detect;
    }

    public long getProgressGapMs() {
        return progressGapMs;
    }

    /** How many downloads may run at once. */
    public int getConcurrentNum() {
        return concurrentNum;
    }

    /** How many threads fetch downloads (at most the downloads allowed at once, see GlobalConfigManager). */
    public int getCoreSize() {
        return coreSize;
    }

    public DataReportListener getDataReportListener() {
        return dataReportListener;
    }

    public static class Builder {
        private final String downloadPath;
        private boolean allowDownloadInMobile;
        private boolean autoStartDownload;
        private int concurrentNum = 1;
        private boolean detect;
        private long progressGapMs = 1000;
        private int coreSize = 1;
        private DataReportListener dataReportListener;

        public Builder(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            autoStartDownload = autoStart;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            concurrentNum = num;
            return this;
        }

        public Builder setDetect(boolean detect) {
            this.detect = detect;
            return this;
        }

        public Builder setDownloadProgressGapMs(long gapMs) {
            progressGapMs = gapMs;
            return this;
        }

        public Builder setCoreSize(int coreSize) {
            this.coreSize = coreSize;
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            dataReportListener = listener;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
