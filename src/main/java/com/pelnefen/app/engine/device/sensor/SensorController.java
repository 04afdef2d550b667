package com.pelnefen.app.engine.device.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Starts and stops the accelerometer and the compass (rotation vector) for the mini app; one
 * listener each, a new start replaces the old one.
 */
public class SensorController {
    private final SensorManager sensorManager;
    private SensorEventListener accelerometer;
    private SensorEventListener compass;

    public SensorController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    private SensorEventListener register(final SensorListener listener, int type) {
        if (sensorManager == null) {
            return null;
        }
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor == null) {
            return null;
        }
        SensorEventListener l = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                listener.onSensorChanged(event);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(l, sensor, SensorManager.SENSOR_DELAY_UI);
        return l;
    }

    public synchronized void startAccelerometer(SensorListener listener, int callbackId, String apiName) {
        stopAccelerometer();
        accelerometer = register(listener, Sensor.TYPE_ACCELEROMETER);
    }

    public synchronized void stopAccelerometer() {
        if (accelerometer != null) {
            sensorManager.unregisterListener(accelerometer);
            accelerometer = null;
        }
    }

    public synchronized boolean isAccelerometerEnabled() {
        return accelerometer != null;
    }

    public synchronized void startCompass(SensorListener listener, int callbackId, String apiName) {
        stopCompass();
        compass = register(listener, Sensor.TYPE_ROTATION_VECTOR);
    }

    public synchronized void stopCompass() {
        if (compass != null) {
            sensorManager.unregisterListener(compass);
            compass = null;
        }
    }

    public synchronized boolean isCompassEnabled() {
        return compass != null;
    }

    public void release() {
        stopAccelerometer();
        stopCompass();
    }
}
