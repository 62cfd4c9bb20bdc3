/*
 * Base RecyclerView holder that binds ButterKnife fields on its item view and records the adapter
 * position given at each bind, with an optional click listener for subclasses.
 */
package com.pelvirio.Solreto.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private OnItemClickListener clickListener = null;
    private int currentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected abstract void clear();

    public void bind(Object data, int position) {
        // Stores the position before clear runs, so an override that calls super first starts from
        // a reset holder with the new position.
        currentPosition = position;
        clear();
    }

    protected abstract void unbind(int position);

    public int getCurrentPosition() {
        return currentPosition;
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
