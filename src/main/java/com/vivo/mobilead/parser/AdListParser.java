/*
 * Turns a server JSON reply into a list of AdItem2 objects. parseObject logs the reply's code and
 * message. On code 1 it builds one AdItem2 for each element of the data array. Any other code
 * becomes an ApiException mapped through ErrorMessages. Before that, one specific code for
 * category 5 and variant 43 switches off the exit-float helper.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdItem2;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.http.ApiException;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatHelper;
import com.vivo.mobilead.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends AbstractJsonParser {
	/**
	 * category and variant are used only to decide whether an error code disables ExitFloatHelper.
	 */
	private int category;
    private int variant;
    
    public AdListParser(int category, int variant) {
        this.category = category;
        this.variant = variant;
    }

	@Override
	public Object parseObject(JSONObject jsonObject) throws ApiException, JSONException {
		if (jsonObject != null) {
			int errorCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 201), jsonObject);
			String errorMsg=JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 198), jsonObject);
			String logMsg=StringDecoder.decode(new byte[]{}, 236) + errorCode + StringDecryptor.decryptString(new byte[]{}, 22) + errorMsg;
			LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 252), logMsg);
			if (errorCode == 1) {
			    // 请求成功
				JSONArray data = JsonParserUtil.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 166),jsonObject);
				List<AdItem2> result = new ArrayList<>();
				// Code 1 with no data array falls through to the generic 402121 error below, while
				// an empty array returns an empty list.
				if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        result.add(new AdItem2(data.getJSONObject(i)));
                    }
                    return result;
				}
            } else if(errorCode==20240401 && this.category == 5 && this.variant == 43){
				// The helper is disabled, and the check below still throws this code as an
				// ApiException.
				ExitFloatHelper.getInstance().setEnabled(false);
			}
			if (errorCode != 1) {
				throw new ApiException(ErrorMessages.resolveCodeD(errorCode),ErrorMessages.describeCodeOr(errorCode, errorMsg));
			}
		}
		// Reached for a null jsonObject, or for code 1 without a data array.
		throw new ApiException(402121,  StringDecryptor.decryptString(new byte[]{}, 105));
	}


}
