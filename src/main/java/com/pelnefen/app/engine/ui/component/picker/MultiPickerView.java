package com.pelnefen.app.engine.ui.component.picker;

import android.content.Context;

import com.pelnefen.app.engine.ui.component.picker.base.PickerView;
import com.pelnefen.app.engine.ui.component.picker.base.SinglePicker;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of several columns; its value is the chosen index of each column. A change of one
 * column is reported, so the page may update the others.
 */
public class MultiPickerView extends PickerView<JSONArray> {

    public interface MultiPickerChangeListener {
        void onColumnChanged(int column, int index);
    }

    private final List<SinglePicker> columns = new ArrayList<>();
    private MultiPickerChangeListener listener;

    public MultiPickerView(Context context) {
        super(context);
    }

    public void setData(List<List<String>> data, List<Integer> selectedIndex) {
        removeAllViews();
        columns.clear();
        for (int i = 0; i < data.size(); i++) {
            final int column = i;
            final SinglePicker picker = new SinglePicker(getContext());
            picker.setCyclic(false);
            if (indicatorDrawable != null) {
                picker.setBackground(indicatorDrawable);
            }
            picker.setData(data.get(i));
            int selected = selectedIndex != null && i < selectedIndex.size() ? selectedIndex.get(i) : 0;
            picker.setSelected(Math.max(0, Math.min(selected, data.get(i).size() - 1)));
            picker.setSinglePickerListener(new SinglePicker.OnSelectListener() {
                @Override
                public void onSelected(int index) {
                    if (listener != null) {
                        listener.onColumnChanged(column, picker.findSelectedIndex());
                    }
                }
            });
            columns.add(picker);
            addView(picker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Puts new items into one column and chooses index in it. */
    public void setColumnData(int column, List<String> data, int index) {
        if (column < 0 || column >= columns.size()) {
            return;
        }
        SinglePicker picker = columns.get(column);
        picker.setData(data);
        picker.setCurrent(Math.max(0, Math.min(index, data.size() - 1)));
    }

    public void setMultiPickerChangeListener(MultiPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public JSONArray getValue() {
        JSONArray value = new JSONArray();
        for (SinglePicker picker : columns) {
            value.put(picker.findSelectedIndex());
        }
        return value;
    }
}
