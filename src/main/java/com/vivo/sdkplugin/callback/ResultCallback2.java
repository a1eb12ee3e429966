/*
 * Reports a numeric result code to UnionSdkManager.dispatchResult when the command succeeded, and
 * does nothing at all when succ is false. The code comes from parsing one parameter as an integer;
 * the status parameter is read only for the log line.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ResultCallback2 extends Callback {
    public ResultCallback2() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean succ) {
        // reported as is when reading the result fails with an Error
        int retCode = 103;
        if (succ) {
            try {
                String payStatus = getParam(StringDecryptor.decryptString(new byte[]{}, 44));
                String errorCodeStr = getParam(StringDecryptor.decryptString(new byte[]{}, 51));

                String msg = StringDecryptor.decryptString(new byte[]{}, 20) + payStatus
                        + StringDecryptor.decryptString(new byte[]{}, 147) + errorCodeStr;
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 193), msg);

                // Integer.valueOf throws NumberFormatException for a null or non-numeric value
                // such as "12a", which the catch turns into 104.
                retCode = Integer.valueOf(errorCodeStr);
            } catch (Exception e) {
                retCode = 104;
                LOG.e(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 29) + e);
            } finally {
                // Runs on every path once succ is true, so one code is dispatched: the parsed
                // value, 104, or 103.
                UnionSdkManager.getInstance().dispatchResult(retCode);
            }
        }
    }
}
