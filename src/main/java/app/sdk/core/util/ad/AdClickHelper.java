package app.sdk.core.util.ad;

/** The ad-click helper of an optional ad module: present only when such a module makes its instance. */
public class AdClickHelper {
    public static AdClickHelper instance;

    public boolean enabled;

    /** Set by the pay manager: on while a store pay channel is loaded. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
