package com.pelnefen.app.engine.jsapi.impl.location.handler;

import android.app.Activity;

import com.pelnefen.app.engine.location.LocationHelper;

/**
 * The location side of the mini app's APIs; when the app ends it stops the location updates it
 * asked for.
 */
public class LocationApiHandler {
    private final Activity activity;

    public LocationApiHandler(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        LocationHelper.getInstance().stopLocation(activity);
    }
}
