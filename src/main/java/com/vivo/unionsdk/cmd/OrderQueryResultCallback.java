package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;

/** The store client app's answer to a lost-order query: the orders it holds, as a JSON array. */
public class OrderQueryResultCallback extends Callback {
    public static final String KEY_ORDERS = "orders";

    public OrderQueryResultCallback() {
        super(CommandKeys.ORDER_QUERY_RESULT);
    }

    @Override
    public void doExec(Context context, boolean succ) {
        if (succ) {
            UnionSdkManager.getInstance().handleQueryResult(getParam(KEY_ORDERS));
        }
    }
}
