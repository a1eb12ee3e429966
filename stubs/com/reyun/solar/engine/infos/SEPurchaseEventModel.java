/* Stand-in for the SolarEngine attribution SDK's purchase event (com.reyun.solar.engine.infos.SEPurchaseEventModel). */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEPurchaseEventModel {
    public final double payAmount;
    public final String currency;

    /**
     * Only the amount and currency are kept; the SDK's model keeps every argument.
     */
    public SEPurchaseEventModel(String orderId, double payAmount, String currency, String productId, String productName,
                                String payType, int productNum, int payStatus, String failReason, JSONObject customProperties) {
        this.payAmount = payAmount;
        this.currency = currency;
    }
}
