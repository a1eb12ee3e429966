package sdk.game.pay.order;

/** Whether a paid order is queried and consumed after the game got it; on unless switched off. */
public final class ConsumeSwitch {
    public static volatile boolean enabled = true;

    private ConsumeSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
