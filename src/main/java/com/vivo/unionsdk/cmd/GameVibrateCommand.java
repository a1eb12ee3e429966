/*
 * Command under the GAME_VIBRATE key that carries an effect id as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public GameVibrateCommand() {
        super(CommandKeys.GAME_VIBRATE);
    }

    public void setEffectID(int effectId) {
        addParam("effectId", String.valueOf(effectId));
    }
}
