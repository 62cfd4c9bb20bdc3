// Stand-in for Persian-Date-Picker-Dialog's PersianDatePicker view (ir.hamsaa.persiandatepicker).
package ir.hamsaa.persiandatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.Date;

/**
 * Three wheels (year, month by name, day) that pick a Persian date. The day wheel follows the
 * length of the chosen month. Years are bounded by setMinYear/setMaxYear; a bound left unset is
 * taken as the displayed year minus or plus the year range.
 */
public class PersianDatePicker extends LinearLayout {

    /** Told each time the picked date changes. */
    public interface OnDateChangedListener {
        void onDateChanged(int newYear, int newMonth, int newDay);
    }

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnDateChangedListener listener;
    private int minYear;
    private int maxYear;
    private int yearRange = 10;

    public PersianDatePicker(Context context) {
        this(context, null);
    }

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTH_NAMES);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> {
            updateDayRange();
            notifyChanged();
        };
        yearPicker.setOnValueChangedListener(changed);
        monthPicker.setOnValueChangedListener(changed);
        dayPicker.setOnValueChangedListener(changed);
        setDisplayPersianDate(new PersianCalendar());
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        updateYearRange(yearPicker.getValue());
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
        updateYearRange(yearPicker.getValue());
    }

    public void setYearRange(int yearRange) {
        this.yearRange = yearRange;
        updateYearRange(yearPicker.getValue());
    }

    /** Shows the given date; a year outside the bounds is brought to the nearest bound. */
    public void setDisplayPersianDate(PersianCalendar date) {
        int year = date.getPersianYear();
        updateYearRange(year);
        yearPicker.setValue(year);
        monthPicker.setValue(date.getPersianMonth());
        updateDayRange();
        dayPicker.setValue(Math.min(date.getPersianDay(), dayPicker.getMaxValue()));
    }

    public void setDisplayDate(Date date) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setTime(date);
        setDisplayPersianDate(calendar);
    }

    /** A new calendar set to the shown date. */
    public PersianCalendar getDisplayPersianDate() {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        return calendar;
    }

    private void updateYearRange(int aroundYear) {
        int min = minYear > 0 ? minYear : aroundYear - yearRange;
        int max = maxYear > 0 ? maxYear : aroundYear + yearRange;
        if (max < min) {
            max = min;
        }
        // NumberPicker keeps its value inside the new bounds.
        yearPicker.setMinValue(min);
        yearPicker.setMaxValue(max);
        updateDayRange();
    }

    private void updateDayRange() {
        dayPicker.setMaxValue(PersianCalendar.daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onDateChanged(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        }
    }
}
