package app.pay.order;

import java.util.HashMap;
import java.util.Map;

import app.sdk.pay.order.PaymentCallbacks;

/** Places an order given as a map of its fields, and keeps that order's fields while it is paid. */
public class PayManager2 {
    private static final PayManager2 INSTANCE = new PayManager2();

    private HashMap<String, String> orderTempInfo = new HashMap<>();

    public static PayManager2 getInstance() {
        return INSTANCE;
    }

    /** The fields of the last order placed here. */
    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    /** Reads the order from its fields (as OrderState.toParamMap writes them) and hands it to the pay manager. */
    public void orderPay(HashMap<String, Object> params) {
        HashMap<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                fields.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        orderTempInfo = fields;
        PaymentCallbacks.getInstance().requestPay(new OrderState(fields));
    }
}
