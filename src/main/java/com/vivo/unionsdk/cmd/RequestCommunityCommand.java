/*
 * Command with no params under the REQUEST_COMMUNITY key; only the key is sent.
 */
package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {
    public RequestCommunityCommand() {
        super(CommandKeys.REQUEST_COMMUNITY);
    }
}
