package com.vivo.mobilead.parser;

import com.vivo.mobilead.http.ApiException;

import app.crypto.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Parser 基类
 */
public abstract class AbstractJsonParser extends ParserBase {

    public Object parse(JSONObject jsonObject) throws ApiException, JSONException {
        if (jsonObject == null) {
            throw new ApiException(402123, StringDecoder.decode(new byte[]{}, 178));
        }

        return parseObject(jsonObject);
    }

	/**
	 * <p>解析JSON类型的数据
	 * @param jsonObject 待解析数据
	 * @return 解析结果
	 * @throws ApiException 服务器返回错误
	 * @throws JSONException JSON非法或者错误
	 */
	public abstract Object parseObject(JSONObject jsonObject) throws ApiException,
			JSONException;

}
