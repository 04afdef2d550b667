/*
 * Shows a dialog for a given place, filled from the request's latitude, longitude, name, address
 * and scale, and reports success without waiting for the dialog.
 */
package com.pelnefen.app.engine.jsapi.location;

import android.os.Bundle;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.component.OpenLocationDialog;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class OpenLocation extends AsyncJsApi {
    public static final String NAME = "openLocation";

    @Override
    public void invokeService(final ServiceWebView view, final JSONObject data, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                OpenLocationDialog dialog = new OpenLocationDialog();
                Bundle bundle = new Bundle();
                // Missing coordinates fall back to 1, a missing name or address to an empty string
                // and a missing scale to 18.
                bundle.putDouble("latitude", data.optDouble("latitude", 1));
                bundle.putDouble("longitude", data.optDouble("longitude", 1));
                bundle.putString("name", data.optString("name", ""));
                bundle.putString("address", data.optString("address", ""));
                bundle.putInt("scale", data.optInt("scale", 18));

                dialog.setArguments(bundle);
                dialog.show(view.getInterfaceManager().getActivity().getFragmentManager(), "openLocation");
            }
        });
        // This runs right after the dialog work is posted, so success is reported whether or not
        // the dialog is shown or closed.
        callbackSuccess(view, callbackId);
    }
}
