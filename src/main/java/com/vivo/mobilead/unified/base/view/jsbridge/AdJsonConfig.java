/*
 * Holds four values read by key from one JSON object: a title, a params object, a category and a
 * link, with getters for the link and params only.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class AdJsonConfig {
    private JSONObject params;
    private String link;
    private String category;
    private String title;

    /**
     * Each value is read once, here, so later changes to the passed object do not change the
     * string fields.
     */
    public AdJsonConfig(JSONObject jSONObject) {
        this.title = JsonParserUtil.getString(StringDecryptor.decryptString(new byte[]{}, 115), jSONObject);
        this.params = JsonParserUtil.getObject(StringDecryptor.decryptString(new byte[]{}, 107), jSONObject);
        this.category = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 248), jSONObject);
        this.link = JsonParserUtil.getString(StringDecryptor.decryptString(new byte[]{}, 166), jSONObject);
    }

    public String getLink() {
        return this.link;
    }

    public JSONObject getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        // This is the only place title and category are read, since they have no getters; params
        // is appended through its own string form.
        return StringDecoder.decodeString(new byte[]{}, 70) + this.title + "'" + StringDecoder.decodeString(new byte[]{}, 206) + this.params + StringDecoder.decodeString(new byte[]{}, 114) + this.link + "'" + StringDecoder.decodeString(new byte[]{}, 94) + this.category + "'}";
    }
}
