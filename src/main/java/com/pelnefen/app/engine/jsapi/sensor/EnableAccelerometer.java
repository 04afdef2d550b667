/*
 * Turns accelerometer updates for a service view on or off according to the request's enable flag.
 * Enabling registers a listener with the view's sensor controller, and the listener pushes each
 * matching event, scaled, to scripts through an OnAccelerometerChange event bound to that view.
 * Disabling stops the controller's accelerometer. Both paths reply with success.
 */
package com.pelnefen.app.engine.jsapi.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.pelnefen.app.engine.device.sensor.SensorListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnableAccelerometer extends AsyncJsApi {

    public static final String NAME = "enableAccelerometer";

    private class AccelerometerListener implements SensorListener {

        ServiceWebView view;
        OnAccelerometerChange reporter;
        AccelerometerListener(ServiceWebView view){
            this.view = view;
            reporter = new OnAccelerometerChange();
            reporter.setWebView(view);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events are dropped unless the controller still reports the accelerometer enabled and
            // the event comes from an accelerometer.
            if (view.getInterfaceManager().getSensorController().isAccelerometerEnabled() && Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
                // Dividing by -10 scales each axis and flips its sign: a reading of 9.8 becomes
                // -0.98.
                float x = event.values[0] / -10.0F;
                float y = event.values[1] / -10.0F;
                float z = event.values[2] / -10.0F;
                Map<String , Object> data = new HashMap<>();
                data.put("x", x);
                data.put("y", y);
                data.put("z", z);
                reporter.setData(data);
                reporter.dispatch();
            }
        }
    }

    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int callbackId) {
        // A missing enable counts as false, so such a request stops the sensor.
        if(data.optBoolean("enable", false)){
            webView.getInterfaceManager().getSensorController().startAccelerometer(new AccelerometerListener(webView), callbackId, getName());
            callbackSuccess(webView, callbackId);
        }else {
            webView.getInterfaceManager().getSensorController().stopAccelerometer();
            callbackSuccess(webView, callbackId);
        }
    }

}
