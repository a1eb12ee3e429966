package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** Asks the store client app to verify the game's app id, access key and account. */
public class VerifyRequest extends BaseCommand {
    public static final int KEY = 20001;

    public VerifyRequest() {
        super(KEY);
    }

    public void setParams(HashMap<String, String> params) {
        addParams(params);
    }
}
