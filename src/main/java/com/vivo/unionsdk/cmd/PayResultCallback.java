/*
 * Turns the store client app's pay answer into an order result. It reads the result code, builds
 * the order info from the params, and routes it by code to the success handler, the plain-failure
 * handler or the coded-failure handler, passing the cpNotify flag to each.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;

/** The store client app's answer to a pay: 0 paid, -1 not paid, another code for another failure. */
public class PayResultCallback extends Callback {
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_TRANS_NO = "transNo";
    public static final String KEY_CP_ORDER_NUMBER = "cpOrderNumber";
    public static final String KEY_PRODUCT_PRICE = "productPrice";
    public static final String KEY_CP_NOTIFY = "cpNotify";

    public PayResultCallback() {
        super(CommandKeys.PAY_RESULT);
    }

    @Override
    public void doExec(Context context, boolean succ) {
        // The code stays -100 when resultCode is missing or not a number, and it then falls to the
        // last branch; for example, "abc" is reported as code "-100".
        int code = -100;
        try {
            code = Integer.parseInt(getParam(KEY_RESULT_CODE));
        } catch (NumberFormatException e) {
            // unknown result: the game queries its orders
        }
        OrderResultInfo info = new OrderResultInfo.Builder()
                .transNo(getParam(KEY_TRANS_NO))
                .cpOrderNumber(getParam(KEY_CP_ORDER_NUMBER))
                .productPrice(getParam(KEY_PRODUCT_PRICE))
                .resultCode(code)
                .build();
        // A missing value, or any value other than "true", reads as false.
        boolean cpNotify = Boolean.parseBoolean(getParam(KEY_CP_NOTIFY));
        if (code == 0) {
            UnionSdkManager.getInstance().onOrderResult(info, cpNotify);
        } else if (code == -1) {
            // A code of -1 goes to onOrderFailed with false as its second argument.
            UnionSdkManager.getInstance().onOrderFailed(info, false, cpNotify);
        } else {
            UnionSdkManager.getInstance().onOrderResult(info, String.valueOf(code), cpNotify);
        }
    }
}
