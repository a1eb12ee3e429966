/*
 * Command under the SEND_CHANNEL_INFO key that carries one channelInfo string param.
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public SendChannelInfoCommand() {
        super(CommandKeys.SEND_CHANNEL_INFO);
    }

    public void setParams(String channelInfo) {
        addParam("channelInfo", channelInfo);
    }
}
