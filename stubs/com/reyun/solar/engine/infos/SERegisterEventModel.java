/* Stand-in for the SolarEngine attribution SDK's register event (com.reyun.solar.engine.infos.SERegisterEventModel). */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    public final String type;

    public SERegisterEventModel(String type, String status, JSONObject customProperties) {
        this.type = type;
    }
}
