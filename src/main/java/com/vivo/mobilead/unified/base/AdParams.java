/* Stand-in for the ad SDK's request parameters (AdParams and its Builder): the position asked for and how its ad is shown. */
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int nativeExpressWidth;
    private final int videoPolicy;
    private final String sourceAppend;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        splashOrientation = builder.splashOrientation;
        nativeExpressWidth = builder.nativeExpressWidth;
        videoPolicy = builder.videoPolicy;
        sourceAppend = builder.sourceAppend;
    }

    /** The width (dp) an express ad is laid out in; -1 for the default. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    /** When an ad's video plays by itself (0: on Wi-Fi only). */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    /** What the app appends to the ad's reports to name where it was shown. */
    public String getSourceAppend() {
        return sourceAppend;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        private int nativeExpressWidth = -1;
        private int videoPolicy;
        private String sourceAppend = "";

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            nativeExpressWidth = width;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            videoPolicy = policy;
            return this;
        }

        public Builder setSourceAppend(String source) {
            sourceAppend = source == null ? "" : source;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
