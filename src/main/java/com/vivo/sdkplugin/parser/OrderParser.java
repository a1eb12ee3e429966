/*
 * Builds an OrderInfo from the object nested under one key of the response. When that nested
 * object is missing, an OrderInfo with no fields set is returned, so the result is never null.
 * Otherwise seven fields are copied across one by one through JsonParser helpers.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderParser extends DataParser {
    @Override
    public DataResponse parseData(JSONObject response) {
        OrderInfo orderInfo = new OrderInfo();
        JSONObject data = JsonParser.getJSONObject(response, app.crypto.StringDecryptor.decryptString(new byte[]{}, 250));
        // Each field is read separately, so a missing key affects only that field, and what it
        // then holds depends on JsonParser's default.
        if (data != null) {
            orderInfo.setStatus(JsonParser.getInt(data, app.crypto.StringDecoder.decode(new byte[]{}, 212)));
            orderInfo.setOrderNumber(JsonParser.getString(data, app.crypto.StringDecryptor.decryptString(new byte[]{}, 38)));
            orderInfo.setAmount(JsonParser.getInt(data, app.crypto.StringDecoder.decode(new byte[]{}, 53)));
            orderInfo.setTransNo(JsonParser.getString(data, app.crypto.StringDecryptor.decryptString(new byte[]{}, 170)));
            orderInfo.setProductName(JsonParser.getString(data, app.crypto.StringDecryptor.decryptString(new byte[]{}, 159)));
            orderInfo.setPayType(JsonParser.getInt(data, app.crypto.StringDecryptor.decryptString(new byte[]{}, 134)));
            orderInfo.setOrderType(JsonParser.getInt(data, app.crypto.StringDecoder.decode(new byte[]{}, 103)));
        }
        return orderInfo;
    }
}
