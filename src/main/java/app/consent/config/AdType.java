package app.consent.config;

/** The ad types whose config the bridge reports as ready. */
public enum AdType {
    SPLASH
}
