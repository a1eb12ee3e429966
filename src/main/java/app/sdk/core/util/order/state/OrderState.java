package app.sdk.core.util.order.state;

/** The amount (in cents) a player has paid, added up payment by payment. */
public class OrderState {
    private int paidTotal;

    public synchronized void recordPayment(int amount) {
        paidTotal += amount;
    }

    public synchronized int getPaidTotal() {
        return paidTotal;
    }
}
