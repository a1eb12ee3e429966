/*
 * Command under the SHOW_ASSIST_VIEW key that sends the x and y position and the fullScreen flag
 * as strings, plus an extra text.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public ShowAssitViewCommand() {
        super(CommandKeys.SHOW_ASSIST_VIEW);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String extra) {
        addParam("x", String.valueOf(x));
        addParam("y", String.valueOf(y));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("extra", extra);
    }
}
