/*
 * Puts a MultiPickerView into the shared picker dialog and passes column data, single-column
 * updates and change listening on to it. The view is built in code, not inflated from a layout. It
 * exists once the base constructor returns, so setData here and any later setColumnData call can
 * reach it. getValue returns the view's selection as a JSON array.
 */
package com.pelnefen.app.engine.ui.component.picker;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelnefen.app.engine.ui.component.picker.base.PickerDialog;
import com.pelnefen.app.engine.ui.component.picker.base.PickerView;

import java.util.List;

import org.json.JSONArray;

public class MultiPickerDialog extends PickerDialog {

    @Override
    public PickerView createPickerView(LayoutInflater inflater) {
        return inflateView(inflater);
    }

    public MultiPickerView inflateView(LayoutInflater inflater) {
        return new MultiPickerView(getContext());
    }

    public JSONArray getValue() {
        return ((MultiPickerView) pickerView).getValue();
    }

    public MultiPickerDialog(Context context, List<List<String>> data, List<Integer> selectedIndex) {
        super(context);
        ((MultiPickerView) pickerView).setData(data, selectedIndex);
    }

    public void setColumnData(int column, List<String> data, int index) {
        ((MultiPickerView) pickerView).setColumnData(column, data, index);
    }

    public void setListener(MultiPickerView.MultiPickerChangeListener listener) {
        ((MultiPickerView) pickerView).setMultiPickerChangeListener(listener);
    }

}
