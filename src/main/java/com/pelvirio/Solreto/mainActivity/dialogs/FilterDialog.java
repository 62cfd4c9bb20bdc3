/*
 * Shows a dialog where the user picks a date period, a minimum rating and any number of genres,
 * then hands a newly built NVKFilter to an OnFilterListener. setFilter, setGenres and setListener
 * must be called before the dialog is first shown, because onCreate reads filter and genres to
 * build the chips and restore earlier choices. The spinner listener writes startDate and endDate,
 * and chip taps update selectedGenreIndexes. onDoFilterClick reads both, plus the rating bar, to
 * build the result. ButterKnife binds the views in onCreate and releases them when the window
 * detaches.
 */
package com.pelvirio.Solreto.mainActivity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solreto.modules.chipcloud.ChipStyle;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKFilter;
import com.pelvirio.Solreto.data.model.Entities.NVKGenre;
import com.pelvirio.Solreto.mainActivity.settings.PersianDatePickerDialog;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FilterDialog extends Dialog {

    private NVKFilter filter;
    /**
     * Persian-calendar dates set by the spinner listener, or null when the zero-day period is
     * chosen; a null value leaves that bound unset in the result.
     */
    private String startDate, endDate;
    private List<NVKGenre> genres;
    /**
     * Positions into genres of the chips the user has turned on, kept in step by toggleGenre and
     * by the restore step in setupFilterControls.
     */
    private List<Integer> selectedGenreIndexes;

    private OnFilterListener listener;

    private String padPrefix = "";
    /**
     * Spinner labels whose indexes line up with periodDays, so both arrays must keep the same
     * length and order.
     */
    private String[] periodLabels = new String[]{
        "همه"
        , "7 روز گذشته"
        , "30 روز گذشته"
        , "90 روز گذشته"
        , "یک سال گذشته"
    };
    /**
     * Day count for each spinner position, where 0 means no date bound; also searched in reverse
     * to pick the spinner position when a filter is restored.
     */
    private int[] periodDays = new int[]{
        0
        , 7
        , 30
        , 90
        , 365
    };

    private Unbinder unbinder;

    @BindView(R.id.horizontalLinearLayout)
    LinearLayout horizontalLinearLayout;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.title)
    TextView title;

    public void setFilter(NVKFilter filter) {

        this.filter = filter;
    }

    public void setListener(OnFilterListener listener) {

        this.listener = listener;
    }

    public void setGenres(List<NVKGenre> genres) {

        this.genres = genres;
    }

    /**
     * Whole days between two instants with the sign dropped: the milliseconds are divided by
     * 86400000 and truncated, so a gap of 7 days and 20 hours gives 7, and swapping the arguments
     * gives the same result.
     */
    private int daysBetween(Date startDate, Date endDate) {

        int returnValue = (int) ((endDate.getTime() - startDate.getTime()) / 86400000);
        if (returnValue < 0) {
            returnValue = returnValue * -1;
        }
        return returnValue;

    }

    public FilterDialog(@NonNull Context context) {
        super(context);
        selectedGenreIndexes = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);
        // Widens the window to the full width after the content is set; the height follows the
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after setContentView so the ids it looks up already exist.
        unbinder = ButterKnife.bind(this);

        title.setText("فیلتر آلبوم ها");

        setupFilterControls();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bound view fields and the button listener; the null check guards against
        // binding never having happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.doFilter)
    void onDoFilterClick(View view) {

        // Without a listener nothing is built and the selection is kept; the dialog is dismissed
        // in either case.
        if (this.listener != null) {
            NVKFilter newFilter = new NVKFilter();

            List<NVKGenre> genresList = new ArrayList<>();
            // Turns stored positions back into genre objects, in the order they were selected.
            for (Integer i : selectedGenreIndexes) {
                genresList.add(genres.get(i));
            }
            newFilter.setGenres(genresList);
            if (startDate != null) {
                newFilter.setFilterDateGreaterThanEquals(startDate);
            }
            if (endDate != null) {
                newFilter.setFilterDateLessThanEquals(endDate);
            }
            // A rating of 0 sets no rate bound; otherwise the float is truncated, so 3.5 stars
            // becomes 3.
            if (ratingBar.getRating() != 0)
                newFilter.setFilterRateGreaterThanEquals((int) ratingBar.getRating());
            // Resets the selection before the callback; genres already copied into newFilter are
            // not affected.
            selectedGenreIndexes.clear();
            listener.onFilter(newFilter);
        }
        dismiss();
    }

    private void setupFilterControls() {

        // Adapter over periodLabels that centers the text of both the closed spinner and its
        // dropdown rows; the casts rely on each row's root view being a TextView.
        android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, periodLabels) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                return view;
            }
        };

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // For a positive day count, endDate is today and startDate is that many days
                // earlier, both in the Persian calendar. For position 2 (30 days), startDate is 30
                // days before today, crossing month or year ends as needed.
                if (periodDays[position] != 0) {
                    PersianCalendar persianCalendar = new PersianCalendar();

                    // dates are built as year, month and day with month and day zero-padded
                    endDate = persianCalendar.getPersianYear() +
                        (persianCalendar.getPersianMonth() >= 10 ? padPrefix : (padPrefix + "0")) + persianCalendar.getPersianMonth() +
                        (persianCalendar.getPersianDay() >= 10 ? padPrefix : (padPrefix + "0")) + persianCalendar.getPersianDay();

                    // Steps back the chosen number of days; endDate must be read first, because
                    // the same calendar object then yields startDate.
                    persianCalendar.add(Calendar.DAY_OF_MONTH, periodDays[position] * -1);

                    startDate = persianCalendar.getPersianYear() +
                        (persianCalendar.getPersianMonth() >= 10 ? padPrefix : (padPrefix + "0")) + persianCalendar.getPersianMonth() +
                        (persianCalendar.getPersianDay() >= 10 ? padPrefix : (padPrefix + "0")) + persianCalendar.getPersianDay();


                } else {
                    // Position 0 (zero days) removes both date bounds.
                    endDate = null;
                    startDate = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the spinner only when both bounds exist. Each date is read as four year digits
        // followed by two month and two day digits, so a shorter string or a non-digit throws.
        if (filter != null && filter.getMaxDate() != null && filter.getMinDate() != null) {
            PersianCalendar persianCalendarStart = new PersianCalendar();
            persianCalendarStart.setPersianDate(
                Integer.valueOf(filter.getMinDate().substring(0, 4)),
                Integer.valueOf(filter.getMinDate().substring(4, 6)),
                Integer.valueOf(filter.getMinDate().substring(6, 8)));

            PersianCalendar persianCalendarEnd = new PersianCalendar();
            persianCalendarEnd.setPersianDate(
                Integer.valueOf(filter.getMaxDate().substring(0, 4)),
                Integer.valueOf(filter.getMaxDate().substring(4, 6)),
                Integer.valueOf(filter.getMaxDate().substring(6, 8)));

            // Maps the span back to a spinner position by exact match: a span of 30 days selects
            // position 2, and a span matching no entry leaves the spinner as it is.
            int daysBetween = daysBetween(persianCalendarStart.getTime(), persianCalendarEnd.getTime());
            for (int i = 0; i < periodDays.length; i++) {
                if (daysBetween == periodDays[i]) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }


        // Posted so it runs after layout, once the chip row has its width; otherwise the scroll
        // could not reach the right end.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });

        PersianDatePickerDialog picker = new PersianDatePickerDialog(getContext());
        picker.setConfirmText(getContext().getString(R.string.txt_select));
        picker.setCancelText(getContext().getString(R.string.cancel));
        picker.setShowToday(false);
        picker.setMaxYear(1400);
        picker.setMinYear(1300);
        picker.setInitialDate(null);
        picker.setTitleColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        ChipStyle config = new ChipStyle();
        // Several chips may be on at once, and a selected chip can be turned off again.
        config.withSelectionMode(com.solreto.modules.chipcloud.ChipGroupController.SelectionMode.multi);
        config.withAllowDeselect(true);
        config.withSelectedBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        config.withSelectedTextColor(Color.parseColor("#ffffff"));
        config.withBackgroundColor(Color.parseColor("#555555"));
        config.withInset(true);
        config.withTextColor(Color.parseColor("#ffffff"));

        // create the chip set
        com.solreto.modules.chipcloud.ChipGroupController chipCloud = new com.solreto.modules.chipcloud.ChipGroupController(getContext(), horizontalLinearLayout, config);
        // Chips follow the order of genres, so a chip index equals a position in genres; genres
        // must therefore be set before the dialog is shown.
        chipCloud.addChips(genres, 0);

        // toggle the genre selection when a chip changes
        chipCloud.setListener(new com.solreto.modules.chipcloud.ChipSelectionListener() {
            public void onChipSelected(int index, boolean checked, boolean userClick) {
                toggleGenre(index, checked, userClick);
            }
        });

        if (filter != null) {

            if (filter.getGenres() != null) {
                for (int i = 0; i < filter.getGenres().size(); i++) {
                    // Matches by NVKGenre equality and skips genres that are not in the current
                    // list. The index is added here directly because toggleGenre ignores callbacks
                    // that are not user clicks.
                    int genreIndex = genres.indexOf(filter.getGenres().get(i));
                    if (genreIndex != -1) {
                        chipCloud.selectChip(genreIndex);
                        selectedGenreIndexes.add(genreIndex);
                    }
                }
            }
            // The rating is restored even when the filter has no genres.
            ratingBar.setRating(filter.getMinRate());

        }


    }

    /**
     * Only user taps change the list, and each tap flips membership whatever checked says. The
     * Integer cast makes remove delete by value; remove(int) would delete by position instead, so
     * index 3 would remove the fourth entry.
     */
    private void toggleGenre(int index, boolean checked, boolean userClick) {
        if (userClick) {
            if (selectedGenreIndexes.contains(index)) {
                selectedGenreIndexes.remove((Integer) index);
            } else {
                selectedGenreIndexes.add(index);
            }
        }
    }

    /**
     * Receives the filter built in onDoFilterClick just before the dialog is dismissed.
     */
    public interface OnFilterListener {
        void onFilter(NVKFilter filter);
    }
}
