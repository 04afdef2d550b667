/*
 * Turns compass updates for a service view on or off from the request's enable flag. Enabling
 * hands the sensor controller a listener that reads rotation-vector events, converts each one to a
 * heading in degrees and dispatches it as the direction field of an OnCompassChange event tied to
 * that view. Disabling stops the compass. Both paths reply with success.
 */
package com.pelnefen.app.engine.jsapi.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.pelnefen.app.engine.device.sensor.SensorListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnableCompass extends AsyncJsApi {

    public static final String NAME = "enableCompass";

    private class CompassListener implements SensorListener {

        ServiceWebView view;
        OnCompassChange reporter;
        CompassListener (ServiceWebView view){
            this.view = view;
            reporter = new OnCompassChange();
            reporter.setWebView(view);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only rotation-vector events are used, and only while the controller still reports
            // the compass enabled.
            if (view.getInterfaceManager().getSensorController().isCompassEnabled() && Sensor.TYPE_ROTATION_VECTOR == event.sensor.getType()) {
                float[] rotationMatrix = new float[9];
                // The rotation vector becomes a 3x3 matrix for getOrientation. The azimuth it
                // yields, in radians from -π to π, is converted to degrees, shifted by 360 and
                // reduced modulo 360, so -90 degrees becomes 270 and 45 stays 45.
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                // getOrientation writes into event.values and returns it; index 0 is the azimuth
                float d = (float) ((Math.toDegrees(SensorManager.getOrientation(rotationMatrix, event.values)[0]) + 360.0) % 360.0);
                Map<String , Object> data = new HashMap<>();
                data.put("direction", d);
                reporter.setData(data);
                reporter.dispatch();
            }
        }
    }

    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int callbackId) {
        if(data.optBoolean("enable", false)){
            webView.getInterfaceManager().getSensorController().startCompass(new CompassListener(webView), callbackId, getName());
            callbackSuccess(webView, callbackId);
        }
        else{
            webView.getInterfaceManager().getSensorController().stopCompass();
            callbackSuccess(webView, callbackId);
        }
    }
}
