/*
 * A launch command whose two string parameters, channelInfo and packageVersion, are set through
 * setParams.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public ClientLaunchCommand() {
        super(CommandKeys.CLIENT_LAUNCH);
    }

    public void setParams(String channelInfo, String packageVersion) {
        addParam("channelInfo", channelInfo);
        addParam("packageVersion", packageVersion);
    }
}
