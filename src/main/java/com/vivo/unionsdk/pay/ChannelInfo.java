package com.vivo.unionsdk.pay;

/** The channel values a web pay carries: the channel's id, key and name. */
public class ChannelInfo {
    private final String channelId;
    private final String channelKey;
    private final String channelName;

    public ChannelInfo(String channelId, String channelKey, String channelName) {
        this.channelId = channelId;
        this.channelKey = channelKey;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getChannelName() {
        return channelName;
    }
}
