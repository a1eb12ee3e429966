package com.vivo.mobilead.model;

/** Server-side names the SDK sends: the request address, event kinds, click kinds and click sources. */
public class ServerConfig {

    /** The ad server's address: hidden in this build (empty), like every address of the SDK. */
    public static final String REQUEST_URL = "";

    /** Kinds of event reported for an ad. */
    public static class AdModel {
        public static final String DEFAULT = "default";
        public static final String SHOW = "show";
        public static final String CLICK = "click";
        public static final String VIDEO_START = "video_start";
        public static final String VIDEO_PLAY = "video_play";
        public static final String VIDEO_COMPLETE = "video_complete";
        public static final String JS_TRACK = "js_track";
    }

    /** Kinds of playback event. */
    public static class EventType extends AdModel {
    }

    /** Where a click came from. */
    public static class ClickSource {
        public static final int CLICK = 1;
        public static final int TEMPLATE = 2;
    }

    /** How a click was made. */
    public static class ClickType {
        public static final ClickType NORMAL = new ClickType(0);
        public static final ClickType CLICK = new ClickType(1);
        public static final ClickType GESTURE = new ClickType(2);
        public static final ClickType DOWNLOAD = new ClickType(3);

        private final int value;

        protected ClickType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
