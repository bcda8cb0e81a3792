/*
 * Turns accelerometer readings into focus requests. onStart registers for readings, and
 * onSensorChanged passes each one to onAcceleration. onAcceleration asks the listener to focus
 * once the phone has stayed still, after a move, for over half a second. lockFocus and unlockFocus
 * hold those requests back without losing the pending move, and onStop unregisters. Without a
 * context or an accelerometer, onStart registers nothing and no focus is ever asked for.
 */
package com.ss.android.lark.qrcode.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ss.android.lark.qrcode.FastQRCode;

/**
 * Watches the accelerometer while scanning: when the phone comes to rest after moving, the
 * listener is asked to focus. Focus requests are held back while the focus is locked.
 */
public class SensorController implements SensorEventListener {

    /** A change of acceleration above this, on any axis, counts as a move. */
    private static final float MOVE_THRESHOLD = 1.4f;
    /** The phone has to stay still this long (ms) before a focus is asked for. */
    private static final long STILL_DELAY = 500;

    public interface CameraFocusListener {
        void onFocus();
    }

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private CameraFocusListener focusListener;
    /**
     * While this is true, focus requests wait, but moving stays set, so the first still reading
     * after unlockFocus can still fire one.
     */
    private boolean focusLocked;
    private boolean moving;
    private boolean hasLast;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long stillSince;

    public SensorController() {
        Context context = FastQRCode.getContext();
        sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        this.focusListener = listener;
    }

    /**
     * Forgets the last reading and any earlier move, so a restart begins from a fresh baseline;
     * focusLocked keeps its value.
     */
    public void onStart() {
        hasLast = false;
        moving = false;
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void lockFocus() {
        focusLocked = true;
    }

    public void unlockFocus() {
        focusLocked = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        onAcceleration(event.values[0], event.values[1], event.values[2], System.currentTimeMillis());
    }

    /**
     * Each reading is compared with the one before it, not with a fixed rest position. Example: x
     * goes from 0 to 2.0 at t=1000, a change above 1.4, so moving is set and stillSince becomes
     * 1000. Readings that then change by at most 1.4 follow, and the first of them after t=1500
     * fires onFocus once and clears moving.
     */
    void onAcceleration(float x, float y, float z, long now) {
        // The first reading after onStart only sets the baseline and never counts as a move.
        if (!hasLast) {
            hasLast = true;
            lastX = x;
            lastY = y;
            lastZ = z;
            stillSince = now;
            return;
        }
        float dx = Math.abs(lastX - x);
        float dy = Math.abs(lastY - y);
        float dz = Math.abs(lastZ - z);
        lastX = x;
        lastY = y;
        lastZ = z;
        if (dx > MOVE_THRESHOLD || dy > MOVE_THRESHOLD || dz > MOVE_THRESHOLD) {
            moving = true;
            stillSince = now;
            return;
        }
        if (moving && now - stillSince > STILL_DELAY && !focusLocked) {
            moving = false;
            if (focusListener != null) {
                focusListener.onFocus();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
