package app.sdk.core.util.order;

import app.sdk.core.util.order.state.OrderState;

/** The paid-amount record of the signed-in player, when one is kept (null otherwise). */
public final class OrderRegistry {
    public static OrderState current;

    private OrderRegistry() {
    }
}
