package app.ad.sdk.util.click;

import app.ad.sdk.util.click.hook.HookCallback;

/** The hooks the game may set on the ad views (null while unset). */
public final class AdClickHelper {
    public static HookCallback AdRequestUtil;

    private AdClickHelper() {
    }
}
