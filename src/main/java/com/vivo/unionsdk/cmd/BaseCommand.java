package com.vivo.unionsdk.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A command between the app and the store client app: a key and its string parameters, sent as JSON. */
public abstract class BaseCommand {
    private final int commandKey;
    protected final HashMap<String, String> params = new HashMap<String, String>();

    public BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getJsonArg() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // a null key is not carried
            }
        }
        return json.toString();
    }

    /** Reads the parameters from their JSON form; false when it is not JSON. */
    public boolean parseJsonArg(String jsonArg) {
        if (jsonArg == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(jsonArg);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.optString(key, null));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + commandKey + ")" + params;
    }
}
