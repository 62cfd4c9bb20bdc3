// Stand-in for Persian-Date-Picker-Dialog's PersianDatePickerDialog (ir.hamsaa.persiandatepicker).
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import ir.hamsaa.persiandatepicker.util.PersianHelper;

import java.util.Date;

/**
 * A dialog with a PersianDatePicker and a label showing the picked date in words. Confirming
 * reports the date to the listener; cancelling or closing the dialog reports onDismissed. The
 * optional today button moves the picker to today without closing.
 */
public class PersianDatePickerDialog {

    private final Context context;
    /**
     * In this stub no setter assigns listener, initDate, maxYear or minYear, so the dialog reports
     * to nobody and opens on today. The library sets them through setListener, setInitDate,
     * setMaxYear and setMinYear.
     */
    private Listener listener;
    private PersianCalendar initDate;
    private String positiveString = "تایید";
    private String negativeString = "انصراف";
    private final String todayString = "امروز";
    private boolean todayButtonVisible;
    private int maxYear;
    private int minYear;
    private int actionTextColor = Color.parseColor("#111111");

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        this.todayButtonVisible = visible;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        this.actionTextColor = color;
        return this;
    }

    public void show() {
        final PersianDatePicker picker = new PersianDatePicker(context);
        if (maxYear > 0) {
            picker.setMaxYear(maxYear);
        }
        if (minYear > 0) {
            picker.setMinYear(minYear);
        }
        if (initDate != null) {
            picker.setDisplayPersianDate(initDate);
        }
        final TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(describe(picker.getDisplayPersianDate()));
        picker.setOnDateChangedListener((year, month, day) -> label.setText(describe(picker.getDisplayPersianDate())));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(label);
        content.addView(picker);

        final boolean[] reported = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(positiveString, (dialog, which) -> {
                    reported[0] = true;
                    if (listener != null) {
                        listener.onDateSelected(picker.getDisplayPersianDate());
                    }
                })
                .setNegativeButton(negativeString, null)
                .setOnDismissListener(dialog -> {
                    if (!reported[0] && listener != null) {
                        listener.onDismissed();
                    }
                });
        if (todayButtonVisible) {
            builder.setNeutralButton(todayString, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(actionTextColor);
            }
        }
        Button today = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (today != null && todayButtonVisible) {
            // Set after show() so the click does not close the dialog.
            today.setOnClickListener(v -> {
                picker.setDisplayDate(new Date());
                label.setText(describe(picker.getDisplayPersianDate()));
            });
        }
    }

    /** Week day, day, month name and year, with Persian digits. */
    private static String describe(PersianCalendar date) {
        return PersianHelper.toPersianNumber(date.getPersianWeekDayName() + " " + date.getPersianDay() + " "
                + date.getPersianMonthName() + " " + date.getPersianYear());
    }
}
