/*
 * Command under the UNION_CALL key that carries an action and a message as two string params.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public VivoUnionCommand() {
        super(CommandKeys.UNION_CALL);
    }

    public void setCommandParams(String action, String msg) {
        addParam("action", action);
        addParam("msg", msg);
    }
}
