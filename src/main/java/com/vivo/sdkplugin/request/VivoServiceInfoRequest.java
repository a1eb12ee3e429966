package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the store client app for the pay info of a service the player confirmed. */
public class VivoServiceInfoRequest extends BaseCommand {
    public static final int KEY = 20002;

    public VivoServiceInfoRequest() {
        super(KEY);
    }

    public void setParams(Map<String, String> params) {
        addParams(params);
    }
}
