/*
 * Builds an HTTP request whose parameters get device info, optional encryption and a signature,
 * and whose response body is decrypted and handed to a JSON parser. The constructor sets the flag
 * read by isCancelled(), so both encryption branches in getUrl run by default. getUrl works out
 * the final URL once and caches it. Type 1 requests carry the parameters inside the URL; other
 * types keep them in the params map, which getUrl extends with encrypted entries and strips of the
 * plain ones. parse undoes the response encoding in two steps, bytes and then text, before JSON
 * parsing.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.manager.UrlUtil;
import com.vivo.mobilead.parser.AbstractJsonParser;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.secboxsdk.SecBoxCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends BaseRequest {
    /**
     * Shared and mutated in place by getUrl, so getParams returns the encrypted and stripped map
     * only after getUrl has run.
     */
    public HashMap<String, String> params;

    private String cachedUrl;
    private AbstractJsonParser parser;

    public SignedRequest(int type, String url, HashMap<String, String> params,
                         RequestConfig config, AbstractJsonParser parser) {
        super(type, url, config);
        this.params = params;
        this.parser = parser;
        // Turns on the encryption paths in getUrl, which reads this flag through isCancelled().
        setCancelled(true);
        // A null map is replaced with an empty one so fillDeviceInfo and the later puts and
        // removes have a map to work on.
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        ParamBuilder.fillDeviceInfo(this.params);
    }

    @Override
    public Object parse(HttpResponse response) throws ApiException {
        try {
            // If byte decryption throws, data stays this empty array and the later steps work on
            // an empty string.
            byte[] data = new byte[0];
            try {
                data = CryptoUtil.decryptBytes(response.data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String json = new String(data, CryptoUtil.decrypt(response.charset,
                    StringDecryptor.decrypt(new byte[]{}, 233)));

            JSONObject rs;
            try {
                json = CryptoUtil.decryptText(json);
                rs = new JSONObject(json);
                LogUtils.i(StringDecoder.decode(new byte[]{}, 123),
                        StringDecoder.decode(new byte[]{}, 25) + json);
            } catch (JSONException e) {
                LogUtils.e(StringDecoder.decode(new byte[]{}, 23),
                        StringDecoder.decode(new byte[]{}, 175), e);
                // JSON syntax errors end as 402120; any other failure while decrypting text or
                // parsing ends as 402121.
                throw new ApiException(402120, StringDecryptor.decrypt(new byte[]{}, 154));
            } catch (Exception e) {
                LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 126),
                        StringDecoder.decode(new byte[]{}, 13), e);
                throw new ApiException(402121, StringDecoder.decode(new byte[]{}, 145));
            }
            // With no parser the call returns null even when the response was valid.
            return parser != null ? parser.parse(rs) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 22),
                    StringDecryptor.decrypt(new byte[]{}, 17), e);
        } catch (JSONException e) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, 13),
                    StringDecoder.decode(new byte[]{}, 60), e);
        }
        // Reached only after an UnsupportedEncodingException, for example from an unknown charset,
        // or a JSONException thrown by parser.parse; both become 402121.
        throw new ApiException(402121, StringDecoder.decode(new byte[]{}, 65));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        // Only the first call with an empty cache computes the URL; later calls return it without
        // encrypting again or changing params a second time.
        if (TextUtils.isEmpty(cachedUrl)) {
            SecBoxCipher securityUtil = SecBoxCipher.getInstance();
            String url = super.getUrl();
            String bUrl = url;
            boolean encryptSuccess = true;

            // type 1 carries the params in the url itself
            if (getType() == 1) {
                // Placeholders in the URL are filled from params before encryption and signing.
                bUrl = ParamBuilder.replacePlaceholders(url, params);
                String encryptedParam = "";
                if (isCancelled()) {
                    try {
                        encryptedParam = securityUtil.toSecurityUrl(bUrl, securityUtil.generateAdvRandomKey());
                    } catch (Throwable e) {
                        // The failure is logged and swallowed, and the false flag selects the
                        // plain branch below.
                        encryptSuccess = false;
                        VOpenLog.w(StringDecryptor.decrypt(new byte[]{}, 191),
                                StringDecryptor.decrypt(new byte[]{}, 158) + e.getMessage());
                    }
                }
                String url_base = "";

                // falls back to the plain url when encryption is off or failed
                if (isCancelled() && encryptSuccess) {
                    // The signature covers bUrl together with the encrypted form; the second
                    // argument is false here and true in the plain branch.
                    String sign = CryptoUtil.signUrlWithExtraParams(bUrl, false, encryptedParam, false);
                    url_base = CryptoUtil.appendQuery(encryptedParam,
                            StringDecoder.decode(new byte[]{}, 70), sign);
                } else {
                    String sign = CryptoUtil.signUrlWithExtraParams(bUrl, true, "", false);
                    url_base = CryptoUtil.appendQuery(bUrl,
                            StringDecryptor.decrypt(new byte[]{}, 1), sign);
                }
                LogUtils.i(StringDecryptor.decrypt(new byte[]{}, 23),
                        StringDecoder.decode(new byte[]{}, 62) + url_base);
                cachedUrl = url_base;
            } else {
                // For these types the URL stays as given and the parameters travel in the map.
                cachedUrl = url;
                if (isCancelled()) {
                    try {
                        byte[] key = securityUtil.generateAdvRandomKey();
                        // Only the keys listed by ParamBuilder.getItems() are encrypted, and the
                        // returned entries are merged into params.
                        Map<String, String> addition = securityUtil.toSecurityMap(
                                ParamBuilder.filterKeys(params,
                                        ParamBuilder.getItems()), key);
                        if (addition != null && addition.size() > 0) {
                            params.putAll(addition);
                        }
                    } catch (Throwable e) {
                        encryptSuccess = false;
                        String appId = params == null ? "" : params.get(StringDecryptor.decrypt(new byte[]{}, 227));
                        String posId = params == null ? "" : params.get(StringDecoder.decode(new byte[]{}, 33));
                        String requestId = params == null ? "" : params.get(StringDecoder.decode(new byte[]{}, 18));

                        // The failure is reported with the app, position and request identifiers
                        // taken from params.
                        UrlUtil.getInstance().report(e, true, appId, posId, requestId);
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 82),
                                StringDecoder.decode(new byte[]{}, 231) + e.getMessage());
                    }
                }

                // Runs after the merge and before the removal, so it sees both the plain and the
                // encrypted entries.
                CryptoUtil.cacheParams(cachedUrl, params);

                // the plain values are dropped once their encrypted form was added
                if (isCancelled()) {
                    // On failure the plain values stay, so the request still carries them
                    // unencrypted.
                    if (encryptSuccess) {
                        String[] items = ParamBuilder.getItems();
                        for (String key : items) {
                            params.remove(key);
                        }
                    }
                }
            }

            // Records the encryption outcome; it stays true whenever encryption was off or never
            // threw.
            setFinished(encryptSuccess);
        }
        return cachedUrl;
    }
}
