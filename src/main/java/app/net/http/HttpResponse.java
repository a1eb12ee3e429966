/*
 * Mutable result of one HTTP exchange. Its defaults, code 500 and empty message and body, are what
 * a caller sees when a request fails before any setter runs.
 */
package app.net.http;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class HttpResponse {
    public int code = 500;
    public String message = "";
    public String body = "";
    /**
     * Stays null unless a bytes-returning post fills it. String routes fill body instead.
     */
    public byte[] bodyBytes;
    public long elapsedTime = 0L;

    public void setBody(String body) {
        this.body = body;
    }
    public void setCode(int code) { this.code = code; }
    public void setMessage(String message) { this.message = message; }
    public void setBodyBytes(byte[] bytes) { this.bodyBytes = bytes; }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getBody() { return body; }
    public byte[] getBodyBytes() { return bodyBytes; }

    @Override
    public String toString() {
        // Includes elapsedTime, which stays 0 unless something sets it.
        return StringDecryptor.decryptString(new byte[]{}, 115) + body + "'" + StringDecryptor.decryptString(new byte[]{}, 40) + code +
                StringDecryptor.decryptString(new byte[]{}, 238) + elapsedTime +
                StringDecoder.decode(new byte[]{}, 250) + message + '\'' +
                '}';
    }
}
