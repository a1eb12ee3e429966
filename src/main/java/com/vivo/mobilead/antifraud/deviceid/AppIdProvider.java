/*
 * Supplies the app id that a device-id request is posted under; DeviceIdManager implements it.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface AppIdProvider {
    String getAppId();
}
