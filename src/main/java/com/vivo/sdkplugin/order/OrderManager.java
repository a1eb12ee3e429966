/*
 * Tracks and settles payment orders that the server reports as unfinished. Query results reach
 * handleQueryResult either through the HTTP parser in queryOrderStatus, which forwards the order
 * array, or by a direct call. That method stores the orders' trans numbers in the shared pending
 * list and hands the orders to the MissOrderEventHandler. hasPendingOrder later tests candidate
 * numbers against that list. sendCompleteOrders and reportCompleteOrders join up to 100 order
 * numbers and pass them on by server command or by HTTP report, while queryOrders asks the server
 * through a command with no parameters.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.report.CommonParams;
import com.vivo.unionsdk.report.EventReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
    private Context context;
    private MissOrderEventHandler orderHandler;
    /**
     * Trans numbers from the latest non-empty query result; setPendingTransNos replaces the whole
     * contents rather than merging, and hasPendingOrder reads them.
     */
    private final List<String> pendingTransNos = new ArrayList<>();

    /**
     * The handler may be null, in which case handleQueryResult ignores every result.
     */
    public OrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.orderHandler = handler;
    }

    // Joins at most the first 100 non-empty entries.
    private String joinOrderNos(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The cap counts positions, not kept entries: with 120 entries of which 5 among the first
        // 100 are empty, 95 numbers are joined.
        int min = Math.min(list.size(), 100);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < min; i++) {
            String orderNo = list.get(i);
            if (!TextUtils.isEmpty(orderNo)) {
                // The separator is added only before a kept entry after the first, so skipped
                // empty entries never produce doubled or leading separators.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(app.crypto.StringDecryptor.decryptString(new byte[]{}, 32));
                }
                stringBuffer.append(orderNo);
            }
        }
        // If every examined entry is empty this is an empty string, which both callers treat the
        // same as null and send nothing.
        return stringBuffer.toString();
    }

    public boolean hasPendingOrder(List<String> list) {
        boolean pending = false;
        // An empty pending list or an empty or null input answers false without scanning.
        if (this.pendingTransNos.size() != 0 && list != null && list.size() != 0) {
            try {
                // Collections.disjoint is true only when no element is shared; for input [a, b]
                // against pending [b, c] the shared b makes this true.
                if (!Collections.disjoint(list, this.pendingTransNos)) {
                    pending = true;
                }
                return pending;
            } catch (Exception e) {
                // After a failure the method falls through and answers false.
                LOG.e(app.crypto.StringDecoder.decode(new byte[]{}, 207), app.crypto.StringDecryptor.decryptString(new byte[]{}, 164), e);
            }
        }
        return false;
    }

    public void sendCompleteOrders(List<String> list) {
        String joinOrderNos = joinOrderNos(list);
        // When nothing joinable remains, no command is built or sent.
        if (!TextUtils.isEmpty(joinOrderNos)) {
            SendCompleteOrderCommand sendCompleteOrderCommand = new SendCompleteOrderCommand();
            sendCompleteOrderCommand.setParams(joinOrderNos);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendCompleteOrderCommand);
        }
    }

    public void setPendingTransNos(List<String> list) {
        // A null list leaves the previous pending numbers in place, whereas an empty list clears
        // them.
        if (list != null) {
            try {
                this.pendingTransNos.clear();
                this.pendingTransNos.addAll(list);
            } catch (Exception e) {
                LOG.e(app.crypto.StringDecryptor.decryptString(new byte[]{}, 145), app.crypto.StringDecoder.decode(new byte[]{}, 178), e);
            }
        }
    }

    /**
     * str is sent as the last request parameter, next to the joined order numbers.
     */
    public void reportCompleteOrders(List<String> list, String str) {
        String joinOrderNos = joinOrderNos(list);
        if (!TextUtils.isEmpty(joinOrderNos)) {
            HashMap<String, String> hashMap = new HashMap<>();
            // Common parameters go in first, so any later put under the same key replaces them.
            CommonParams.append(hashMap, this.context);
            String formatPackageVersion = Helpers.formatPackageVersion(this.context);
            hashMap.put(app.crypto.StringDecoder.decode(new byte[]{}, 38), formatPackageVersion);
            hashMap.put(app.crypto.StringDecoder.decode(new byte[]{}, 107), app.crypto.StringDecryptor.decryptString(new byte[]{}, 95));
            String packageName = this.context.getPackageName();
            hashMap.put(app.crypto.StringDecoder.decode(new byte[]{}, 254), packageName);
            // The device IMEI is added only below API level 29.
            if (Build.VERSION.SDK_INT < 29) {
                hashMap.put(app.crypto.StringDecoder.decode(new byte[]{}, 178), Device.getImei(this.context));
            }
            String productName = Device.getProductName();
            hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[]{}, 229), productName);
            hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[]{}, 37), joinOrderNos);
            // The session cookie entry is optional; when it is absent its parameter is simply
            // omitted.
            CacheEntry cacheEntry = SessionCache.getInstance().getEntry(SdkConstants.COOKIE_NAME);
            if (cacheEntry != null) {
                hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[]{}, 43), cacheEntry.resolveKey());
            }
            hashMap.put(app.crypto.StringDecoder.decode(new byte[]{}, 243), str);
            // The outcome is only logged, and the parser returns an empty DataResponse, so the
            // response body is ignored.
            DataLoader.load(SdkConstants.ORDER_REPORT_URL, hashMap, new DataLoadCallback() {
                @Override
                public void onDataLoadFailed(RequestError requestError) {
                    LOG.d(app.crypto.StringDecryptor.decryptString(new byte[]{}, 117), app.crypto.StringDecoder.decode(new byte[]{}, 175));
                }

                @Override
                public void onDataLoadSucceeded(DataResponse dataResponse) {
                    LOG.d(app.crypto.StringDecryptor.decryptString(new byte[]{}, 129), app.crypto.StringDecoder.decode(new byte[]{}, 17));
                }
            }, new DataParser() {
                @Override
                public DataResponse parseData(JSONObject response) {
                    return new DataResponse();
                }
            });
        }
    }

    /**
     * Unlike the HTTP methods, this sends a command with no parameters to the server service for
     * this package.
     */
    public void queryOrders() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new QueryOrderCommand());
    }

    /**
     * str2 is sent as the last parameter, and the account key comes from AccountManager rather
     * than from the session cookie used in reportCompleteOrders.
     */
    public void queryOrderStatus(String str, String str2) {
        HashMap<String, String> hashMap = new HashMap<>();
        CommonParams.append(hashMap, this.context);
        String formatPackageVersion = Helpers.formatPackageVersion(this.context);
        hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[]{}, 77), formatPackageVersion);
        hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[]{}, 90), app.crypto.StringDecoder.decode(new byte[]{}, 29));
        String packageName = this.context.getPackageName();
        hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[]{}, 234), packageName);
        if (Build.VERSION.SDK_INT < 29) {
            hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[]{}, 163), Device.getImei(this.context));
        }
        String productName = Device.getProductName();
        hashMap.put(app.crypto.StringDecoder.decode(new byte[]{}, 75), productName);
        CacheEntry accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            hashMap.put(app.crypto.StringDecoder.decode(new byte[]{}, 187), accountInfo.resolveKey());
        }
        hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[]{}, 184), str2);
        DataLoader.load(SdkConstants.ORDER_QUERY_URL, hashMap, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(RequestError requestError) {
                LOG.d(app.crypto.StringDecryptor.decryptString(new byte[]{}, 220), app.crypto.StringDecryptor.decryptString(new byte[]{}, 143));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                LOG.d(app.crypto.StringDecryptor.decryptString(new byte[]{}, 86), app.crypto.StringDecryptor.decryptString(new byte[]{}, 195));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject response) throws JSONException {
                // With org.json, getJSONArray throws JSONException when the key is missing or its
                // value is not an array.
                JSONArray orderArray = response.getJSONArray(app.crypto.StringDecoder.decode(new byte[]{}, 83));
                if (orderArray != null) {
                    // The array is serialized back to text so handleQueryResult parses it the same
                    // way as a direct call with a string.
                    OrderManager.this.handleQueryResult(orderArray.toString());
                } else {
                    LOG.e(app.crypto.StringDecryptor.decryptString(new byte[]{}, 70), app.crypto.StringDecryptor.decryptString(new byte[]{}, 198));
                }
                // Orders are handled as a side effect here, so the load callback gets no response
                // object.
                return null;
            }
        });
    }

    public void handleQueryResult(String str) {
        // Nothing happens for empty text or when no handler was supplied.
        if (!TextUtils.isEmpty(str) && this.orderHandler != null) {
            try {
                List<OrderResultInfo> orders = new ArrayList<>();
                List<String> transNos = new ArrayList<>();
                JSONArray orderArray = new JSONArray(str);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < orderArray.length(); i++) {
                    JSONObject item = (JSONObject) orderArray.get(i);
                    // Each item must be an object with both keys; one missing key throws
                    // JSONException and drops the whole batch, so no orders are reported or passed
                    // on.
                    OrderResultInfo info = new OrderResultInfo.Builder().cpOrderNumber(item.getString(app.crypto.StringDecoder.decode(new byte[]{}, 203))).transNo(item.getString(app.crypto.StringDecryptor.decryptString(new byte[]{}, 173))).build();
                    orders.add(info);
                    transNos.add(info.getTransNo());
                    // The third field of each item is collected into one event value, with a
                    // separator between items only, so three items get two separators.
                    sb.append(item.getString(app.crypto.StringDecryptor.decryptString(new byte[]{}, 222)));
                    if (i < orderArray.length() - 1) {
                        sb.append(app.crypto.StringDecryptor.decryptString(new byte[]{}, 8));
                    }
                }
                // An empty array sends no event and leaves the previous pending list unchanged.
                if (!orders.isEmpty()) {
                    EventReporter.report(this.context, app.crypto.StringDecryptor.decryptString(new byte[]{}, 254), new String[]{sb.toString()});
                    // Pending numbers are stored before the handler runs, so hasPendingOrder
                    // already sees them while the orders are being processed.
                    setPendingTransNos(transNos);
                    this.orderHandler.process(orders);
                }
            } catch (JSONException e) {
                LOG.e(app.crypto.StringDecryptor.decryptString(new byte[]{}, 226), e.getMessage());
            }
        }
    }
}
