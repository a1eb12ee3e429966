package com.vivo.unionsdk.cmd;

import android.content.Context;

/** A command the store client app sends back to the app; run on the app's main thread. */
public abstract class Callback extends BaseCommand {

    public Callback(int commandKey) {
        super(commandKey);
    }

    /** succ tells whether the command's parameters could be read. */
    public abstract void doExec(Context context, boolean succ);
}
