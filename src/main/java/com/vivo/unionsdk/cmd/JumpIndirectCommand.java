/*
 * Command under the JUMP_INDIRECT key whose jumpType param is the enum constant's name, not a
 * numeric jump type.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpIndirectCommand extends BaseCommand {
    public JumpIndirectCommand() {
        super(CommandKeys.JUMP_INDIRECT);
    }

    public void setParams(VivoConstants.JumpType jumpType) {
        addParam("jumpType", jumpType.name());
    }
}
