/*
 * Command under the HIDE_ASSIST_VIEW key that sends a delay as a decimal string plus an extra
 * text.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public HideAssitViewCommand() {
        super(CommandKeys.HIDE_ASSIST_VIEW);
    }

    public void setCommandParams(long delay, String extra) {
        addParam("delay", String.valueOf(delay));
        addParam("extra", extra);
    }
}
