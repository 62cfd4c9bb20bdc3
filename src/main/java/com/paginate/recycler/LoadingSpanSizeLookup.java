package com.paginate.recycler;

import androidx.recyclerview.widget.GridLayoutManager;

class LoadingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final GridLayoutManager.SpanSizeLookup wrappedLookup;
    private final SpanCountProvider spanProvider;
    private final LoadingWrapperAdapter adapter;

    public LoadingSpanSizeLookup(GridLayoutManager.SpanSizeLookup wrappedLookup, SpanCountProvider spanProvider, LoadingWrapperAdapter adapter) {
        this.wrappedLookup = wrappedLookup;
        this.spanProvider = spanProvider;
        this.adapter = adapter;
    }

    public GridLayoutManager.SpanSizeLookup getWrappedLookup() {
        return wrappedLookup;
    }

    @Override
    public int getSpanSize(int position) {
        // The loading row spans the full width, for example 3 of 3 columns. Other positions go
        // unchanged to the wrapped lookup, which holds because the loading row is last.
        return adapter.isLoadingPosition(position)
                ? spanProvider.getSpanCount()
                : wrappedLookup.getSpanSize(position);
    }
}
