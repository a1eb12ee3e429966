/*
 * Turns a config reply into a flat string map. It takes a nested object, reads one of its fields
 * as a string that holds JSON, and parses that string again. Each key and value is then copied
 * into a HashMap wrapped in a DataResponse.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDataParser extends DataParser {

    public ConfigDataParser(Context context) {
    }

    @Override
    public DataResponse parseData(JSONObject jsonObject) throws JSONException {
        // getJSONObject and getString throw JSONException when a key is absent, so a malformed
        // reply fails the parse instead of yielding an empty map.
        JSONObject ConfigObject = jsonObject.getJSONObject(StringDecoder.decodeString(new byte[]{}, 179));
        String configString = ConfigObject.getString(StringDecoder.decodeString(new byte[]{}, 129));
        JSONObject config = new JSONObject(configString);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String key = it.next();
            String value = config.getString(key);
            map.put(key, value);
        }
        DataResponse response = new DataResponse();
        response.setData(map);
        return response;
    }
}
