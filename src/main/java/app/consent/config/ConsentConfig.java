package app.consent.config;

/**
 * Immutable set of flags, created through {@link Builder}.
 */
public final class ConsentConfig {

    public final boolean consentGiven;
    public final boolean analyticsEnabled;

    /**
     * Copies the flags that are kept from the builder.
     *
     * @param builder Source of the flag values.
     */
    public ConsentConfig(Builder builder) {
        this.consentGiven = builder.consentGiven;
        this.analyticsEnabled = builder.analyticsEnabled;
    }

    /**
     * @return The consent flag taken from the builder.
     */
    public boolean getConsentGiven() {
        return consentGiven;
    }

    /**
     * @return The analytics flag taken from the builder.
     */
    public boolean getAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * Fluent builder for {@link ConsentConfig}.
     */
    public static final class Builder {

        // Defaults
        public boolean consentGiven = false;
        public boolean bannerVisible = true;
        public boolean adsEnabled = true;
        public boolean crashReporting = true;
        public boolean trackingEnabled = true;
        public boolean analyticsEnabled = true;

        /**
         * Sets the consent flag.
         *
         * @param value New value.
         * @return This builder.
         */
        public Builder setConsentGiven(boolean value) {
            this.consentGiven = value;
            return this;
        }

        /**
         * Clears the banner flag.
         *
         * @return This builder.
         */
        public Builder disableBanner() {
            this.bannerVisible = false;
            return this;
        }

        /**
         * Clears the tracking flag, and with it the analytics flag.
         *
         * @return This builder.
         */
        public Builder disableTracking() {
            this.trackingEnabled = false;
            this.analyticsEnabled = false;
            return this;
        }

        /**
         * Creates the configuration from the current builder state.
         *
         * @return New configuration.
         */
        public ConsentConfig build() {
            return new ConsentConfig(this);
        }
    }
}
