package com.pelnefen.app.engine.ui.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shows a place for openLocation (name, address, coordinates) and hands it to a map app on request.
 */
public class OpenLocationDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final double latitude = args.getDouble("latitude");
        final double longitude = args.getDouble("longitude");
        final String name = args.getString("name", "");
        String address = args.getString("address", "");
        final int scale = args.getInt("scale", 18);
        return new AlertDialog.Builder(getActivity())
                .setTitle(name.isEmpty() ? "Location" : name)
                .setMessage((address.isEmpty() ? "" : address + "\n") + latitude + ", " + longitude)
                .setPositiveButton("Open in map", (d, w) -> {
                    Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?z=" + scale + "&q=" + latitude + "," + longitude
                            + (name.isEmpty() ? "" : "(" + Uri.encode(name) + ")"));
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception ignored) {
                        // no map app on the device: the place stays shown here
                    }
                })
                .setNegativeButton("Close", null)
                .create();
    }
}
