package sdk.ads.lib.core.ad.source;

import java.util.Map;

/** A loaded ad as the presenter reads it. */
public interface AdRecord {
    int getType();

    boolean isReady();

    int getStatus();

    String getTitle();

    int getDuration();

    String getKey();

    String getTag();

    String getUrl();

    Map<String, Object> getExtras();
}
