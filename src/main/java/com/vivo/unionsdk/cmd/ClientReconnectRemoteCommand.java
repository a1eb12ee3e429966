/*
 * A command with no parameters, sent under the CLIENT_RECONNECT key.
 */
package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {
    public ClientReconnectRemoteCommand() {
        super(CommandKeys.CLIENT_RECONNECT);
    }
}
