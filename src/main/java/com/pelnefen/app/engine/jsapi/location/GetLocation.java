/*
 * Returns the device position to script code after a permission check. The constructor builds the
 * permission list once. Each call logs the request, moves to the UI thread and asks for the
 * permissions. On approval it asks the location helper for a fix in the requested coordinate type
 * and turns the location into a result map. Failure is reported when coarse location is denied or
 * when the helper reports an error.
 */
package com.pelnefen.app.engine.jsapi.location;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.pelnefen.app.engine.interfaces.PermissionCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.location.LocationCallback;
import com.pelnefen.app.engine.location.LocationHelper;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.pelnefen.app.hull.PermissionRequest;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.map.geolocation.TencentLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetLocation extends AsyncJsApi {
    public static final String NAME = "getLocation";
    private String[] permissions;

    /**
     * Requests coarse and fine location, phone state and external storage write, plus background
     * location on Android 10 (API 29) and later, where that permission exists.
     */
    public GetLocation() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        list.add(Manifest.permission.READ_PHONE_STATE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        permissions = list.toArray(new String[]{});
    }

    @Override
    public void invokeService(final ServiceWebView view, JSONObject data, final int callbackId) {

        LetoTrace.d("JsApi", "getLocation:" + data.toString());
        // The coordinate type defaults to wgs84 when the request leaves it out.
        final String type = data.optString("type", "wgs84");
        LetoTrace.d("JsApi", "getLocation:" + data.toString() + " type = " + type);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                requestPermissions(view, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(String[] grantedPermissions, String[] deniedPermissions) {
                        // Only a denied coarse location permission fails the call; denials of the
                        // other permissions alone still go on to fetch the location.
                        if (Arrays.asList(deniedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            callbackFail(view, callbackId, "fail:no Location permission");
                        } else {

                            LetoTrace.d("JsApi", "getLocation onGranted  type = " + type);
                            LocationHelper.getInstance().getLocation(view.getContext(), type, new LocationCallback() {
                                @Override
                                public void onLocation(TencentLocation location) {


                                    LetoTrace.d("JsApi", "getLocation onLocationSuccess =============:");
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("latitude", location.getLatitude());
                                    result.put("longitude", location.getLongitude());
                                    result.put("speed", location.getSpeed());
                                    result.put("accuracy", location.getAccuracy());

                                    // The single accuracy value from the location is reported for
                                    // accuracy, vertical accuracy and horizontal accuracy alike.
                                    result.put("verticalAccuracy", location.getAccuracy());
                                    result.put("horizontalAccuracy", location.getAccuracy());

                                    callbackSuccess(view, callbackId, result);

                                }

                                @Override
                                public void onError(int errorCode, String errStr) {
                                    LetoTrace.d("JsApi", "getLocation onLocationFail ==========:" + errStr);
                                    // The error code and text are logged but not passed on, so the
                                    // fail callback gets no message.
                                    callbackFail(view, callbackId);
                                }
                            });
                        }
                    }
                });

            }
        });
    }

    /**
     * When every permission is already granted, the callback runs at once on the current thread
     * with all permissions granted and none denied. Otherwise the request is made through the app
     * container, and the callback runs when the result arrives.
     */
    private void requestPermissions(ServiceWebView view, PermissionCallback callback) {
        Activity activity = view.getInterfaceManager().getActivity();
        PermissionRequest request = new PermissionRequest.Builder().create(activity).setPermissions(permissions);
        if (request.isGranted()) {
            callback.onPermissionResult(permissions, new String[]{});
        } else {
            request.setCallback(callback).request(view.getInterfaceManager().getAppContainer());
        }
    }
}
