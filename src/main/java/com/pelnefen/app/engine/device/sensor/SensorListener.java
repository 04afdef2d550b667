package com.pelnefen.app.engine.device.sensor;

import android.hardware.SensorEvent;

/**
 * Receives the readings of a sensor started through {@link SensorController}.
 */
public interface SensorListener {
    void onSensorChanged(SensorEvent event);
}
