/*
 * Shows a list of strings in the shared picker dialog and reads back the chosen string. The base
 * constructor calls createPickerView before this constructor's body runs, so the inflated
 * CustomPickerView already exists when setData gives it the list and the starting index.
 */
package com.pelnefen.app.engine.ui.component.picker;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelnefen.app.engine.ui.component.picker.base.PickerDialog;
import com.pelnefen.app.engine.ui.component.picker.base.PickerView;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.List;

public class CustomPickerDialog extends PickerDialog {
    @Override
    public PickerView createPickerView(LayoutInflater inflater) {
        return inflateView(inflater);
    }

    public CustomPickerView inflateView(LayoutInflater inflater) {
        // The layout's root must be a CustomPickerView or the cast throws. It is inflated without
        // a parent because PickerDialog adds it to its own root layout.
        return (CustomPickerView) inflater
                .inflate(MResource.getIdByName(getContext(), "R.layout.leto_app_dialog_picker_custom"), null, false);
    }

    public String getValue() {
        return ((CustomPickerView) pickerView).getValue();
    }

    public CustomPickerDialog(Context context, List<String> data, int selectedIndex) {
        super(context);
        ((CustomPickerView) pickerView).setData(data, selectedIndex);
    }
}
