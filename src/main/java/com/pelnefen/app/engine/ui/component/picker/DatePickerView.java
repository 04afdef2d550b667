package com.pelnefen.app.engine.ui.component.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnefen.app.engine.ui.component.picker.base.PickerUtils;
import com.pelnefen.app.engine.ui.component.picker.base.PickerView;
import com.pelnefen.app.engine.ui.component.picker.base.SinglePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A picker of a date (year, month, day columns) between a first and a last day; the months and
 * days offered follow the chosen year and month.
 */
public class DatePickerView extends PickerView<Calendar> {
    private SinglePicker yearPicker;
    private SinglePicker monthPicker;
    private SinglePicker dayPicker;
    private Calendar min;
    private Calendar max;

    public DatePickerView(Context context) {
        super(context);
        init();
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        yearPicker = column();
        monthPicker = column();
        dayPicker = column();
        yearPicker.setSinglePickerListener(index -> refresh());
        monthPicker.setSinglePickerListener(index -> refresh());
    }

    private SinglePicker column() {
        SinglePicker picker = new SinglePicker(getContext());
        picker.setCyclic(false);
        if (indicatorDrawable != null) {
            picker.setBackground(indicatorDrawable);
        }
        addView(picker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return picker;
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.setTime(PickerUtils.epoch);
        c.set(y, m, d);
        return c;
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public void setRange(Calendar select, Calendar min, Calendar max) {
        this.min = min != null ? min : day(1900, 0, 1);
        this.max = max != null ? max : day(2100, 11, 31);
        if (this.max.before(this.min)) {
            this.max = (Calendar) this.min.clone();
        }
        Calendar s = select != null ? select : Calendar.getInstance();
        if (s.before(this.min)) {
            s = (Calendar) this.min.clone();
        } else if (s.after(this.max)) {
            s = (Calendar) this.max.clone();
        }
        List<String> years = range(this.min.get(Calendar.YEAR), this.max.get(Calendar.YEAR));
        yearPicker.setData(years);
        yearPicker.setSelected(years.indexOf(String.valueOf(s.get(Calendar.YEAR))));
        fill(monthPicker, monthsOf(s.get(Calendar.YEAR)), s.get(Calendar.MONTH) + 1);
        fill(dayPicker, daysOf(s.get(Calendar.YEAR), s.get(Calendar.MONTH)), s.get(Calendar.DAY_OF_MONTH));
    }

    private static void fill(SinglePicker picker, List<String> data, int value) {
        picker.setData(data);
        int pos = data.indexOf(String.valueOf(value));
        picker.setSelected(pos < 0 ? 0 : pos);
    }

    private List<String> monthsOf(int year) {
        int from = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1;
        int to = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
        return range(from, to);
    }

    private List<String> daysOf(int year, int month) {
        Calendar c = day(year, month, 1);
        int from = year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int to = year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH)
                ? max.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return range(from, to);
    }

    private static int selected(SinglePicker picker) {
        try {
            return Integer.parseInt(picker.getSelectedValue());
        } catch (Exception e) {
            return -1;
        }
    }

    private void refresh() {
        int year = selected(yearPicker);
        int month = selected(monthPicker);
        int dayOfMonth = selected(dayPicker);
        if (year < 0) {
            return;
        }
        List<String> months = monthsOf(year);
        fill(monthPicker, months, month);
        month = selected(monthPicker);
        if (month < 0) {
            return;
        }
        fill(dayPicker, daysOf(year, month - 1), dayOfMonth);
    }

    @Override
    public Calendar getValue() {
        return day(selected(yearPicker), selected(monthPicker) - 1, selected(dayPicker));
    }
}
