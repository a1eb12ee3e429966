package com.vivo.unionsdk.reflect;

/** A component named in a manifest: its class name, and whether it is exported. */
public class ComponentInfo {
    private final String name;
    private boolean exported;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return name;
    }

    public boolean getExported() {
        return exported;
    }
}
