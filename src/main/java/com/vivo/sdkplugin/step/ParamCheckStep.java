/*
 * Validates the PluginContext before later steps use it. Checks run in a fixed order: app id,
 * activity, verify manager, access key, token, then extra. The first one that fails sets a decoded
 * error message. With no error the step proceeds; otherwise it logs the message and reports
 * failure code 100.
 */
package com.vivo.sdkplugin.step;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ParamCheckStep implements Step {

    @Override
    public void execute(StepCallback context) {
        LOG.d(
                StringDecryptor.decrypt(new byte[]{}, 194),
                StringDecryptor.decrypt(new byte[]{}, 103));
        PluginContext pluginContext = (PluginContext) context;
        String error = "";

        // The else-if chain stops at the first failing check, so only one error is reported even
        // when several fields are missing.
        if (TextUtils.isEmpty(pluginContext.getAppId())) {
            error = StringDecoder.decode(new byte[]{}, 149);
        } else if (pluginContext.getActivity() == null) {
            error = StringDecoder.decode(new byte[]{}, 69);
        } else if (pluginContext.getVerifyManager() == null) {
            error = StringDecryptor.decrypt(new byte[]{}, 57);
        } else if (TextUtils.isEmpty(pluginContext.getAccessKey())) {
            error = StringDecoder.decode(new byte[]{}, 134);
        } else if (TextUtils.isEmpty(pluginContext.getToken())) {
            error = StringDecryptor.decrypt(new byte[]{}, 63);
        } else if (TextUtils.isEmpty(pluginContext.getExtra())) {
            error = StringDecryptor.decrypt(new byte[]{}, 116);
        }

        if (TextUtils.isEmpty(error)) {
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 94),
                    StringDecoder.decode(new byte[]{}, 227));
            context.proceed();
        } else {
            String logInfo = StringDecoder.decode(new byte[]{}, 106) + error;
            LOG.i(StringDecoder.decode(new byte[]{}, 21), logInfo);
            // Failure is reported through the VerifyManager singleton instead of the context's own
            // manager, which may be the null that failed the check above.
            VerifyManager.getInstance().onVerifyFailed(100);
        }

    }
}
