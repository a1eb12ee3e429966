/*
 * Turns the parameters of an incoming command into a VivoPayInfo and hands it to
 * UnionSdkManager.dispatchPayResult. doExec calls buildPayInfo, which logs the status parameter
 * and builds the info only when that status equals one constant string. When the status does not
 * match, buildPayInfo returns null and null is what gets dispatched. The succ flag passed to
 * doExec is not consulted.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PayCallback extends Callback {
    public PayCallback() {
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String payStatus = getParam(StringDecryptor.decryptString(new byte[]{}, 239));
        String msg = StringDecryptor.decryptString(new byte[]{}, 42) + payStatus;
        LOG.d(StringDecoder.decode(new byte[]{}, 211), msg);

        // Any status other than the constant, including an absent one, ends the build here with
        // null.
        if (!TextUtils.equals(payStatus, StringDecoder.decode(new byte[]{}, 103))) {
            return null;
        }

        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();

        builder.setAppId(getParam(StringDecryptor.decryptString(new byte[]{}, 185)))
                .setCpOrderNo(getParam(StringDecoder.decode(new byte[]{}, 33)))
                .setProductName(getParam(StringDecryptor.decryptString(new byte[]{}, 178)))
                .setProductDesc(getParam(StringDecoder.decode(new byte[]{}, 229)))
                .setOrderAmount(getParam(StringDecryptor.decryptString(new byte[]{}, 90)))
                .setVivoSignature(getParam(StringDecoder.decode(new byte[]{}, 5)))
                .setExtUid(getParam(StringDecryptor.decryptString(new byte[]{}, 145)))
                .setNotifyUrl(getParam(StringDecryptor.decryptString(new byte[]{}, 221)))
                .setExpireTime(getParam(StringDecryptor.decryptString(new byte[]{}, 158)))
                .appendExtParams(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 39))
                .appendExtParams(StringDecryptor.decryptString(new byte[]{}, 143),
                        getParam(StringDecryptor.decryptString(new byte[]{}, 185)))
                .setExtInfo(getParam(StringDecryptor.decryptString(new byte[]{}, 40)));

        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean succ) {
        VivoPayInfo payInfo = buildPayInfo();

        // payInfo is null here when the status check failed, and it is passed on unchanged.
        UnionSdkManager.getInstance().dispatchPayResult(payInfo);
    }
}
