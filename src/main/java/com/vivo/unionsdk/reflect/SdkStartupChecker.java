/*
 * Runs two SDK startup checks. startDynamicInit schedules a ManifestChecker on a worker thread
 * when the manager is in self-check mode and the process is not in a dynamic environment.
 * checkSdkInterfaces compares the canonical names of two shared interfaces with expected strings
 * and throws a RuntimeException on a mismatch.
 */
package com.vivo.unionsdk.reflect;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SdkStartupChecker {

    public static void startDynamicInit(Context context) {
        // 检查当前是否是动态环境
        UnionSdkManager unionSdkManager = UnionSdkManager.getInstance();
        // Both conditions must hold; otherwise nothing is logged or scheduled.
        if (unionSdkManager.isSelfCheck() && !Helpers.isDynamicEnv()) {
            String logMessage = StringDecryptor.decrypt(new byte[]{}, 115) + Helpers.isDynamicEnv();
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 209), logMessage);

            // The check runs off the calling thread, so startDynamicInit returns before it
            // finishes.
            ThreadUtils.runOnWorkerThread(new ManifestChecker(context));
        }
    }

    /**
     * 检查sdk接口类的规范名称，不一致时抛出异常
     */
    public static void checkSdkInterfaces() {
        String sdkClientInterface = ISdkClient.class.getCanonicalName();
        boolean isSdkClient = TextUtils.equals(StringDecryptor.decrypt(new byte[]{}, 77), sdkClientInterface);

        String clientPolicyInterface = IClientPolicy.class.getCanonicalName();
        boolean isClientPolicy = TextUtils.equals(StringDecoder.decode(new byte[]{}, 249), clientPolicyInterface);

        // If either name differs, for example after an interface is renamed or moved to another
        // package, the exception aborts the caller.
        if (!isSdkClient || !isClientPolicy) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, 237));
        }
    }

}
