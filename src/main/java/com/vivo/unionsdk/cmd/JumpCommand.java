package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Map;

/** Asks the store client app to open one of its pages (login, pay, exit, ...) over the app's activity. */
public class JumpCommand extends BaseCommand {
    public static final String KEY_JUMP_TYPE = "jumpType";
    public static final String KEY_ORIENTATION = "orientation";

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(CommandKeys.JUMP);
        addParams(params);
        addParam(KEY_JUMP_TYPE, String.valueOf(jumpType));
        boolean landscape = activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        addParam(KEY_ORIENTATION, landscape ? "landscape" : "portrait");
    }
}
