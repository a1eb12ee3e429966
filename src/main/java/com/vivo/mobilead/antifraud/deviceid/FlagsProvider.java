/*
 * Supplies the flags string that DeviceIdManager posts as the request token.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface FlagsProvider {
    String getFlags();
}
