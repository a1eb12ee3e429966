package com.vivo.ad.appcard;

/** How an app's information is laid out on an end card. */
public final class AppInfoLayout {
    private AppInfoLayout() {
    }

    public enum Style {
        PORTRAIT, LANDSCAPE
    }
}
