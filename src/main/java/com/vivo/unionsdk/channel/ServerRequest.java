/*
 * Sends a package name and a channel id to the server for checking, and turns the reply into an
 * integer status for ChannelInfoManager.ChannelReadCallback. The anonymous DataParser builds a
 * ServerResponse from the JSON reply with code, content and success flag. The DataLoadCallback
 * then reduces that response, or a load error, to 1, 0, -2 or -1, passing the content along when
 * there is one.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class ServerRequest {

    public static void request(String channelId, String pckName, final ChannelInfoManager.ChannelReadCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 95), pckName);
        params.put(StringDecryptor.decryptString(new byte[]{}, 180), channelId);

        DataLoadCallback loadCallback = new DataLoadCallback() {

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast depends on the parser below, which builds a ServerResponse for every
                // reply to this request.
                ServerResponse serverResponse = (ServerResponse) response;
                if (serverResponse.isSuccess()) {
                    // Status mapping: 1 when the reply succeeded and is verified, 0 when it
                    // succeeded but is not verified, and -2 when the server reports failure.
                    int result = 0;
                    if (serverResponse.isVerified()) {
                        result = 1;
                    }
                    callback.onResult(result, serverResponse.getContent());
                } else {
                    callback.onResult(-2, serverResponse.getContent());
                }
            }

            @Override
            public void onDataLoadFailed(RequestError error) {
                // An error with a non-zero code is treated like a server rejection (-2); a null
                // error or code 0 gives -1, and no content is passed in either case.
                if (error != null && error.getCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }

        };

        DataParser parser = new DataParser() {

            @Override
            public DataResponse parseData(JSONObject response) {
                // Only code, content and the success flag are copied from the JSON; the verified
                // state is not set here, so it comes from ServerResponse itself.
                ServerResponse result = new ServerResponse();
                result.setCode(JsonParser.getInt(response, StringDecoder.decodeString(new byte[]{}, 217)));
                result.setContent(JsonParser.getString(response, StringDecryptor.decryptString(new byte[]{}, 149)));
                result.setSuccess(JsonParser.getBoolean(response, StringDecoder.decodeString(new byte[]{}, 34)));
                return result;
            }
        };

        DataLoader.load(StringDecoder.decodeString(new byte[]{}, 84), params, loadCallback, parser);
    }

}
