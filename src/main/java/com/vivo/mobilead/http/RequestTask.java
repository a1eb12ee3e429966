/*
 * Wraps one ad request as a Callable. The constructor puts the request body and a current
 * timestamp into a parameter map. It then builds a signed request to the configured server URL
 * with AdParser as its parser. call runs that request synchronously through HttpRequestTask,
 * reports the outcome to the optional callback and returns the parsed AdResponse.
 */
package com.vivo.mobilead.http;

import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.parser.AdParser;
import com.vivo.mobilead.util.ButtonJsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RequestTask implements Callable<AdResponse> {
    
    private SignedRequest request;
    private ResponseCallback listener;

	public RequestTask(String requestBody, ResponseCallback listener) {
		this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 126), requestBody);
        // The timestamp is taken at construction, not when call runs, so a task that waits in a
        // queue sends its creation time.
        String timestamp = String.valueOf(ButtonJsonUtils.getTimestamp());
        params.put(StringDecoder.decode(new byte[]{}, 231), timestamp);
        request = new SignedRequest(2, ServerConfig.REQUEST_URL,
                params,null, new AdParser());
	}

    @Override
    public AdResponse call() throws Exception {
        HttpRequestTask httpTask = new HttpRequestTask(request);
        AdResponse response = null;
        try {
            // Only ApiException is caught below; any other exception leaves call without reaching
            // the listener.
            response = (AdResponse) httpTask.execute();
            if (listener != null) {
                listener.onSuccess(response);
            }
        } catch (ApiException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorCode(), e.getErrorMsg());
            }
        }
        // Null when the request failed with an ApiException.
        return response;
    }
}
