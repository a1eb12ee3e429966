/*
 * Handles the answer to an order query started by a PaySuccessTask: on a successful reply it
 * removes that task's order id from the OrderManager store and tells the manager the order was
 * consumed, passing the reply data.
 */
package com.payment.channel.base;

import app.crypto.StringDecoder;
import sdk.game.pay.callback.OrderQueryCallback;
import app.model3.Profile;
import app.model3.Settings;
import app.pay.order.OrderManager;

public class ConsumeResultCallback implements OrderQueryCallback {

	public final PaySuccessTask paySuccessTask;

    public ConsumeResultCallback(PaySuccessTask paytask) {
        paySuccessTask = paytask;
    }
    
	@Override
	public void execute(Settings setting,Profile profile) {
        // A null or unsuccessful reply leaves the order stored, so nothing is removed or reported.
        if (setting == null || !setting.isSuccess()) {
            return;
        }
        OrderManager.getInstance().removeFromStore(StringDecoder.decode(new byte[]{}, 195), paySuccessTask.orderId);
        OrderManager.getInstance().notifyConsumed(setting.getData(), paySuccessTask.orderId);
	}
}
