/*
 * Turns the ad server's JSON reply into an AdResponse. parseObject logs the reply together with
 * its code and message. On code 1 it hands the data object to AdManager. For any other code it
 * throws an ApiException built from ErrorMessages. RequestTask supplies this parser to its
 * SignedRequest.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.http.ApiException;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.util.LogUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParser extends AbstractJsonParser {

    @Override
    public Object parseObject(JSONObject jsonObject) throws ApiException, JSONException {
        AdResponse adResponse = null;
        if (jsonObject != null) {
            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 178) + jsonObject);
            int errorCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 91),jsonObject);
            String errorMsg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 240),jsonObject);
            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 169) + errorCode + StringDecryptor.decryptString(new byte[]{}, 148) + errorMsg);
            // On code 1 a missing data object is only logged, and parseResponse is still called,
            // with null.
            if (errorCode == 1) {
                JSONObject data = JsonParserUtil.getObject(StringDecryptor.decryptString(new byte[]{}, 51),jsonObject);
                if (data == null) {
                    LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 135));
                } else {
                    LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 109), StringDecryptor.decryptString(new byte[]{}, 252));
                }
                adResponse = AdManager.getInstance().parseResponse(data);
            } else {
                // The server code and message pass through ErrorMessages before they reach a
                // caller's onFailure.
                throw new ApiException(ErrorMessages.resolveCodeD(errorCode), ErrorMessages.describeCodeOr(errorCode, errorMsg));
            }
        }
        // Stays null for a null jsonObject; otherwise it holds whatever parseResponse returned.
        return adResponse;
    }

}
