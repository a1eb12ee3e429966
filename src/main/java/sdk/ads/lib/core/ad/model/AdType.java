package sdk.ads.lib.core.ad.model;

/** The kinds of ad a presenter registers for. */
public enum AdType {
    SPLASH
}
