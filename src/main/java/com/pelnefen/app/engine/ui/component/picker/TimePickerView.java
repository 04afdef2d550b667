/*
 * Shows two non-cyclic wheels, hours and minutes, limited to a range that may wrap past midnight,
 * and reports the chosen time as a Calendar. setRange fixes the bounds and moves a starting time
 * that falls outside them onto the minimum. It then fills both wheels and hooks the hour wheel so
 * that each hour change rebuilds the minute list through refreshMinutes. The wheels are found in
 * onFinishInflate, so the view must be inflated from a layout before setRange or getValue is
 * called.
 */
package com.pelnefen.app.engine.ui.component.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnefen.app.engine.ui.component.picker.base.PickerUtils;
import com.pelnefen.app.engine.ui.component.picker.base.PickerView;
import com.pelnefen.app.engine.ui.component.picker.base.SinglePicker;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.Calendar;
import java.util.List;

public class TimePickerView extends PickerView<Calendar> {

    private SinglePicker hourPicker;
    private SinglePicker minutePicker;

    public TimePickerView(Context context) {
        super(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads both wheels' labels as numbers and sets them on the epoch's date in the default time
     * zone, not on the date setRange works with. A label that is not a number makes
     * Integer.valueOf throw here, unlike getSelectedHour, which returns -1.
     */
    @Override
    public Calendar getValue() {
        Calendar c = Calendar.getInstance();
        c.setTime(PickerUtils.epoch);
        int h = Integer.valueOf(hourPicker.getSelectedValue()).intValue();
        int m = Integer.valueOf(minutePicker.getSelectedValue()).intValue();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        return c;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Ids are looked up by name through MResource, so the layout must hold both ids as
        // SinglePicker views.
        hourPicker = (SinglePicker) findViewById(MResource.getIdByName(getContext(), "R.id.weapp_custom_hour_picker"));
        minutePicker = (SinglePicker) findViewById(MResource.getIdByName(getContext(), "R.id.weapp_custom_minute_picker"));
        // Must run before any setData: PickerItemAdapter accepts only the first setCyclic call,
        // and it adds the blank padding rows only in non-cyclic mode.
        hourPicker.setCyclic(false);
        minutePicker.setCyclic(false);
        // indicatorDrawable is built in the PickerView constructor, so it is normally present. Its
        // two lines frame the middle third of each wheel.
        if (this.indicatorDrawable != null) {
            hourPicker.setBackground(indicatorDrawable);
            minutePicker.setBackground(indicatorDrawable);
        }
    }

    public void setRange(Calendar select, Calendar min, Calendar max) {
        // If either bound is missing, both are replaced, giving 00:00 to 23:59 on 1 January 2000.
        if (min == null || max == null) {
            min = Calendar.getInstance();
            min.setTime(PickerUtils.epoch);
            min.set(2000, 0, 1, 0, 0);
            max = Calendar.getInstance();
            max.setTime(PickerUtils.epoch);
            max.set(2000, 0, 1, 23, 59);
        }
        if (select == null) {
            select = Calendar.getInstance();
            select.setTime(PickerUtils.epoch);
        }
        // check value in range
        if (min.before(max)) {
            // With min before max the range is one stretch. A time outside it falls back to a copy
            // of min, so with 08:00 to 18:00 a start of 20:00 becomes 08:00.
            if (select.before(min) || select.after(max)) {
                select = (Calendar) min.clone();
            }
        } else {
            // Otherwise the range is read as wrapping midnight, for example 22:00 to 06:00. Only a
            // time that is both before min and after max, such as 12:00, lies in the gap and is
            // reset to min.
            if (select.before(min) && select.after(max)) {
                select = (Calendar) min.clone();
            }
        }
        // show picker data
        Calendar finalMin = min;
        Calendar finalMax = max;
        // The listener captures the final copies because min and max are reassigned above.
        // setSelected below can also fire it when the centred row changes.
        hourPicker.setSinglePickerListener(new SinglePicker.OnSelectListener() {
            @Override
            public void onSelected(int index) {
                refreshMinutes(finalMin, finalMax);
            }
        });
        // A wrapping range yields two stretches of hours. For example 22:30 to 06:15 gives
        // {22,23,0,6}, which lists 22, 23 and then 0 through 6.
        List<String> hourData = PickerUtils.rangesToList(getRanges(min, max, Calendar.HOUR_OF_DAY, select));
        hourPicker.setData(hourData);
        // The first minute list is built for the hour of select, so it is trimmed only when that
        // hour equals the hour of min or of max.
        List<String> minuteData = PickerUtils.rangesToList(getRanges(min, max, Calendar.MINUTE, select));
        minutePicker.setData(minuteData);
        // Selections are found by label text because list positions differ from hour and minute
        // numbers whenever a range does not start at zero.
        hourPicker.setSelected(hourData.indexOf(String.valueOf(select.get(Calendar.HOUR_OF_DAY))));
        minutePicker.setSelected(minuteData.indexOf(String.valueOf(select.get(Calendar.MINUTE))));
    }

    /**
     * Rebuilds the minutes for the hour now centred and keeps the old minute if it is still
     * offered; otherwise it moves to the first entry. For example, with min 08:45, moving to hour
     * 8 while minute 10 shows gives 45 to 59 and selects 45. setCurrent does not notify the minute
     * wheel's listener. Nothing happens if the hour label does not parse.
     */
    private void refreshMinutes(Calendar min, Calendar max) {
        int h = getSelectedHour();
        int m = getSelectedMinute();
        if (h != -1) {
            Calendar c = Calendar.getInstance();
            c.setTime(PickerUtils.epoch);
            c.set(Calendar.HOUR_OF_DAY, h);
            c.set(Calendar.MINUTE, m);
            List<String> minuteData = PickerUtils.rangesToList(getRanges(min, max, Calendar.MINUTE, c));
            minutePicker.setData(minuteData);
            int pos = minuteData.indexOf(String.valueOf(m));
            if (pos == -1) {
                pos = 0;
            }
            minutePicker.setCurrent(pos);
        }
    }

    /**
     * Returns -1 instead of throwing when the centred label is empty or not a number;
     * refreshMinutes checks for this.
     */
    private int getSelectedHour() {
        try {
            return Integer.valueOf(hourPicker.getSelectedValue());
        } catch (Exception e) {
            return -1;
        }
    }

    private int getSelectedMinute() {
        try {
            return Integer.valueOf(minutePicker.getSelectedValue());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns flat pairs of inclusive bounds for PickerUtils.rangesToList: one pair for a plain
     * span, two when the span wraps. For minutes only the selected hour counts. At min's hour the
     * list starts at min's minute, at max's hour it stops at max's minute, and otherwise it covers
     * 0 to 59. For example, min 22:30 and max 22:10 with hour 22 give from 30 and to 10, so the
     * result is {30,59,0,10}.
     */
    private int[] getRanges(Calendar min, Calendar max, int field, Calendar finalSelect) {
        if (field == Calendar.HOUR_OF_DAY) {
            int from = min.get(Calendar.HOUR_OF_DAY);
            int to = max.get(Calendar.HOUR_OF_DAY);
            if (min.after(max)) {
                return new int[]{from, 23, 0, to};
            }
            return new int[]{min.get(Calendar.HOUR_OF_DAY), max.get(Calendar.HOUR_OF_DAY)};
        }
        if (field == Calendar.MINUTE) {
            int from;
            int to;
            if (finalSelect.get(Calendar.HOUR_OF_DAY) == min.get(Calendar.HOUR_OF_DAY)) {
                from = min.get(Calendar.MINUTE);
            } else {
                from = 0;
            }
            if (finalSelect.get(Calendar.HOUR_OF_DAY) == max.get(Calendar.HOUR_OF_DAY)) {
                to = max.get(Calendar.MINUTE);
            } else {
                to = 59;
            }
            if (from > to) {
                return new int[]{from, 59, 0, to};
            }
            return new int[]{from, to};
        }
        // Any other field gets an empty array, which rangesToList turns into an empty list.
        return new int[0];
    }

}
