/*
 * Static helpers for HTTP work: they parse query strings into maps, append a URL-encoded
 * parameter, produce a request signature through RequestSigner, copy streams, set a connection's
 * TLS socket factory, and fill ad tracking URLs by replacing placeholders with click coordinates,
 * ad data and AdMacroParams fields. The signing methods each start from parseQuery, pass the
 * resulting map to RequestSigner.sign, and then either append the signature to the URL with
 * appendQuery, return it, or store it in the caller's map. Most failures are caught and answered
 * with an empty string, an empty map or the unchanged input instead of being thrown.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdMacroParams;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * Every member is static, so the methods are called without an instance.
 */
public class CryptoUtil extends BaseRequestTask {

    /**
     * Keeps only the first value of each list. Entries with a null key are skipped, and a null or
     * empty input gives an empty map.
     */
    public static Map<String, String> convertSimplifiedMap(Map<String, List<String>> map) {
        Map<String, String> retMap = new HashMap<String, String>();
        if (null == map || map.size() == 0) {
            return retMap;
        }

        Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();
            if (null == entry.getKey()) {
                continue;
            }
            // Each value list must be non-null and non-empty, because get(0) on an empty list
            // throws IndexOutOfBoundsException and nothing here catches it.
            retMap.put(entry.getKey(), entry.getValue().get(0));
        }

