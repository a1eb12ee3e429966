/*
 * Command under the SHOW_COOL_LIGHT key that carries a level as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public ShowCoolLightCommand() {
        super(CommandKeys.SHOW_COOL_LIGHT);
    }

    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
