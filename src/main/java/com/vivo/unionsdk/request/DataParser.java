package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server's JSON answer into a response. */
public abstract class DataParser {
    public abstract DataResponse parseData(JSONObject json) throws JSONException;

    /** Whether the answer is taken whatever its result code; a parser that checks the code itself says true. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
