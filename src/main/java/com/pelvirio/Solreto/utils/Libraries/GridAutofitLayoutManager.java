package com.pelvirio.Solreto.utils.Libraries;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that fits as many columns of the given width as the list has room for,
 * at least one. The span count is worked out again whenever the list's size changes.
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    private final int columnWidth;
    private int lastTotalSpace = -1;

    public GridAutofitLayoutManager(Context context, int columnWidth, int orientation, boolean reverseLayout) {
        // The real span count is only known once the list has been measured.
        super(context, 1, orientation, reverseLayout);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A vertical grid lays its columns across the width, and a horizontal one lays them across
        // the height. Padding is not usable space.
        int totalSpace = getOrientation() == VERTICAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        // The span count is reset only when the usable space changes, not on every layout pass.
        // Zero space before the first measure is skipped. Example: width 1080 with 16 of padding
        // on each side leaves 1048, and 1048 / 300 gives 3 columns.
        if (columnWidth > 0 && totalSpace > 0 && totalSpace != lastTotalSpace) {
            setSpanCount(Math.max(1, totalSpace / columnWidth));
            lastTotalSpace = totalSpace;
        }
        super.onLayoutChildren(recycler, state);
    }
}
