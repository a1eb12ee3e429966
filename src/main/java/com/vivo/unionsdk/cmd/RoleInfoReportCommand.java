/*
 * Command under the ROLE_INFO_REPORT key. It copies five role fields from the role info as string
 * params: id, level, name, service area id and service area name.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public RoleInfoReportCommand() {
        super(CommandKeys.ROLE_INFO_REPORT);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        addParam("roleId", roleInfo.getRoleId());
        addParam("roleLevel", roleInfo.getRoleLevel());
        addParam("roleName", roleInfo.getRoleName());
        addParam("serviceAreaId", roleInfo.getServiceAreaId());
        addParam("serviceAreaName", roleInfo.getServiceAreaName());
    }
}