        return retMap;
    }

    /**
     * Encodes the bytes of value, taken in the platform default charset, with NO_WRAP, so the
     * result has no line breaks. Any failure, including a null value, is logged and yields an
     * empty string.
     */
    public static String encodeBase64(String value) {
        String ret = "";
        try {
            ret = new String(Base64.encode(value.getBytes(), Base64.NO_WRAP),
                    StringDecoder.decode(new byte[]{}, 110));
        } catch (Exception e) {
            LogUtils.logError(StringDecryptor.decrypt(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 168),
                    e);
        }

        return ret;
    }

    /**
     * Uses URLEncoder with the charset named by the decoded string, which turns a space into '+',
     * so "a b" becomes "a+b". Any failure, including a null value, is logged and returns an empty
     * string.
     */
    public static String encodeURI(String value) {
        String ret = "";
        try {
            ret = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 90));
        } catch (Exception e) {
            LogUtils.logError(StringDecoder.decode(new byte[]{}, 125),
                    StringDecryptor.decrypt(new byte[]{}, 85),
                                    e);
        }

        return ret;
    }

    /**
     * Signs the URL together with its query parameters, decoded by parseQuery, and returns the URL
     * with the signature appended as one more parameter. If signing or appending throws, the
     * untouched baseUrl comes back, so the result alone does not show whether a signature was
     * added.
     */
    public static String signUrl(String baseUrl) {
        Map<String, String> params = parseQuery(baseUrl, true);

        String signedValue = "";
        try {
            signedValue = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 200),
                    baseUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
            return baseUrl;
        }

        try {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 207),
                    StringDecoder.decode(new byte[]{}, 171) + signedValue);
            // appendQuery URL-encodes the value itself, so signedValue is passed in raw.
            return appendQuery(baseUrl,
                    StringDecoder.decode(new byte[]{}, 118),
                    signedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseUrl;
    }

    /**
     * Reads one header, splits it into parts and looks at each later part, trimmed and split
     * again, for a two-piece entry whose first piece equals a fixed name, returning the second
     * piece. A missing header or no matching part returns fallback. The headers map must not be
     * null, since get is called on it unguarded.
     */
    public static String extractBearerToken(Map<String, String> headers, String fallback) {
        String header = headers.get(StringDecryptor.decrypt(new byte[]{}, 48));
        if (header == null) {
            return fallback;
        }

        String[] parts = header.split(StringDecoder.decode(new byte[]{}, 156));
        // The loop starts at index 1, so a match in the first part of the header is never
        // returned.
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].trim().split(StringDecryptor.decrypt(new byte[]{}, 35));
            // The first matching part wins. A part that splits into more or fewer than two pieces
            // is ignored.
            if (kv.length == 2 && kv[0].equals(StringDecryptor.decrypt(new byte[]{}, 208))) {
                return kv[1];
            }
        }

        return fallback;
    }

    /**
     * Reads to end of stream in 8 KB chunks; an empty stream gives an empty array. The input
     * stream is not closed here, so the caller owns it, and read errors propagate as IOException.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;

        try {
            while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, read);
            }
        } finally {
            baos.flush();
        }

        if (baos.toByteArray() != null) {
            return baos.toByteArray();
        } else {
            return new byte[0];
        }
    }

    /**
     * Installs a socket factory from a new SSLContext for the protocol named by the decrypted
     * string. Passing null to init makes JSSE use its default key managers, trust managers and
     * random source. If any step throws, the error is printed or dropped and the connection keeps
     * the factory it already had.
     */
    public static void setupSecurityContext(HttpsURLConnection httpsUrlConnection) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecryptor.decrypt(new byte[]{}, 169));
            sslContext.init(null, null, null);
            httpsUrlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1 KB chunks, then flushes and closes outputStream in the finally block even when a
     * read or write fails, so the output stream is consumed by this call while the input stays
     * open. Flush errors are swallowed, but read and write errors still propagate.
     */
    public static void copyToStream(InputStream inputStream,
                                     OutputStream outputStream)
            throws IOException {
        byte[] buf = new byte[1024];
        int bytesRead;

        try {
            while ((bytesRead = inputStream.read(buf, 0, buf.length)) != -1) {
                outputStream.write(buf, 0, bytesRead);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception ignored) {
                }
                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Merges the query parameters of baseUrl and extraParams, each decoded according to its own
     * flag, and returns only the signature, not a signed URL. If signing throws, an empty string
     * is returned.
     */
    public static String signUrlWithExtraParams(String baseUrl,
                                                 boolean baseEncode,
                                                 String extraParams,
                                                 boolean extraEncode) {
        Map<String, String> baseParams = parseQuery(baseUrl, baseEncode);
        Map<String, String> extraMap = parseQuery(extraParams, extraEncode);
        String signedValue = "";

        try {
            if (baseParams != null && extraMap != null) {
                // The extra entries are put last, so they win on duplicate keys. For example, base
                // a→1 and extra a→2 are signed as a→2.
                baseParams.putAll(extraMap);
            }

            signedValue = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 209),
                    baseUrl, baseParams);
        } catch (Exception e) {
            e.printStackTrace();
            return signedValue;
        }

        try {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 62),
                    StringDecoder.decode(new byte[]{}, 42) + signedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signedValue;
    }

    /**
     * Stores the signature in the caller's own map under a fixed key, so params must be mutable
     * and is changed in place. If signing fails, the map is left untouched.
     */
    public static void applySignatureToParams(String baseUrl, Map<String, String> params) {
        String signedValue;
        try {
            signedValue = RequestSigner.sign(StringDecryptor.decrypt(new byte[]{}, 92),
                    baseUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 64),
                    StringDecryptor.decrypt(new byte[]{}, 75) + signedValue);
            // The entry is added only after signing, so a map that lacked this key before the call
            // is signed without it.
            params.put(StringDecryptor.decrypt(new byte[]{}, 161), signedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of two prefixes depending on whether baseUrl already contains a marker string,
     * then adds the key and the URL-encoded value. The key is not encoded, and a null baseUrl
     * throws.
     */
    public static String appendQuery(String baseUrl, String key, String value) {
        String params;
        if (baseUrl.contains(StringDecoder.decode(new byte[]{}, 150))) {
            params = StringDecryptor.decrypt(new byte[]{}, 241) + key + StringDecryptor.decrypt(new byte[]{}, 61)
                    + encodeURI(value);
        } else {
            params = StringDecoder.decode(new byte[]{}, 244) + key + StringDecryptor.decrypt(new byte[]{}, 53)
                    + encodeURI(value);
        }

        return baseUrl + params;
    }

    /**
     * Returns a new map in every path, never null. Empty input gives an empty map, and with
     * shouldDecode each value is URL-decoded; if decoding fails, the raw value is kept.
     */
    public static HashMap<String, String> parseQuery(String queryString, boolean shouldDecode) {
        HashMap<String, String> result = new HashMap<>();

        if (TextUtils.isEmpty(queryString)) {
            return result;
        }

        if (queryString.contains(StringDecoder.decode(new byte[]{}, 229))) {
            try {
                // Only the piece after the first split point is kept. If splitting leaves fewer
                // than two pieces, index 1 throws, the query becomes empty and an empty map is
                // returned.
                queryString = queryString.split(StringDecoder.decode(new byte[]{}, 79))[1];
            } catch (Exception e) {
                e.printStackTrace();
                queryString = "";
            }
        }

        // When the remaining text lacks the string checked here, nothing is parsed; the error is
        // only logged and the map stays empty.
        if (!TextUtils.isEmpty(queryString)
                && queryString.contains(StringDecryptor.decrypt(new byte[]{}, 241))) {
            String[] params = queryString.split(StringDecoder.decode(new byte[]{}, 44));
            for (String param : params) {
                String[] pair = param.split(StringDecoder.decode(new byte[]{}, 145));
                // Only the first two pieces are used, so text after a second inner separator in
                // one parameter is dropped.
                if (pair.length > 1) {
                    if (TextUtils.isEmpty(pair[1])) {
                        pair[1] = "";
                    }

                    String value = pair[1];
                    if (shouldDecode) {
                        try {
                            value = URLDecoder.decode(pair[1],
                                    StringDecoder.decode(new byte[]{}, 176));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A repeated name overwrites the earlier value.
                    result.put(pair[0], value);
                } else if (pair.length == 1) {
                    // A name with no value piece maps to an empty string.
                    result.put(pair[0], "");
                }
            }
        } else {
            LogUtils.logError(StringDecryptor.decrypt(new byte[]{}, 172),
                    StringDecoder.decode(new byte[]{}, 134));
        }

        return result;
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String passThrough(String value) {
        return value;
    }

    // Replaces the macro placeholders found in the URL with the given values.
    public static String replaceAdMacros(String baseUrl, long adId, int adPosition,
                                          float downloadX, float downloadY, float upDownloadX,
                                          float upDownloadY, float interactionType, float interactionState,
                                          float interactionAction, float interactionDuration,
                                          AdMacroParams macroParams, int format,
                                          String brand, String supplierId, String appPackage,
                                          String adTitle, String adLabel, String adDescription,
                                          String videoId, String token) {
        // Each step works on the output of the step before it. It checks for a placeholder and
        // then uses String.replace on every occurrence, so an absent placeholder leaves the URL
        // unchanged.
        String macroAdFormat = baseUrl;

        // The format, brand, supplier, package and title placeholders are handled only when format
        // is 2; for other formats they stay in the URL as written. The format written here is
        // encodeURI("2"), which is "2".
        if (format == 2) {
            if (baseUrl.contains(StringDecoder.decode(new byte[]{}, 67))) {
                String videoFormat = encodeURI(String.valueOf(format));
                macroAdFormat = baseUrl.replace(
                        StringDecryptor.decrypt(new byte[]{}, 80),
                        videoFormat);
            }

            if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 128))) {
                String encodedBrand = encodeURI(brand);
                macroAdFormat = macroAdFormat.replace(
                        StringDecryptor.decrypt(new byte[]{}, 190),
                        encodedBrand);
            }

            if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 65))) {
                String encodedSupplier = encodeURI(supplierId);
                macroAdFormat = macroAdFormat.replace(
                        StringDecryptor.decrypt(new byte[]{}, 144),
                        encodedSupplier);
            }

            if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 91))) {
                String encodedPackage = encodeURI(appPackage);
                macroAdFormat = macroAdFormat.replace(
                        StringDecoder.decode(new byte[]{}, 53),
                        encodedPackage);
            }

            if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 213))) {
                String encodedTitle = encodeURI(adTitle);
                macroAdFormat = macroAdFormat.replace(
                        StringDecryptor.decrypt(new byte[]{}, 146),
                        encodedTitle);
            }
        }

        // Label and description go in without encodeURI, unlike the ad id, position and string
        // values above. A null label or description makes replace throw NullPointerException.
        if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 235))) {
            macroAdFormat = macroAdFormat.replace(
                    StringDecoder.decode(new byte[]{}, 235),
                    adLabel);
        }

        if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 193))) {
            macroAdFormat = macroAdFormat.replace(
                    StringDecryptor.decrypt(new byte[]{}, 177),
                    adDescription);
        }

        if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 236))) {
            String adIdStr = encodeURI(String.valueOf(adId));
            macroAdFormat = macroAdFormat.replace(
                    StringDecoder.decode(new byte[]{}, 31),
                    adIdStr);
        }

        if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 60))) {
            String adPositionStr = encodeURI(String.valueOf(adPosition));
            macroAdFormat = macroAdFormat.replace(
                    StringDecryptor.decrypt(new byte[]{}, 18),
                    adPositionStr);
        }

        // Coordinates and interaction values are floats written with String.valueOf and not
        // URL-encoded, so 12 becomes "12.0".
        if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 68))) {
            String downloadXStr = String.valueOf(upDownloadX);
            macroAdFormat = macroAdFormat.replace(
                    StringDecryptor.decrypt(new byte[]{}, 115),
                    downloadXStr);
        }

        if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 193))) {
            String downloadYStr = String.valueOf(upDownloadY);
            macroAdFormat = macroAdFormat.replace(
                    StringDecoder.decode(new byte[]{}, 230),
                    downloadYStr);
        }

        if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 244))) {
            String upXStr = String.valueOf(downloadX);
            macroAdFormat = macroAdFormat.replace(
                    StringDecoder.decode(new byte[]{}, 71),
                    upXStr);
        }

        if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 85))) {
            String upYStr = String.valueOf(downloadY);
            macroAdFormat = macroAdFormat.replace(
                    StringDecryptor.decrypt(new byte[]{}, 177),
                    upYStr);
        }

        if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 53))) {
            String interactionTypeStr = String.valueOf(interactionType);
            macroAdFormat = macroAdFormat.replace(
                    StringDecoder.decode(new byte[]{}, 100),
                    interactionTypeStr);
        }

        if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 95))) {
            String interactionStateStr = String.valueOf(interactionState);
            macroAdFormat = macroAdFormat.replace(
                    StringDecryptor.decrypt(new byte[]{}, 149),
                    interactionStateStr);
        }

        if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 215))) {
            String interactionActionStr = String.valueOf(interactionAction);
            macroAdFormat = macroAdFormat.replace(
                    StringDecoder.decode(new byte[]{}, 8),
                    interactionActionStr);
        }

        if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 214))) {
            String interactionDurationStr = String.valueOf(interactionDuration);
            macroAdFormat = macroAdFormat.replace(
                    StringDecryptor.decrypt(new byte[]{}, 47),
                    interactionDurationStr);
        }

        // With macroParams present, its acceptance flag, status, secondary status, version and
        // present value are written as strings. Without it, only an acceptance placeholder is
        // handled and is set to "false", and the other placeholders remain.
        if (macroParams != null) {
            if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 12))) {
                String aaidAcc = Boolean.toString(macroParams.isAccepted());
                macroAdFormat = macroAdFormat.replace(
                        StringDecoder.decode(new byte[]{}, 50),
                        aaidAcc);
            }

            if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 35))) {
                String status = String.valueOf(macroParams.getStatus());
                macroAdFormat = macroAdFormat.replace(
                        StringDecryptor.decrypt(new byte[]{}, 57),
                        status);
            }

            if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 251))) {
                String secondaryStatus = String.valueOf(macroParams.getSecondaryStatus());
                macroAdFormat = macroAdFormat.replace(
                        StringDecoder.decode(new byte[]{}, 132),
                        secondaryStatus);
            }

            if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 86))) {
                String version = String.valueOf(macroParams.getVersion());
                macroAdFormat = macroAdFormat.replace(
                        StringDecryptor.decrypt(new byte[]{}, 153),
                        version);
            }

            if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 144))) {
                String present = String.valueOf(macroParams.getPresentValue());
                macroAdFormat = macroAdFormat.replace(
                        StringDecryptor.decrypt(new byte[]{}, 231),
                        present);
            }
        } else {
            if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 125))) {
                String aaidAcc = Boolean.toString(false);
                macroAdFormat = macroAdFormat.replace(
                        StringDecryptor.decrypt(new byte[]{}, 245),
                        aaidAcc);
            }
        }

        // Video id and token are replaced only when non-empty, so a null or empty value leaves the
        // placeholder in the URL. The token is URL-encoded and the video id is not.
        if (macroAdFormat.contains(StringDecoder.decode(new byte[]{}, 177))) {
            if (!TextUtils.isEmpty(videoId)) {
                macroAdFormat = macroAdFormat.replace(
                        StringDecoder.decode(new byte[]{}, 0),
                        videoId);
            }
        }

        if (macroAdFormat.contains(StringDecryptor.decrypt(new byte[]{}, 77))) {
            if (!TextUtils.isEmpty(token)) {
                String encodedToken = encodeURI(token);
                macroAdFormat = macroAdFormat.replace(
                        StringDecryptor.decrypt(new byte[]{}, 186),
                        encodedToken);
            }
        }

        return macroAdFormat;
    }

    /**
     * Only entries with a non-empty key and value are copied. A null or empty map returns "", a
     * map whose entries are all skipped returns "{}", and a failing put aborts with "".
     */
    public static String toJsonString(HashMap<String, String> map) {
        JSONObject jsonObj = new JSONObject();

        if (null != map && 0 != map.size()) {
            try {
                Iterator<Map.Entry<String, String>> iterator = map.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            jsonObj.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                }
            } catch (Exception e) {
            }

            return jsonObj.toString();
        }

        return "";
    }
}
