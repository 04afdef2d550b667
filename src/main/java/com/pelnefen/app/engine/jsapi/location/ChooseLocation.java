/*
 * Opens a location-picking dialog on the UI thread and relays its outcome to script code through a
 * listener. The callback id and method name travel in the dialog's arguments, and the listener
 * receives them back in each result method, so every reply reaches the pending call it belongs to.
 */
package com.pelnefen.app.engine.jsapi.location;

import android.os.Bundle;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.component.ChooseLocationDialog;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLocation extends AsyncJsApi {

    public static final String NAME = "chooseLocation";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject data, final int callbackId) {
        // Showing the dialog fragment goes through the activity's fragment manager, so the work is
        // posted to the UI thread.
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ChooseLocationDialog dialog = new ChooseLocationDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("callbackId", callbackId);
                bundle.putString("method", getName());
                dialog.setArguments(bundle);
                dialog.setListener(new ChooseLocationCallback(webView));
                dialog.show(webView.getInterfaceManager().getActivity().getFragmentManager(), "chooseLocation");
            }
        });
    }

    private class ChooseLocationCallback implements ChooseLocationDialog.ChooseLocationListener {

        ServiceWebView webView;

        ChooseLocationCallback(ServiceWebView webView) {
            this.webView = webView;
        }

        @Override
        public void onFail(int callbackId, String method, String error) {
            callbackFail(webView, callbackId, error);
        }

        @Override
        public void onSuccess(int callbackId, String method, JSONObject jsonObject) {
            try {
                // The picked location is returned as the dialog built it, with errMsg set to the
                // API name plus :ok, and is sent straight to the callback handler.
                jsonObject.put("errMsg", getName() + ":ok");
                webView.getWeixinJSCore().invokeCallbackHandler(callbackId, jsonObject.toString());
            } catch (JSONException e) {
                Logger.error(e);
            }
        }

        @Override
        public void onCancel(int callbackId, String method) {
            callbackCancel(webView, callbackId);
        }
    }


}
