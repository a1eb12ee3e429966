/*
 * Command under the SEND_COMPLETE_ORDER key; the caller's string becomes the transNos param as is.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public SendCompleteOrderCommand() {
        super(CommandKeys.SEND_COMPLETE_ORDER);
    }

    /** The completed orders' numbers, joined. */
    public void setParams(String transNos) {
        addParam("transNos", transNos);
    }
}
