package com.vivo.mobilead.antifraud.deviceid.source;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** One way of asking the phone's id service for the device id; a read that takes too long gives "". */
public abstract class DeviceIdStrategy {

    private static final ExecutorService READER = Executors.newCachedThreadPool();

    public abstract String getDeviceId();

    public final String getDeviceId(long timeoutMillis) {
        Future<String> result = READER.submit((java.util.concurrent.Callable<String>) this::getDeviceId);
        try {
            String id = result.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            result.cancel(true);
            return "";
        }
    }
}
