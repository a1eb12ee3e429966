package app.sdk.core.config.channel;

import sdk.platform.core.runtime.config.PayConfigHelper;

/** The channel's settings, as the app declares them in its manifest's meta-data. */
public final class ChannelConfig {
    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    /** The declared value of the name, or "". */
    public String getValue(String name) {
        return PayConfigHelper.getInstance().getExtra(name);
    }
}
