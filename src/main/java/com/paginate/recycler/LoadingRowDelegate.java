package com.paginate.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.R;

/**
 * DEFAULT inflates loading_row without attaching it, since RecyclerView attaches it. Binding does
 * nothing because the row has no per-position content.
 */
public interface LoadingRowDelegate {
    LoadingRowDelegate DEFAULT = new LoadingRowDelegate() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loading_row, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // no-op
        }
    };

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);
}
