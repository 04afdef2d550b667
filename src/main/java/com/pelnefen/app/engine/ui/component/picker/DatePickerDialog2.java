/*
 * Wraps a DatePickerView in the shared picker dialog. The starting value and the bounds arrive as
 * year-month-day strings and become Calendar objects before they reach the view's setRange. A
 * string that fails to parse becomes null, so the view's own handling of a missing argument then
 * applies.
 */
package com.pelnefen.app.engine.ui.component.picker;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelnefen.app.engine.ui.component.picker.base.PickerDialog;
import com.pelnefen.app.engine.ui.component.picker.base.PickerUtils;
import com.pelnefen.app.engine.ui.component.picker.base.PickerView;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.Calendar;

public class DatePickerDialog2 extends PickerDialog {


    @Override
    public PickerView createPickerView(LayoutInflater inflater) {
        return inflateView(inflater);
    }

    public DatePickerView inflateView(LayoutInflater inflater) {
        return (DatePickerView) inflater
                .inflate(MResource.getIdByName(getContext(), "R.layout.leto_app_dialog_picker_date"), null, false);
    }

    public Calendar getValue() {
        return ((DatePickerView) pickerView).getValue();
    }

    public DatePickerDialog2(Context context, String value, String min, String max) {
        super(context);
        ((DatePickerView) pickerView).setRange(parseDate(value), parseDate(min), parseDate(max));
    }

    /**
     * Splits on '-' and needs exactly three parts. For example "2020-03-15" sets year 2020, month
     * index 2 (Calendar months start at zero) and day 15. The time of day is left as it was at the
     * epoch in the default time zone. A null string, a part that is not a number, or any other
     * part count returns null.
     */
    private Calendar parseDate(String date) {
        try {
            String[] p = date.split("-");
            if (p.length == 3) {
                Calendar c = Calendar.getInstance();
                c.setTime(PickerUtils.epoch);
                c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
                return c;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
