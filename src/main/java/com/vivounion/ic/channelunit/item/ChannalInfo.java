package com.vivounion.ic.channelunit.item;

/** A channel read from the app's APK file, or why it could not be read. */
public class ChannalInfo {
    private final String channel;
    public final Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public String getChannel() {
        return channel;
    }

    /** Whether a channel was read. */
    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }
}
