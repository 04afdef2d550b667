/*
 * Names the event carrying the compass heading in degrees that EnableCompass dispatches.
 */
package com.pelnefen.app.engine.jsapi.sensor;

import com.pelnefen.app.engine.jsapi.JsApiEvent;

public class OnCompassChange extends JsApiEvent {

    public static final String NAME = "onCompassChange";

}
