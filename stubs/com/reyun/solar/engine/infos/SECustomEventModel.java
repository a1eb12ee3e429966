/* Stand-in for the SolarEngine attribution SDK's custom event (com.reyun.solar.engine.infos.SECustomEventModel). */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    public final String eventName;

    public SECustomEventModel(String eventName, JSONObject preProperties, JSONObject customProperties) {
        this.eventName = eventName;
    }
}
