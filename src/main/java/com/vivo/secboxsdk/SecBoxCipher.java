/*
 * Wraps the SecBoxNative routines and Android Base64 in a singleton cipher facade for byte arrays,
 * strings, JSON text, string maps and URLs. Encryption draws a fresh 16-byte IV, has the native
 * layer encrypt the data with the caller's key and also encrypt the key itself, then serializes
 * everything as a CryptoPacket. Decryption checks a version field in bytes 10 and 11, parses the
 * packet with PacketParser and passes its body and IV back to the native layer. The string, JSON,
 * map and URL helpers all go through aesEncrypt and then Base64 with flag 11. Most public methods
 * log failures and rethrow them as SecBoxCipherException with a negative code, using -1000 for
 * unexpected throwables.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.PacketReader;
import com.vivo.secboxsdk.util.FileHashes;
import com.vivo.secboxsdk.util.Logger;
import com.vivo.secboxsdk.util.QueryCodec;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Tag string built at class load through StringDecoder; no method of this class reads it.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, 19);
    /**
     * In Android Base64, 11 is URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1). The encode and decode
     * calls below pass the literal 11 rather than this constant, so the two must be changed
     * together.
     */
    public static final int BASE64_FLAG = 11;
    /**
     * Lazily created shared instance. The class keeps no per-call state, so every caller shares
     * this one object.
     */
    private static SecBoxCipher secBoxCipher;

    /**
     * Rejects empty data or key with code -1. Then it checks the header version and packet
     * structure before any native call, so malformed input fails with a specific code instead of
     * reaching the native decrypt.
     */
    private byte[] aesDecryptImpl(byte[] data, byte[] key) throws SecBoxCipherException {
        if (FileHashes.isEmptyBytes(data) || FileHashes.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 246), -1);
        }
        byte[] headers = new byte[2];
        // The version is read from bytes 10 and 11, so at least 12 bytes are needed. An 11-byte
        // input stops here with -20 instead of overrunning arraycopy.
        if (data.length < 12) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 25), -20);
        }
        System.arraycopy(data, 10, headers, 0, 2);
        // Decodes the two copied bytes with PacketReader.readShort. Any value other than 500 fails
        // with -21, and the read value is included in the message.
        int version = PacketReader.readShort(headers);
        if (version != 500) {
            throw new SecBoxCipherException(new StringBuilder(StringDecoder.decode(new byte[]{}, 77)).append(version).append(StringDecryptor.decryptString(new byte[]{}, 61)).toString(), -21);
        }
        // A missing header or an empty key token gives -20, and a missing body gives -23. Each
        // case is logged before the throw.
        PacketParser packet = new PacketParser(data);
        CryptoHeader header = packet.getHeader();
        if (header == null) {
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 172));
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 158), -20);
        }
        String keyToken = header.getKeyToken();
        if (TextUtils.isEmpty(keyToken)) {
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 96), StringDecryptor.decryptString(new byte[]{}, 45));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 232), -20);
        }
        byte[] encryptData = packet.getBody();
        if (encryptData == null) {
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 155), StringDecryptor.decryptString(new byte[]{}, 181));
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 89), -23);
        }
        // Mirrors the field order of the encrypt side: token, key version, encrypt type, body, IV,
        // encrypted key. The native decrypt below reads only the body and IV from this packet,
        // together with the caller's key.
        CryptoPacket cryptoPacket = new CryptoPacket(keyToken, header.getKeyVersion(), header.getEncryptType(), encryptData, packet.getIv(), packet.getEncryptedKey());
        cryptoPacket.setAad(packet.getAad());
        cryptoPacket.setTag(packet.getTag());
        cryptoPacket.setChecksum(packet.getChecksum());
        return SecBoxNative.aesDecrypt(cryptoPacket.getBody(), key, cryptoPacket.getIv());
    }

    /**
     * Each call draws a new 16-byte IV, so encrypting the same data twice gives different packets.
     * The key is passed to rsaEncrypt, and that result travels in the packet next to the
     * ciphertext.
     */
    private byte[] aesEncryptImpl(byte[] data, byte[] key) throws SecBoxCipherException {
        byte[] iv = generateRandom(16);
        byte[] encryptData = SecBoxNative.aesEncrypt(data, key, iv);
        byte[] encryptedKey = SecBoxNative.rsaEncrypt(key);
        // By the same argument order as the decrypt side, 1 is the key version and 19 is the
        // encrypt type recorded in the packet.
        CryptoPacket cryptoPacket = new CryptoPacket(StringDecoder.decode(new byte[]{}, 48), 1, 19, encryptData, iv, encryptedKey);
        return cryptoPacket.toBytes();
    }

    /**
     * Double-checked creation: the first null test avoids the lock once the instance exists. The
     * second test, made under the class lock, stops two threads from both building an instance.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    /**
     * Empty JSON fails with -19. Otherwise the JSON bytes are encrypted and put into a one-entry
     * map under a fixed key, as URL-safe, unwrapped, unpadded Base64.
     */
    private Map<String, String> json2SecurityMap(String json, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(json)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 3), -19);
        }
        try {
            byte[] encrypted = aesEncrypt(json.getBytes(StringDecryptor.decryptString(new byte[]{}, 6)), key);
            if (encrypted == null || encrypted.length == 0) {
                // An empty encryption result yields null rather than an exception; toSecurityJson
                // checks for this null.
                return null;
            }
            Map<String, String> securityMap = new HashMap<>();
            securityMap.put(StringDecoder.decode(new byte[]{}, 153), Base64.encodeToString(encrypted, 11));
            return securityMap;
        } catch (UnsupportedEncodingException e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 168) + e.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 128), message);
            // Encoding failures become -26. Cipher exceptions are logged and rethrown unchanged,
            // and any other throwable is wrapped as -1000 with its cause kept.
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 23) + e.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 54), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 237) + t.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 23), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Copies the map into a JSONObject. Keys are sorted lexicographically only when isEncode is
     * true; otherwise they are inserted in the map's own iteration order. A JSONException is
     * logged and turns into an empty string, not an exception.
     */
    private String map2Json(Map<String, String> map, boolean isEncode) {
        try {
            ArrayList<String> keys = new ArrayList<>(map.keySet());
            if (isEncode) {
                Collections.sort(keys);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String name = keys.get(i);
                jsonObject.put(name, map.get(name));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            String message = StringDecoder.decode(new byte[]{}, 188) + e.getMessage();
            Logger.logException(StringDecoder.decode(new byte[]{}, 69), message, e);
            return "";
        }
    }

    /**
     * Empty input fails with -1 before FileHashes.bytesDigest is reached.
     */
    private String sha256Impl(byte[] data) throws SecBoxCipherException {
        if (FileHashes.isEmptyBytes(data)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 76), -1);
        }
        return FileHashes.bytesDigest(data);
    }

    /**
     * Same flow as json2SecurityMap, except that the plaintext is the map serialized by
     * QueryCodec.encode instead of raw JSON. A null or empty map gives -19.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 123), -19);
        }
        try {
            byte[] encrypted = aesEncrypt(QueryCodec.encode(map).getBytes(StringDecoder.decode(new byte[]{}, 55)), key);
            if (encrypted == null || encrypted.length == 0) {
                return null;
            }
            Map<String, String> securityMap = new HashMap<>();
            securityMap.put(StringDecryptor.decryptString(new byte[]{}, 159), Base64.encodeToString(encrypted, 11));
            return securityMap;
        } catch (UnsupportedEncodingException e) {
            String message = StringDecoder.decode(new byte[]{}, 124) + e.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 132), message);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 75) + e.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 60), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 114) + t.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 50), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Builds an encrypted URL that keeps the part of the input before the first separator and
     * replaces the parameters with one Base64 ciphertext.
     */
    private String toSecurityUrlImpl(String url, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 5), -1);
        }
        String baseUrl = null;
        // The split uses limit 2, so only the first separator matters. If the input has no
        // separator, baseUrl stays null and the call fails below with -19.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 195))) {
            baseUrl = url.split(StringDecoder.decode(new byte[]{}, 154), 2)[0];
        }
        if (TextUtils.isEmpty(baseUrl)) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 72), -19);
        }
        // The parameters are parsed from the whole input URL, not only from the part after
        // baseUrl. A URL with no parameters fails with -19.
        Map<String, String> params = QueryCodec.parse(url);
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 42), -19);
        }
        try {
            byte[] encrypted = aesEncrypt(QueryCodec.encode(params).getBytes(StringDecoder.decode(new byte[]{}, 110)), key);
            if (encrypted == null || encrypted.length == 0) {
                // An empty ciphertext yields an empty string here, while the map variants return
                // null in the same case.
                return "";
            }
            // The format template combines the kept base part and the encoded ciphertext into the
            // returned URL.
            return String.format(StringDecoder.decode(new byte[]{}, 116), baseUrl, Base64.encodeToString(encrypted, 11));
        } catch (UnsupportedEncodingException e) {
            String message = StringDecoder.decode(new byte[]{}, 135) + e.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 237), message);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 128) + e.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 133), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 40) + t.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 97), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Public entry point that logs every failure from aesDecryptImpl, including the empty-input
     * check made inside it.
     */
    public byte[] aesDecrypt(byte[] data, byte[] key) throws SecBoxCipherException {
        try {
            return aesDecryptImpl(data, key);
        } catch (SecBoxCipherException e) {
            String message = StringDecoder.decode(new byte[]{}, 18) + e.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 157), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 64) + t.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 77), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    public String aesDecryptFromString(String data, byte[] key) throws SecBoxCipherException {
        try {
            // The plaintext bytes are turned into a String with the platform default charset, so
            // this round-trips with aesEncryptToString, which uses the same default.
            return new String(aesDecrypt(base64URLSafeDecode(data), key));
        } catch (SecBoxCipherException e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 16) + e.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 112), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 30) + t.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 97), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Unlike aesDecrypt, the empty-input check here runs outside the try, so this -1 error reaches
     * the caller without being logged by this method.
     */
    public byte[] aesEncrypt(byte[] data, byte[] key) throws SecBoxCipherException {
        if (FileHashes.isEmptyBytes(data) || FileHashes.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 105), -1);
        }
        try {
            return aesEncryptImpl(data, key);
        } catch (SecBoxCipherException e) {
            String message = StringDecoder.decode(new byte[]{}, 139) + e.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 36), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 136) + t.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 107), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    public String aesEncryptToString(String data, byte[] key) throws SecBoxCipherException {
        try {
            // Uses the platform default charset, paired with aesDecryptFromString.
            return base64URLSafeEncode(aesEncrypt(data.getBytes(), key));
        } catch (SecBoxCipherException e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 108) + e.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 52), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 105) + t.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 148), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * The empty-string exception is thrown inside the try, so it is logged and then rethrown by
     * the first catch. A decoding failure from Base64 becomes -17, and the original cause is not
     * attached.
     */
    public byte[] base64URLSafeDecode(String encoded) throws SecBoxCipherException {
        try {
            if (FileHashes.isEmptyString(encoded)) {
                throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 147), -1);
            }
            return Base64.decode(encoded, 11);
        } catch (SecBoxCipherException e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 98) + e.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 101), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecoder.decode(new byte[]{}, 95) + t.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 207), message);
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 158), -17);
        }
    }

    /**
     * The empty-array exception is likewise thrown inside the try and is logged before it is
     * rethrown.
     */
    public String base64URLSafeEncode(byte[] data) throws SecBoxCipherException {
        try {
            if (FileHashes.isEmptyBytes(data)) {
                throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 244), -1);
            }
            return Base64.encodeToString(data, 11);
        } catch (SecBoxCipherException e) {
            String message = StringDecoder.decode(new byte[]{}, 24) + e.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 54), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 59) + t.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 63), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Same as aesDecryptFromString: it expects the URL-safe Base64 text of a packet made by
     * aesEncrypt.
     */
    public String decryptResponse(String response, byte[] key) throws SecBoxCipherException {
        return aesDecryptFromString(response, key);
    }

    /**
     * A 16-byte key, the same length as the IV generated in aesEncryptImpl.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return generateRandom(16);
    }

    public byte[] generateRandom(int length) throws SecBoxCipherException {
        // A zero or negative length fails with -2, and the length is appended to the message. For
        // example, generateRandom(0) throws with the text ending in 0.
        if (length <= 0) {
            String lengthText = String.valueOf(length);
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 28) + lengthText, -2);
        }
        // A new SecureRandom is created on each call, and the filled array belongs entirely to the
        // caller.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    public String sha256(byte[] data) throws SecBoxCipherException {
        try {
            return sha256Impl(data);
        } catch (SecBoxCipherException e) {
            String message = StringDecoder.decode(new byte[]{}, 72) + e.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 135), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecoder.decode(new byte[]{}, 212) + t.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 252), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Flattens the encrypted map into name, separator, value text. A second separator goes between
     * pairs but not after the last one. toSecurityMap builds a one-entry map, so with a single key
     * i is 0, which equals size minus 1, and only the last-pair branch runs, giving one name,
     * separator, value triple.
     */
    public byte[] toSecurityBytes(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 227), -19);
        }
        try {
            Map<String, String> securityMap = toSecurityMap(map, key);
            // If toSecurityMap returned null, keySet throws here, and the Throwable branch below
            // wraps that failure as -1000.
            ArrayList<String> keys = new ArrayList<>(securityMap.keySet());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                String name = keys.get(i);
                String value = securityMap.get(name);
                if (i == keys.size() - 1) {
                    sb.append(name);
                    sb.append(StringDecoder.decode(new byte[]{}, 31));
                    sb.append(value);
                } else {
                    sb.append(name);
                    sb.append(StringDecoder.decode(new byte[]{}, 33));
                    sb.append(value);
                    sb.append(StringDecryptor.decryptString(new byte[]{}, 130));
                }
            }
            // Encoded with the platform default charset.
            return sb.toString().getBytes();
        } catch (SecBoxCipherException e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 150) + e.getMessage();
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 130), message);
            throw e;
        } catch (Throwable t) {
            String message = StringDecryptor.decryptString(new byte[]{}, 5) + t.getMessage();
            Logger.logError(StringDecoder.decode(new byte[]{}, 252), message);
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Errors from json2SecurityMap propagate without being caught here. A null map, meaning an
     * empty ciphertext, is logged and returned as null. The map is serialized unsorted, but it
     * holds only one entry.
     */
    public String toSecurityJson(String jsonSrc, byte[] key) throws SecBoxCipherException {
        Map<String, String> securityMap = json2SecurityMap(jsonSrc, key);
        if (securityMap != null) {
            return map2Json(securityMap, false);
        }
        Logger.logError(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 110));
        return null;
    }

    /**
     * Thin public alias; all the checks and error codes come from toSecurityMapImpl.
     */
    public Map<String, String> toSecurityMap(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        return toSecurityMapImpl(map, key);
    }

    public String toSecurityUrl(String urlSrc, byte[] key) throws SecBoxCipherException {
        return toSecurityUrlImpl(urlSrc, key);
    }

    public static String getSdkName() {
        return StringDecryptor.decryptString(new byte[]{}, 75);
    }

    /**
     * Constant version number reported by the SDK, independent of the packet version 500 checked
     * in aesDecryptImpl.
     */
    public static int getSdkVersion() {
        return 1;
    }
}
