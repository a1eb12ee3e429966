package com.vivo.unionsdk.open;

/** The device's identifiers that the SDK may read. */
public interface IdInfo {
    String getVaid();
}
