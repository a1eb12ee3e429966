/*
 * Sends the login verification command and routes on its result. execute copies the app id, access
 * key, token and extra from the PluginContext into a VerifyRequest. It sends the request with the
 * host package name through UnionSdkManager, and the asynchronous callback decides the next move.
 * Result 0 continues the chain, -500 opens the client app with code 1002, and any other value is
 * reported to the context's verify manager as a failure.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LoginStep implements Step {

    @Override
    public void execute(StepCallback context) {
        LOG.d(
                StringDecryptor.decrypt(new byte[]{}, 152),
                StringDecryptor.decrypt(new byte[]{}, 156));
        // Declared final so the anonymous callback below can use it. The cast requires the
        // incoming callback to be a PluginContext.
        final PluginContext pluginContext = (PluginContext) context;
        String packageName = pluginContext.getActivity().getPackageName();
        VerifyRequest request = new VerifyRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        String appId = pluginContext.getAppId();
        params.put(StringDecryptor.decrypt(new byte[]{}, 30), appId);
        String accessKey = pluginContext.getAccessKey();
        params.put(StringDecoder.decode(new byte[]{}, 129), accessKey);
        String token = pluginContext.getToken();
        params.put(StringDecryptor.decrypt(new byte[]{}, 47), token);
        String extra = pluginContext.getExtra();
        params.put(StringDecryptor.decrypt(new byte[]{}, 241), extra);
        // HashMap accepts null values, so a field the context returns as null still produces an
        // entry with that key.
        request.setParams(params);

        UnionSdkManager.getInstance().sendCommand(request, new ResultCallback() {

            @Override
            public void onResult(final int result) {
                // Each handled branch returns after acting, so each result triggers exactly one of
                // proceed, the client jump or onVerifyFailed.
                if (result == 0) {
                    pluginContext.proceed();
                    return;
                }
                if (result == -500) {
                    // Hand over to the client app with a fixed code of 1002
                    Activity activity = pluginContext.getActivity();
                    HashMap<String, String> params = new HashMap<String, String>();
                    String firstKey = StringDecryptor.decrypt(new byte[]{}, 232);
                    params.put(firstKey, String.valueOf(1002));
                    String secondKey = StringDecoder.decode(new byte[]{}, 231);
                    String secondValue = StringDecoder.decode(new byte[]{}, 71);
                    params.put(secondKey, secondValue);
                    // Follows the same steps as CheckStep.jumpToClient but with its own decoded
                    // keys, value and base URI.
                    String uri = UrlHelpers.appendParams(StringDecryptor.decrypt(new byte[]{}, 4), params);
                    JumpUtils.jumpToClientActivity(activity, uri, activity.getPackageName(), params);
                    return;
                }
                //Error
                pluginContext.getVerifyManager().onVerifyFailed(result);

            }
        }, packageName);
    }
}
