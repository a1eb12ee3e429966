package com.vivo.unionsdk.reflect;

/** A meta-data entry the SDK needs in the app's manifest, with its expected value. */
public class MetaDataInfo extends ComponentInfo {
    private final String value;

    public MetaDataInfo(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
