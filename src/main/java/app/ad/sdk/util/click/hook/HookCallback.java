package app.ad.sdk.util.click.hook;

/** Decides whether an ad of a position and type may be shown at full size. */
public interface HookCallback {
    boolean isAllowed(String position, String adType, boolean show, boolean click, boolean close);
}
