// Stand-in for Persian-Date-Picker-Dialog's Listener (ir.hamsaa.persiandatepicker).
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/** Told the outcome of a PersianDatePickerDialog. */
public interface Listener {

    /** The user confirmed this date. */
    void onDateSelected(PersianCalendar persianCalendar);

    /** The dialog closed without a date. */
    void onDismissed();
}
