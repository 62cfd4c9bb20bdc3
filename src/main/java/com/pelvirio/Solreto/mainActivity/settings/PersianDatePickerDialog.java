/*
 * Builds and shows a date picker dialog around the library's PersianDatePicker view, using the
 * dialog_birthday_picker layout inside an AlertDialog. The chainable setters only store options in
 * fields, so they must be called before show(). show() reads those fields once while wiring the
 * views, but the click handlers read callback, maxYear and minYear again when clicked.
 * selectedDate follows the picker's displayed date and feeds refreshLabel, which writes the label.
 * The optional callback gets onDismissed from the cancel button and onDateSelected from the
 * confirm button, and each button then dismisses the dialog.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;

import com.pelvirio.Solreto.R;

import ir.hamsaa.persiandatepicker.PersianDatePicker;
import ir.hamsaa.persiandatepicker.util.PersianHelper;

import java.util.Date;

public class PersianDatePickerDialog extends ir.hamsaa.persiandatepicker.PersianDatePickerDialog {

    private Context context;
    private ir.hamsaa.persiandatepicker.Listener callback;
    private ir.hamsaa.persiandatepicker.util.PersianCalendar initialDate;
    private ir.hamsaa.persiandatepicker.util.PersianCalendar selectedDate;
    private Typeface typeface;
    private String confirmText = "تایید";
    private String cancelText = "انصراف";
    /**
     * Zero means unset: show() and the today button pass a year limit to the picker only when it
     * is positive.
     */
    private int maxYear = 0;
    private int minYear = 0;
    /**
     * Defaults to 100, which is positive, so show() passes it to the picker as the year range.
     */
    private int yearRange = 100;
    private String todayText = "امروز";
    /**
     * When false, the today button keeps whatever visibility the layout gives it, because show()
     * only ever makes it visible.
     */
    private boolean showToday = false;

    public PersianDatePickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Joins four fields of selectedDate with spaces, then passes the result through PersianHelper.toPersianNumber before
     * display.
     */
    private void refreshLabel(TextView tvDate) {
        String date = selectedDate.getPersianWeekDayName() + " " + selectedDate.getPersianDay() + " " + selectedDate.getPersianMonthName() + " " + selectedDate.getPersianYear();
        date = PersianHelper.toPersianNumber(date);
        tvDate.setText(date);
    }

    public PersianDatePickerDialog setInitialDate(ir.hamsaa.persiandatepicker.util.PersianCalendar calendar) {
        this.initialDate = calendar;
        return this;
    }

    public PersianDatePickerDialog setTitleColor(@ColorInt int color) {
        return this;
    }

    public PersianDatePickerDialog setCallback(ir.hamsaa.persiandatepicker.Listener cb) {
        this.callback = cb;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    public PersianDatePickerDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public PersianDatePickerDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public PersianDatePickerDialog setShowToday(boolean showToday) {
        this.showToday = showToday;
        return this;
    }

    public void show() {
        // This is replaced below by the picker's displayed date before refreshLabel first reads
        // it.
        selectedDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();

        View dialogView = View.inflate(context, R.layout.dialog_birthday_picker, null);
        PersianDatePicker datePicker = dialogView.findViewById(R.id.persianDatePicker);

        // Get views
        final TextView tvDate = dialogView.findViewById(R.id.date_display_label);
        final Button btnConfirm = dialogView.findViewById(R.id.button_confirm);
        final Button btnCancel = dialogView.findViewById(R.id.button_cancel);
        final Button btnToday = dialogView.findViewById(R.id.btnToday);

        // Set max, min and range of years if they are positive
        if (this.maxYear > 0) {
            datePicker.setMaxYear(this.maxYear);
        }
        if (this.minYear > 0) {
            datePicker.setMinYear(this.minYear);
        }
        if (this.yearRange > 0) {
            datePicker.setYearRange(this.yearRange);
        }

        // Set initial date if set by client
        if (this.initialDate != null) {
            // Without an initial date, the picker keeps the date it shows by default, and that
            // date becomes the first label.
            datePicker.setDisplayPersianDate(this.initialDate);
        }

        // Set typeface if there is one
        if (this.typeface != null) {
            tvDate.setTypeface(this.typeface);
            btnConfirm.setTypeface(this.typeface);
            btnCancel.setTypeface(this.typeface);
            btnToday.setTypeface(this.typeface);
        }



        // Set Buttons Text
        btnConfirm.setText(this.confirmText);
        btnCancel.setText(this.cancelText);
        btnToday.setText(this.todayText);

        // Show Today Button?
        if (this.showToday) {
            btnToday.setVisibility(View.VISIBLE);
        }

        // Set initial label
        selectedDate = datePicker.getDisplayPersianDate();
        refreshLabel(tvDate);

        // On date changed listener
        datePicker.setOnDateChangedListener(new PersianDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(int newYear, int newMonth, int newDay) {
                // Mutates selectedDate with the new year, month and day instead of replacing it,
                // then redraws the label.
                selectedDate.setPersianDate(newYear, newMonth, newDay);
                refreshLabel(tvDate);
            }
        });

        // Because the dialog is cancelable, a back press or outside touch can also close it, and
        // that path calls neither callback method since no cancel listener is set.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        // Set cancel button
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback is allowed; the button then only dismisses the dialog.
                if (callback != null) {
                    callback.onDismissed();
                }
                dialog.dismiss();
            }
        });

        // Set the confirm button
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Reports the picker's display date as read at click time, not the
                    // selectedDate field.
                    callback.onDateSelected(datePicker.getDisplayPersianDate());
                }
                dialog.dismiss();
            }
        });

        // Set today button
        btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps the picker to the current device time.
                datePicker.setDisplayDate(new Date());

                // Set Max, Min year after setting date
                if (maxYear > 0) {
                    datePicker.setMaxYear(maxYear);
                }
                if (minYear > 0) {
                    datePicker.setMinYear(minYear);
                }
                // Reassigned instead of mutated, so later date changes update this new object.
                selectedDate = datePicker.getDisplayPersianDate();

                refreshLabel(tvDate);
            }
        });

        // Finally, show the dialog to user
        dialog.show();
    }
}
