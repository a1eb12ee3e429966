/*
 * Command with no params under the SHOW_SECRETARY key; only the key is sent.
 */
package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {
    public ShowSecretaryCommand() {
        super(CommandKeys.SHOW_SECRETARY);
    }
}
