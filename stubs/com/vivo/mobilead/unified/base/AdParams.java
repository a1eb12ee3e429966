/* Stand-in for the ad SDK's request parameters (AdParams and its Builder): the position asked for and how its ad is shown. */
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final String sourceAppend;
    private final int videoPolicy;
    private final int nativeExpressWidth;
    private final Boolean audioFocus;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        splashOrientation = builder.splashOrientation;
        sourceAppend = builder.sourceAppend;
        videoPolicy = builder.videoPolicy;
        nativeExpressWidth = builder.nativeExpressWidth;
        audioFocus = builder.audioFocus;
    }

    /** Whether an ad's video takes the audio focus when it plays; null leaves it to the SDK. */
    public Boolean getAudioFocus() {
        return audioFocus;
    }

    /** What the app appends to the ad's reports to tell where it showed the ad. */
    public String getSourceAppend() {
        return sourceAppend;
    }

    /** When a native ad's video plays: 0 on Wi-Fi only, 1 always, 2 never on its own. */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    /** The width, in dp, of a native express ad; -1 for the screen's. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        private String sourceAppend = "";
        private int videoPolicy;
        private int nativeExpressWidth = -1;
        private Boolean audioFocus;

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

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
