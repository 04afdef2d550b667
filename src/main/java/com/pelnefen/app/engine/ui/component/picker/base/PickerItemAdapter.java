/*
 * Backs a SinglePicker with string labels in either cyclic or padded mode. In cyclic mode it
 * reports Integer.MAX_VALUE rows and maps each row to a label by modulo, so the list seems
 * endless. Otherwise it adds one blank row at each end. toCenteredIndex and toDataIndex convert
 * between data positions and list rows in each mode. Labels live in its own list; the array handed
 * to ArrayAdapter stays empty.
 */
package com.pelnefen.app.engine.ui.component.picker.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PickerItemAdapter extends ArrayAdapter {

    private int itemHeight;
    private boolean cyclic = true;
    private boolean cyclicLocked;
    private List<String> items = new ArrayList<>();

    public PickerItemAdapter(Context context) {
        super(context, 0, new String[]{});
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    /**
     * Only the first call counts; later calls are ignored, so the mode is fixed once chosen.
     */
    public void setCyclic(boolean cyclic) {
        if (!cyclicLocked) {
            cyclicLocked = true;
            this.cyclic = cyclic;
        }
    }

    @Override
    public int getCount() {
        if (cyclic) {
            // Empty cyclic data reports no rows instead of MAX_VALUE.
            return items.isEmpty() ? 0 : Integer.MAX_VALUE;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getText(position);
    }

    public String getText(int index) {
        return getTextAt(index);
    }

    public String getTextAt(int index) {
        // Cyclic indexes wrap, so with 3 items row 7 shows item 1. Non-cyclic indexes are used as
        // they are and throw when outside the padded list.
        return cyclic ? (items.isEmpty() ? "" : items.get(index % items.size())) : items.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is built on every call instead of reusing convertView.
        PickerItemView view = new PickerItemView(this, getContext());
        view.setText(getTextAt(position));
        return view;
    }

    public int toCenteredIndex(int index) {
        if (items.size() == 0) {
            return index;
        }
        if (!cyclic) {
            // Shifts past the one leading blank row, so data index 0 is row 1.
            return index + 1;
        } else {
            // Starts from half of MAX_VALUE rounded down to a multiple of the item count, so the
            // modulo maps back exactly and there is room to scroll either way. For example, with
            // 60 items, 1073741823 - 3 = 1073741820, so data index 5 becomes row 1073741825, and
            // 1073741825 % 60 = 5.
            int designCount = getCount() / 2;
            designCount -= designCount % items.size();
            return index + designCount;
        }
    }

    public int toDataIndex(int index) {
        if (items.size() == 0) {
            return index;
        }
        if (cyclic) {
            return index % items.size();
        } else {
            // Reverses the shift, so the leading blank row maps to -1.
            return index - 1;
        }
    }

    /**
     * Must follow setCyclic, because the blanks depend on the mode at call time. The loop runs
     * once, so ["a","b"] becomes ["","a","b",""]. Callers must notify the list afterwards, as
     * SinglePicker.setData does.
     */
    public void setData(List<String> data) {
        items.clear();
        items.addAll(data);
        if (!cyclic) {
            for (int i = 0; i < 1; i++) {
                items.add(0, "");
                items.add("");
            }
        }
    }

    public static class PickerItemView extends FrameLayout {

        final PickerItemAdapter adapter;

        private TextView textView;

        public PickerItemView(PickerItemAdapter adapter, Context context) {
            super(context);
            this.adapter = adapter;
            setBackgroundColor(Color.TRANSPARENT);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.TRANSPARENT);
            // Text height is taken from the adapter's itemHeight when the row is built.
            addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adapter.itemHeight));
        }

        public void setText(String text) {
            textView.setText(text);
        }

        public void setTextColor(int color) {
            textView.setTextColor(color);
        }

    }
}
