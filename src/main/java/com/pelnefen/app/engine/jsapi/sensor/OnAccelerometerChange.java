/*
 * Names the event that carries scaled accelerometer readings from EnableAccelerometer to scripts.
 */
package com.pelnefen.app.engine.jsapi.sensor;

import com.pelnefen.app.engine.jsapi.JsApiEvent;

public class OnAccelerometerChange extends JsApiEvent {

    public static final String NAME = "onAccelerometerChange";

}
