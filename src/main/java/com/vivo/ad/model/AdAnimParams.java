/*
 * Groups an ad animation's kind, file path, clickable area and movement settings. Static checks
 * sort a kind number into the slide, shake and click families.
 */
package com.vivo.ad.model;

/**
 * An ad animation's kind, file, area and movement. Kinds: 1 slide up, 2 slide, 3 tap, 4 shake,
 * 5 show only, 6 shake or tap, 7 tap, played once.
 */
public class AdAnimParams {
    /**
     * -1 means no kind has been set, and it matches none of the static checks.
     */
    private int type = -1;
    private String animationPath;
    private AdViewStyle style;
    private AdAnimConfig config;

    public static boolean isSlideType(int type) {
        return type == 1 || type == 2;
    }

    /**
     * Kind 6 is in both the shake and the click family, so code that tests both sees it in each.
     */
    public static boolean isShakeType(int type) {
        return type == 4 || type == 6;
    }

    /**
     * Kind 5 and an unset kind fall in none of the three families.
     */
    public static boolean isClickType(int type) {
        return type == 3 || type == 6 || type == 7;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnimationPath() {
        return animationPath;
    }

    public void setAnimationPath(String animationPath) {
        this.animationPath = animationPath;
    }

    public AdViewStyle getStyle() {
        return style;
    }

    public void setStyle(AdViewStyle style) {
        this.style = style;
    }

    public AdAnimConfig getConfig() {
        return config;
    }

    public void setConfig(AdAnimConfig config) {
        this.config = config;
    }
}
