/*
 * Runnable posted after a successful payment; when run it asks the OrderManager to query its order
 * id and hands the reply to a ConsumeResultCallback.
 */
package com.payment.channel.base;

import app.pay.order.OrderManager;

public class PaySuccessTask implements Runnable {

	public final String orderId;

    public PaySuccessTask(BasePayment paybase, String s) {
        orderId = s;
    }

    @Override
	public void run() {
        OrderManager.getInstance().queryOrder(orderId, new ConsumeResultCallback(this));
	}
}
