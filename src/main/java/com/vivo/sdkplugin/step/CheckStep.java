/*
 * Gates the step chain on an ability check. execute asks the VerifyManager singleton whether the
 * installed APK supports a fixed ability. On success it hands control onward through proceed.
 * Otherwise it calls jumpToClient, which builds a URI with code 1002 and opens the client app's
 * activity.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class CheckStep implements Step {

    /**
     * Casts the callback to PluginContext to reach the hosting Activity, so a callback of any
     * other type throws ClassCastException here.
     */
    private void jumpToClient(StepCallback context) {
        Activity activity = ((PluginContext) context).getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        String firstKey = StringDecryptor.decrypt(new byte[]{}, 234);
        params.put(firstKey, String.valueOf(1002));
        String secondKey = StringDecryptor.decrypt(new byte[]{}, 174);
        String secondValue = StringDecryptor.decrypt(new byte[]{}, 123);
        params.put(secondKey, secondValue);
        String uri = UrlHelpers.appendParams(StringDecryptor.decrypt(new byte[]{}, 108), params);
        // The same params map is appended to the URI query and also passed to jumpToClientActivity
        // along with the host package name.
        JumpUtils.jumpToClientActivity(activity, uri, activity.getPackageName(), params);
    }

    @Override
    public void execute(StepCallback context) {
        LOG.d(
                StringDecoder.decode(new byte[]{}, 173),
                StringDecoder.decode(new byte[]{}, 55));
        String ability = StringDecoder.decode(new byte[]{}, 9);
        boolean checkRet = VerifyManager.getInstance().checkApkAbility(ability);
        if (checkRet) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 149),
                    StringDecryptor.decrypt(new byte[]{}, 227));
            context.proceed();
        } else {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 230),
                    StringDecryptor.decrypt(new byte[]{}, 187));
            jumpToClient(context);
        }
    }
}
