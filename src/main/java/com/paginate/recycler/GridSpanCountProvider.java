package com.paginate.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class GridSpanCountProvider implements SpanCountProvider {

    private final int spanCount;

    /**
     * The span count is read once here. Any manager that is not a grid counts as one column.
     */
    public GridSpanCountProvider(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            spanCount = 1;
        }
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }
}
