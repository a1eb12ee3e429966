/*
 * Command under the RESTORE_LOGIN_STATE key that carries a cache entry's field map, with openId
 * added after the map. addParentParam adds the parent entry's openId.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.util.CacheEntry;

public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super(CommandKeys.RESTORE_LOGIN_STATE);
    }

    public void setCommandPrams(CacheEntry entry) {
        addParams(entry.toMap());
        addParam("openId", entry.getOpenId());
    }

    public void addParentParam(CacheEntry parent) {
        addParam("parentOpenId", parent.getOpenId());
    }
}
