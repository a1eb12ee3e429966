/*
 * Listens to the accelerometer and decides when the phone was shaken. Between start and stop, each
 * reading is stored and measured against gravity; past the threshold the listener unregisters
 * itself and calls the ShakeCallback. It also holds the wobble settings LottieAnimView reads.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer for a shake of the phone (an acceleration beyond gravity by more than
 * pxSym m/s², by default 10) and tells its ShakeCallback; keeps the last reading, and the wobble
 * the ad's animation shows to invite the shake.
 */
public class ShakeManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private ShakeCallback shakeCallback;
    /**
     * Threshold in m/s² that the acceleration must differ from gravity by.
     */
    private float pxSym = 10;
    /**
     * Length of one wobble cycle, in milliseconds.
     */
    private long duration = 500;
    private float offsetX;
    private float offsetY;
    /**
     * Wobble tilt, in degrees, used as View rotation.
     */
    private float rotationRange;
    /**
     * Milliseconds before the first wobble cycle.
     */
    private long delay;
    private float x;
    private float y;
    private float z;
    private boolean started;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeCallback(ShakeCallback shakeCallback) {
        this.shakeCallback = shakeCallback;
    }

    public void setPxSym(float pxSym) {
        this.pxSym = pxSym;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setRotationRange(float rotationRange) {
        this.rotationRange = rotationRange;
    }

    public float getRotationRange() {
        return rotationRange;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public void start() {
        // Repeat calls do nothing while listening. Without an accelerometer, or if registration
        // fails, started stays false and no shake is ever reported.
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
        // Magnitude minus standard gravity, made absolute. Example: (16, 12, 9) gives about 21.93,
        // less 9.81 is 12.12, above the default 10, so it counts; (12, 9, 8) gives 17, which is
        // 7.19, so it doesn't. A free fall near zero gives 9.81, below 10.
        double beyondGravity = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        if (beyondGravity > pxSym && shakeCallback != null) {
            // Stopping before the callback keeps later readings of the same shake from firing
            // again.
            stop();
            shakeCallback.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
