/*
 * Holds connection, read and write timeouts in seconds, 60 by default, which HttpClientManager
 * reads when it builds its client. Header entries keep their insertion order.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class HttpConfig {
    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;
    public Map<String, String> headers = new LinkedHashMap<>();

    @Override
    public String toString() {
        // Puts the connect timeout, headers, read timeout and write timeout into one line, closed
        // with a brace.
        return StringDecoder.decode(new byte[]{}, 255) + connectTimeout +
                StringDecryptor.decryptString(new byte[]{}, 254) + headers +
                StringDecoder.decode(new byte[]{}, 80) + readTimeout +
                StringDecryptor.decryptString(new byte[]{}, 92) + writeTimeout +
                '}';
    }
}
