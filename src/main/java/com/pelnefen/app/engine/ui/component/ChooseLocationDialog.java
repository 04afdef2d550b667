package com.pelnefen.app.engine.ui.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import com.pelnefen.app.engine.location.LocationCallback;
import com.pelnefen.app.engine.location.LocationHelper;
import com.tencent.map.geolocation.TencentLocation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Lets the user choose a place for chooseLocation: it finds where the device is and offers that
 * place (name, address, latitude, longitude) to confirm or cancel.
 */
public class ChooseLocationDialog extends DialogFragment {

    public interface ChooseLocationListener {
        void onSuccess(int callbackId, String method, JSONObject location);

        void onFail(int callbackId, String method, String error);

        void onCancel(int callbackId, String method);
    }

    private ChooseLocationListener listener;
    private JSONObject found;
    private boolean answered;

    public void setListener(ChooseLocationListener listener) {
        this.listener = listener;
    }

    private int callbackId() {
        return getArguments() != null ? getArguments().getInt("callbackId") : 0;
    }

    private String method() {
        return getArguments() != null ? getArguments().getString("method", "chooseLocation") : "chooseLocation";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("Choose location")
                .setMessage("Locating…")
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", (d, w) -> answerCancel())
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (found != null && listener != null && !answered) {
                    answered = true;
                    listener.onSuccess(callbackId(), method(), found);
                }
                dismiss();
            });
            LocationHelper.getInstance().getLocation(getActivity(), "gcj02", new LocationCallback() {
                @Override
                public void onLocation(TencentLocation location) {
                    found = new JSONObject();
                    try {
                        String[] place = describe(location.getLatitude(), location.getLongitude());
                        found.put("name", place[0]);
                        found.put("address", place[1]);
                        found.put("latitude", location.getLatitude());
                        found.put("longitude", location.getLongitude());
                    } catch (JSONException ignored) {
                    }
                    dialog.setMessage(found.optString("name") + "\n" + found.optString("address")
                            + "\n" + location.getLatitude() + ", " + location.getLongitude());
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }

                @Override
                public void onError(int errno, String errorStr) {
                    if (listener != null && !answered) {
                        answered = true;
                        listener.onFail(callbackId(), method(), "fail:" + errorStr);
                    }
                    dismiss();
                }
            });
        });
        return dialog;
    }

    /** The name and address of a place, as the system geocoder knows it; empty when it does not. */
    private String[] describe(double latitude, double longitude) {
        try {
            List<Address> found = new Geocoder(getActivity()).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                String name = a.getFeatureName() != null ? a.getFeatureName() : "";
                return new String[]{name, a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : name};
            }
        } catch (Exception ignored) {
        }
        return new String[]{"", ""};
    }

    private void answerCancel() {
        if (listener != null && !answered) {
            answered = true;
            listener.onCancel(callbackId(), method());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        answerCancel();
    }
}
