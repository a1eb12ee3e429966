/* Stand-in for the SolarEngine attribution SDK's config (com.reyun.solar.engine.SolarEngineConfig) and its builder. */
package com.reyun.solar.engine;

public class SolarEngineConfig {

    private OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    public OnAttributionListener getOnAttributionListener() {
        return attributionListener;
    }

    public static class Builder {
        public Builder logEnabled() {
            return this;
        }

        public Builder enable2GReporting(boolean enabled) {
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            return this;
        }

        /**
         * build ignores every setting made on the builder; the SDK's builder carries them into the
         * config it builds.
         */
        public SolarEngineConfig build() {
            return new SolarEngineConfig();
        }
    }
}
