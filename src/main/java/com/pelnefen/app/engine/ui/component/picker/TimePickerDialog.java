/*
 * Wraps a TimePickerView in the shared picker dialog. The starting value and the bounds arrive as
 * hour:minute strings and become Calendar objects for the view's setRange. A string that cannot be
 * parsed becomes null, and setRange then uses the whole day, 00:00 to 23:59, whenever either bound
 * is missing.
 */
package com.pelnefen.app.engine.ui.component.picker;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelnefen.app.engine.ui.component.picker.base.PickerDialog;
import com.pelnefen.app.engine.ui.component.picker.base.PickerUtils;
import com.pelnefen.app.engine.ui.component.picker.base.PickerView;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.Calendar;

public class TimePickerDialog extends PickerDialog {

    @Override
    public PickerView createPickerView(LayoutInflater inflater) {
        return inflateView(inflater);
    }

    public TimePickerView inflateView(LayoutInflater inflater) {
        return (TimePickerView) inflater
                .inflate(MResource.getIdByName(getContext(), "R.layout.leto_app_dialog_picker_time"), null, false);
    }

    public Calendar getValue() {
        return ((TimePickerView) pickerView).getValue();
    }

    public TimePickerDialog(Context context, String value, String min, String max) {
        super(context);
        ((TimePickerView) pickerView).setRange(parseTime(value), parseTime(min), parseTime(max));
    }

    /**
     * Needs exactly two parts around ':'. For example "09:30" gives hour 9, minute 30 on 1 January
     * 2000, the same date setRange uses for its default bounds, so before and after compare only
     * the clock. A null string, a value such as "09:30:00", or parts that are not numbers return
     * null.
     */
    private Calendar parseTime(String time) {
        try {
            String[] p = time.split(":");
            if (p.length == 2) {
                Calendar c = Calendar.getInstance();
                c.setTime(PickerUtils.epoch);
                c.set(2000, 0, 1, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
                return c;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
