/*
 * Connects a FilterDialog to its layout. The constructor looks up each view by id, stores it in
 * the dialog's fields, and routes clicks on the filter button to onDoFilterClick. unbind undoes
 * all of this and leaves the dialog's view fields null.
 */
package com.pelvirio.Solreto.mainActivity.dialogs;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvirio.Solreto.R;

public class FilterDialog_ViewBinding implements Unbinder {
    private FilterDialog target;

    private View doFilterView;

    @UiThread
    public FilterDialog_ViewBinding(FilterDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // and these fields must stay in step.
        target.horizontalLinearLayout = Utils.findRequiredViewAsType(source, R.id.horizontalLinearLayout, "field 'horizontalLinearLayout'", LinearLayout.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View doFilter = Utils.findRequiredView(source, R.id.doFilter, "method 'onDoFilterClick'");
        this.doFilterView = doFilter;
        // The debouncing listener drops a click that arrives too soon after the previous one, so
        // one tap does not build two filters.
        doFilter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoFilterClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterDialog target = this.target;
        // A second unbind throws instead of silently doing nothing; target is cleared next so
        // later calls hit this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.horizontalLinearLayout = null;
        target.ratingBar = null;
        target.horizontalScrollView = null;
        target.spinner = null;
        target.title = null;

        // Detaches the click listener so the button no longer reaches the dialog.
        doFilterView.setOnClickListener(null);
        doFilterView = null;
    }
}
