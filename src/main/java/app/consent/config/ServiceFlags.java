package app.consent.config;

/** What became ready for an ad type. */
public enum ServiceFlags {
    CONFIG
}
