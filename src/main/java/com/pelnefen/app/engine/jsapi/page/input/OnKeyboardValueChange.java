/*
 * Event raised when a native input's text changes; only its name is defined.
 */
package com.pelnefen.app.engine.jsapi.page.input;

import com.pelnefen.app.engine.jsapi.JsApiEvent;

public class OnKeyboardValueChange extends JsApiEvent {
    public static final String NAME = "onKeyboardValueChange";
}
