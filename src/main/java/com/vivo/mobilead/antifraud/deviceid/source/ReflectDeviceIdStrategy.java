/*
 * Gets a device identifier by reflection: it loads a class by name, creates an instance with its
 * no-argument constructor, and calls a public method that takes a Context. The result is cast to
 * String.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.Context;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class ReflectDeviceIdStrategy extends DeviceIdStrategy {

    private Context context;

    public ReflectDeviceIdStrategy(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        String deviceId = "";
        try {
            // Instantiates a class looked up by name and calls its Context-taking getter
            Class<?> clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 232));
            Object instance = clazz.newInstance();
            Method method = clazz.getMethod(StringDecryptor.decryptString(new byte[]{}, 36), Context.class);
            // If the method returns null, null is returned as is.
            deviceId = (String) method.invoke(instance, context);
        } catch (Exception e) {
        }
        // Any failure along the way leaves the empty string: a missing class or method, a failed
        // construction, a throwing call or a result that is not a String.
        return deviceId;
    }
}
