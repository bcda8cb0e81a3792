package com.ss.android.lark.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The device's proximity sensor (near the ear or not). A screen registers one listener while it
 * shows and unregisters it when it pauses; a device without the sensor reports nothing.
 */
public class ProximitySensor {

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private SensorEventListener listener;

    public ProximitySensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
    }

    /** Replaces the listener registered before, if any. */
    public synchronized void register(SensorEventListener sensorListener) {
        unregister();
        if (sensorManager == null || sensor == null || sensorListener == null) {
            return;
        }
        listener = sensorListener;
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public synchronized void unregister() {
        if (sensorManager != null && listener != null) {
            sensorManager.unregisterListener(listener);
        }
        listener = null;
    }
}
