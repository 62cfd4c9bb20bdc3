package com.paginate.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * While showLoading is true, one loading row is appended after the wrapped items. Positions before
 * it map one to one onto the wrapped adapter.
 */
class LoadingWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter wrappedAdapter;
    private final LoadingRowDelegate loadingDelegate;
    private boolean showLoading = true;

    public LoadingWrapperAdapter(RecyclerView.Adapter wrappedAdapter, LoadingRowDelegate loadingDelegate) {
        this.wrappedAdapter = wrappedAdapter;
        this.loadingDelegate = loadingDelegate;
    }

    private int loadingPosition() {
        // For example, 10 wrapped items put the loading row at position 10 with a count of 11.
        // When hidden the value is -1, which matches no position.
        return showLoading ? getItemCount() - 1 : -1;
    }

    @Override
    public int getItemCount() {
        return showLoading ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(final int position) {
        // The loading row always reports id -1.
        return isLoadingPosition(position) ? -1 : wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(final int position) {
        // This value must match onCreateViewHolder, and the wrapped adapter must not use it as its
        // own view type.
        return isLoadingPosition(position)
                ? Integer.MAX_VALUE - 50 // view type of the loading row
                : wrappedAdapter.getItemViewType(position);
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    void setShowLoading(boolean showLoading) {
        // Notifies only on a real change, to avoid needless full rebinds.
        if (this.showLoading != showLoading) {
            this.showLoading = showLoading;
            notifyDataSetChanged();
        }
    }

    boolean isLoadingPosition(final int position) {
        return showLoading && position == loadingPosition();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isLoadingPosition(position)) {
            loadingDelegate.bindViewHolder(holder, position);
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return viewType == Integer.MAX_VALUE - 50 // view type of the loading row
                ? loadingDelegate.createViewHolder(parent, viewType)
                : wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void setHasStableIds(final boolean hasStableIds) {
        // Stable ids are passed on so the wrapped adapter's ids take effect for the positions it
        // serves.
        super.setHasStableIds(hasStableIds);
        wrappedAdapter.setHasStableIds(hasStableIds);
    }
}
