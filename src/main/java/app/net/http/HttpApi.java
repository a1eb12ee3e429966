/*
 * Gives callers a short facade for HTTP calls by handing each request to the shared
 * HttpClientManager. The constructor and initClient make sure the manager exists before any
 * request is sent.
 */
package app.net.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class HttpApi {
    public interface ResponseCallback {
        void onResult(HttpResponse response);
    }

    public HttpApi() {
        HttpConfig config = new HttpConfig();
        initClient();
    }

    /**
     * Calling getInstance builds the shared OkHttpClient the first time only; later calls return
     * the same manager.
     */
    public final void initClient() {
        HttpClientManager.getInstance();
    }


    public HttpResponse postString(String url, String postBody) {
        // Wraps the text in a RequestBody with a media type from StringDecryptor, then sends it
        // through postBody.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decryptString(new byte[]{}, 95)), postBody);
        return postBody(url, body);
    }

    public HttpResponse get(String url) {
        return get(url, null);
    }

    /**
     * Any exception from the manager becomes a fresh HttpResponse, so the caller sees code 500 and
     * an empty body, not a throw.
     */
    public HttpResponse get(String url, Map<String, String> params) {
        try {
            HttpClientManager httpClientManager = HttpClientManager.getInstance();
            return httpClientManager.get(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public final HttpResponse postBody(String url, RequestBody postBody) {
        // Writes the URL and the body's toString to the Android log before the blocking post.
        String inputInfo = StringDecryptor.decryptString(new byte[]{}, 155) + url + StringDecoder.decode(new byte[]{}, 132) + postBody.toString();
        Log.i(StringDecryptor.decryptString(new byte[]{}, 144), inputInfo);
        HttpClientManager clientManager = HttpClientManager.getInstance();
        return clientManager.postBody(url, postBody);
    }
}
