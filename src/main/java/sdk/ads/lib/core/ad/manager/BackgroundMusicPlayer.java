package sdk.ads.lib.core.ad.manager;

import java.util.EnumSet;

import sdk.ads.lib.core.ad.model.AdType;

/** The ad types whose presenters the app carries, each registered once by its presenter class. */
public final class BackgroundMusicPlayer {
    private static final BackgroundMusicPlayer INSTANCE = new BackgroundMusicPlayer();

    private final EnumSet<AdType> types = EnumSet.noneOf(AdType.class);

    public static BackgroundMusicPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AdType type) {
        types.add(type);
    }
}
