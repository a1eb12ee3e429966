/*
 * A logout request with one parameter, action, which holds the given int as decimal text.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public ClientRequestLogoutCommand() {
        super(CommandKeys.CLIENT_REQUEST_LOGOUT);
    }

    public void setCommandParams(int action) {
        addParam("action", String.valueOf(action));
    }
}
