package com.pelnefen.app.engine.jsapi.event.touch;

import com.pelnefen.app.engine.jsapi.JsApiEvent;

/**
 * Tells the app that a finger moved on a native view, with the touches and the view's data.
 */
public class TouchMoveApi extends JsApiEvent {
    public static final String NAME = "onTouchMove";
}
