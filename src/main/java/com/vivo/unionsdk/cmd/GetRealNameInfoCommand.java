/*
 * Command with no params under the GET_REAL_NAME_INFO key; only the key is sent.
 */
package com.vivo.unionsdk.cmd;

public class GetRealNameInfoCommand extends BaseCommand {
    public GetRealNameInfoCommand() {
        super(CommandKeys.GET_REAL_NAME_INFO);
    }
}
