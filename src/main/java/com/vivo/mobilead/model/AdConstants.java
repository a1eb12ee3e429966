package com.vivo.mobilead.model;

/** {@link ServerConfig}'s names under the other spelling some callers import. */
public class AdConstants extends ServerConfig {

    public static class AdModel extends ServerConfig.AdModel {
    }

    public static class ClickType extends ServerConfig.ClickType {
        private ClickType(int value) {
            super(value);
        }
    }
}
