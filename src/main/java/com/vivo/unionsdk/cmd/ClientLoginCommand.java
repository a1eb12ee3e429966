/*
 * A login command carrying the token and whether a session exists, as the text "true" or "false".
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public ClientLoginCommand() {
        super(CommandKeys.CLIENT_LOGIN);
    }

    public void setCommandParams(String token, boolean hasSession) {
        addParam("token", token);
        addParam("hasSession", String.valueOf(hasSession));
    }
}
