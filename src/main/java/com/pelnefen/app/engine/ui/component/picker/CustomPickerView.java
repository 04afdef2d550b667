package com.pelnefen.app.engine.ui.component.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnefen.app.engine.ui.component.picker.base.PickerView;
import com.pelnefen.app.engine.ui.component.picker.base.SinglePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one column of text items; its value is the chosen item.
 */
public class CustomPickerView extends PickerView<String> {
    private SinglePicker picker;
    private List<String> data = new ArrayList<>();

    public CustomPickerView(Context context) {
        super(context);
        init();
    }

    public CustomPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        picker = new SinglePicker(getContext());
        picker.setCyclic(false);
        if (indicatorDrawable != null) {
            picker.setBackground(indicatorDrawable);
        }
        addView(picker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setData(List<String> data, int selectedIndex) {
        this.data = data == null ? new ArrayList<String>() : data;
        picker.setData(this.data);
        picker.setSelected(Math.max(0, Math.min(selectedIndex, this.data.size() - 1)));
    }

    /** The index of the chosen item. */
    public int getSelectedIndex() {
        return picker.findSelectedIndex();
    }

    @Override
    public String getValue() {
        return picker.getSelectedValue();
    }
}
