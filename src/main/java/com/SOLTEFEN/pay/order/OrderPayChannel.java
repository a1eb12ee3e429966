/*
 * Acts as pay type 13, a payment channel that does not charge by itself but routes each order to
 * the registered channels 10 and 11. pay() creates an order dialog and asks each helper whether
 * its channel is registered and initialised. If both are, it shows the dialog, whose left button
 * orders through 11 and right button through 10, and sends a tracking event. If only one is, it
 * sends the order as JSON through SdkBridge, and if neither is, pay() does nothing more.
 * buildAndReportOrder turns an order into a parameter map, submits it through PayManager2 and then
 * reports a tracking event built from PayManager2's temporary order info. init must succeed first,
 * or pay() ends at once with result code -2.
 */
package com.SOLTEFEN.pay.order;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.payment.channel.base.BasePayment;
import com.bridge.SdkBridge;
import com.device.agent.core.info.util.Utils;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.PrefsStore;
import app.sdk.util.config.constant.SdkConfig;
import app.pay.order.OrderManager;
import app.pay.order.OrderState;
import app.pay.order.PayManager2;
import app.sdk.pay.order.PaymentCallbacks;
import app.pay.order.PromptDialog;
import com.SOLTEFEN.tracking.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayChannel
    extends BasePayment
{

    /**
     * Returned by getPayAttribute and also set as the mode on every order copy made for channels
     * 10 and 11.
     */
    public static final int PAY_ATTRIBUTE = 2;
    public static final String NO_VALUE = null;
    /**
     * Pay type of this channel, distinct from 10 and 11, the types it hands orders to.
     */
    public static final int PAY_TYPE = 13;
    /**
     * Replaced on every pay() call, while the finish listeners on channels 10 and 11 keep the
     * dialog that was current when they were set.
     */
    public PromptDialog loadingDialog;//加载


    @Override
    public boolean init(Context context)
    {
        // Repeated calls return true without loading fee info or notifying listeners again.
        if(isInited())
        {
            return true;
        }
        // When fee info fails to load the channel stays uninitialised, so a later pay() reports
        // -2.
        if(!initFeeInfo(context))
        {
            return false;
        }
        else
        {
            // Listeners are told the channel is ready before onInitFinish runs.
            PaymentCallbacks.getInstance().notifyChannelReady(this);
            onInitFinish();
            return true;
        }
    }


    @Override
    public String getFeeInfoFileName()
    {
        // The file name is built at runtime by the decoder rather than stored as a literal.
        return StringDecoder.decode(new byte[]{}, 181);
    }


    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }


    @Override
    public int getPayType() {
        return PAY_TYPE;
    }


    //========================订单逻辑=================================
    @Override
    public void pay(Activity activ, final OrderState state)
    {
        if(!isInited())
        {
            // The failure still goes through onPayFinish, so the caller always gets a result even
            // when nothing is shown.
            state.setResultCode(-2);
            onPayFinish(state);
            return;
        }
        // The dialog is created before channel availability is known; its OrderCallback forwards
        // the dialog's outcome to onPayFinish.
        loadingDialog = OrderManager.getInstance().createOrderDialog(state, new OrderManager.OrderCallback() {
            @Override
            public void onOrder(OrderState state) {
                onPayFinish(state);
            }
        });
        // 显示订单
        boolean b11 = showChannelElevenPay(loadingDialog,state);
        // Both helpers run unconditionally, so each available channel wires its own button even
        // when the other channel is missing.
        boolean b10 = showChannelTenPay(loadingDialog, state);

        // Debug text holding both availability flags, logged just below.
        String text = StringDecoder.decode(new byte[]{}, 33)+b11+StringDecryptor.decryptString(new byte[]{}, 144)+b10;
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 115), text);
        // The dialog appears only when both buttons have handlers, so the user can choose between
        // channels 11 and 10.
        if (b11 && b10){// 两个渠道都可用时显示对话框
            loadingDialog.show();
            HashMap<String, String> orderTempInfo = PayManager2.getInstance().getOrderTempInfo();
            // The event is sent only when PayManager2 holds non-empty temporary order info.
            if (orderTempInfo!=null&&!orderTempInfo.isEmpty()){
                HashMap<String, Object> map = new HashMap<>();
                String clientInfo = Utils.getClientInfo();
                // Client and device info come first, then five temporary values are copied under
                // new keys; a missing temp key stores a null value.
                map.put(StringDecryptor.decryptString(new byte[]{}, 116), clientInfo);
                String deviceInfo = Utils.getDeviceInfo();
                map.put(StringDecryptor.decryptString(new byte[]{}, 38), deviceInfo);
                Object tempValue1 = orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 191));
                map.put(StringDecryptor.decryptString(new byte[]{}, 35), tempValue1);
                Object tempValue2 = orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 92));
                map.put(StringDecryptor.decryptString(new byte[]{}, 255), tempValue2);
                Object tempValue3 = orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 91));
                map.put(StringDecoder.decode(new byte[]{}, 218), tempValue3);
                Object tempValue4 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 130));
                map.put(StringDecoder.decode(new byte[]{}, 142), tempValue4);
                Object tempValue5 = orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 104));
                map.put(StringDecoder.decode(new byte[]{}, 61), tempValue5);
                String extraInfo = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 209));
                // Extra info is parsed into key/value pairs that may overwrite the entries above;
                // a parse failure is only logged and the event is still sent without them.
                if (extraInfo!=null&&extraInfo.length()>0){
                    try {
                        Map<String, String> extraMap = PrefsStore.parseMap(extraInfo);
                        map.putAll(extraMap);
                    }catch (Exception e){
                        String errorMsg = StringDecryptor.decryptString(new byte[]{}, 240) + e.toString();
                        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 234), errorMsg);
                    }
                }
                // The map is passed through a raw HashMap cast because event() is given a HashMap.
                EventTracker.getInstance().event(SdkConfig.getInstance().getEventSource(), StringDecoder.decode(new byte[]{}, 105), (HashMap) map);
            }
        }else if (b11||b10){
            // 仅一个渠道可用时，将订单信息组装成json传出
            String payJson = buildPayJson(state,!b11 ? 10 : 11);
            // The order leaves through the bridge and no dialog is shown in this case.
            SdkBridge.sendPayInfo(payJson);
        }
    }

    /**
     * 创建订单信息，组装成json
     */
    public final String buildPayJson(OrderState state, int type){
        // Called only from the single-channel branch of pay(), where type is 10 or 11.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(new byte[]{}, 91), state.getStatusText());
            object.put(StringDecoder.decode(new byte[]{}, 251), state.getChannelId());
            object.put(StringDecoder.decode(new byte[]{}, 174), state.getPayTokenValue());
            object.put(StringDecryptor.decryptString(new byte[]{}, 142), type);
            object.put(StringDecryptor.decryptString(new byte[]{}, 177), state.getPayUrl());
            object.put(StringDecryptor.decryptString(new byte[]{}, 59), state.getProductId());
            object.put(StringDecoder.decode(new byte[]{}, 119), state.getNotifyUrl());
        } catch (JSONException e) {
            // On a JSONException the fields put before the failure are still returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 渠道11可用时，设置对话框左侧按钮的下单逻辑
     */
    public final boolean showChannelElevenPay(PromptDialog loadingDialog, final OrderState ordersStat) {
        // The channel counts as usable only when it is registered and already initialised.
        BasePayment channel = PaymentCallbacks.getInstance().findPayChannel(11);
        if (channel!=null&&channel.isInited()){
            final PromptDialog loadingDialog2 = loadingDialog;
            // When channel 11 finishes a payment, the dialog that was passed in is closed.
            channel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayResult(OrderState state) {
                    if (loadingDialog2 != null) {
                        loadingDialog2.dismiss();
                    }
                }
            });
            // The order is rebuilt from its parameter map into a new OrderState, so setting mode
            // and pay type below leaves the caller's object unchanged.
            HashMap<String, String> map = OrderState.toParamMap(ordersStat);
            final OrderState orderState = new OrderState(map);
            orderState.setMode(PAY_ATTRIBUTE);
            orderState.setPayType(11);
            // Each left-button press submits the prepared copy again through reportOrder with type
            // 11.
            loadingDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderPayChannel.reportOrder(orderState, 11);
                }
            });
            return true;
        }
        return false;
    }


    /**
     * 渠道10可用时，设置对话框右侧按钮的下单逻辑
     */
    public final boolean showChannelTenPay(PromptDialog loadingDialog, final OrderState ordersStat) {
        // Mirrors showChannelElevenPay for channel 10 and the right button.
        BasePayment channel = PaymentCallbacks.getInstance().findPayChannel(10);
        if (channel!=null&&channel.isInited()){
            final PromptDialog loadingDialog3 = loadingDialog;
            channel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayResult(OrderState state) {
                    if (loadingDialog3 != null) {
                        loadingDialog3.dismiss();
                    }
                }
            });
            // A separate copy is made here, so channels 10 and 11 each get their own OrderState
            // with the matching pay type.
            HashMap<String, String> map = OrderState.toParamMap(ordersStat);
            final OrderState orderState = new OrderState(map);
            orderState.setMode(PAY_ATTRIBUTE);
            orderState.setPayType(10);
            // Each right-button press submits the channel-10 copy.
            loadingDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportOrder(orderState, 10);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Thin static entry used by both dialog buttons; all work happens in buildAndReportOrder.
     */
    public static void reportOrder(OrderState state, int payType) {
        buildAndReportOrder(state, payType);
    }


    /**
     * 构建并上报订单方法
     * @param orderState 订单状态
     */
    public static void buildAndReportOrder(OrderState orderState, int payType) {
        // Standard order fields go in first; the extras loop below runs last, so an extra with the
        // same key replaces a standard field.
        HashMap<String, Object> hashMap = new HashMap<>();
        // statusText
        String statusText = orderState.getStatusText();
        hashMap.put(StringDecoder.decode(new byte[]{}, 54), statusText);

        // channelId
        Integer channelId = orderState.getChannelId();
        hashMap.put(StringDecoder.decode(new byte[]{}, 14), channelId);


        // payToken
        String payTokenValue = orderState.getPayTokenValue();
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 182), payTokenValue);

        // payType
        Integer payType2 = orderState.getPayType();
        // Pay type here is read from the state, which the dialog helpers set to 11 or 10; the
        // payType parameter is used only in the event below.
        hashMap.put(StringDecoder.decode(new byte[]{}, 229), payType2);

        // productId
        String productId = orderState.getProductId();
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 69), productId);

        // notifyUrl
        String notifyUrl = orderState.getNotifyUrl();
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 195), notifyUrl);

        // Adds a fixed entry whose key and value are both produced at runtime by the decryptor.
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 32), StringDecryptor.decryptString(new byte[]{}, 182));

        // 处理Map中的额外参数
        HashMap<String, String> extras = orderState.getExtras();
        // A null or empty extras map adds nothing.
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                hashMap.put(key, extras.get(key));
            }
        }

        // 获取管理器并执行支付
        PayManager2.getInstance().orderPay(hashMap);

        // 获取临时订单信息并上报
        HashMap<String, String> orderTempInfo = PayManager2.getInstance().getOrderTempInfo();
        // The temporary info is read after orderPay, and the event is sent only when that info is
        // present and non-empty.
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap<String, Object> eventMap = new HashMap<>();

            // Each entry is put under its own runtime key; a temp key that is missing puts a null
            // value.
            eventMap.put(StringDecryptor.decryptString(new byte[]{}, 118), Utils.getClientInfo());

            eventMap.put(StringDecoder.decode(new byte[]{}, 42), Utils.getDeviceInfo());

            Object tempValue1 = orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 34));
            eventMap.put(StringDecryptor.decryptString(new byte[]{}, 255), tempValue1);

            Object tempValue2 = orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 179));
            eventMap.put(StringDecryptor.decryptString(new byte[]{}, 76), tempValue2);

            Object tempValue3 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 76));
            eventMap.put(StringDecoder.decode(new byte[]{}, 176), tempValue3);

            Object tempValue4 = orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 213));
            eventMap.put(StringDecryptor.decryptString(new byte[]{}, 161), tempValue4);

            Object tempValue5 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 81));
            eventMap.put(StringDecryptor.decryptString(new byte[]{}, 142), tempValue5);

            // The payType argument is stored as a string, for example 11 becomes "11".
            eventMap.put(StringDecoder.decode(new byte[]{}, 140), String.valueOf(payType));

            // 添加额外参数
            String extraInfo = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 54));
            // Parsed extras may overwrite earlier event entries; if parsing fails, the error is
            // logged and the event is sent without them.
            if (extraInfo != null && extraInfo.length() > 0) {
                try {
                    Map<String, String> jsonToMap = PrefsStore.parseMap(extraInfo);
                    eventMap.putAll(jsonToMap);
                } catch (Exception e) {
                    String exceptionMsg = StringDecoder.decode(new byte[]{}, 46) + e.toString();
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 205), exceptionMsg);
                }
            }

            // 上报事件
            EventTracker.getInstance().event(SdkConfig.getInstance().getEventSource(), StringDecryptor.decryptString(new byte[]{}, 5), (HashMap) eventMap);
        }
    }
}
