/*
 * Lists genres by getTitleFa, using the same spinner_item layout, with a checkmark on one selected
 * row. The caller moves the mark with setSelectedGenreIndex and gets row taps through the listener
 * given to the constructor. A tap does not change the selection by itself.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKGenre;

import java.util.ArrayList;

public class GenresRecyclerViewAdapter extends RecyclerView.Adapter<GenresRecyclerViewAdapter.GenreViewHolder> {
    private ArrayList<NVKGenre> mArray;
    private GenreViewHolder.GenreClickListener itemClickListener;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Index of the checked row; 0 checks the first genre until the caller picks another.
     */
    private int selectedGenreIndex = 0;

    public GenresRecyclerViewAdapter(ArrayList<NVKGenre> data, GenreViewHolder.GenreClickListener itemClickListener) {
        this.mArray = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mArray.size();
    }

    /**
     * Rebinds every row so that both the old and the new selected row redraw. An index outside 0
     * to size-1 leaves no row checked.
     */
    public void setSelectedGenreIndex(int index) {
        selectedGenreIndex = index;
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        NVKGenre genre = mArray.get(position);
        holder.titleTextView.setText(genre.getTitleFa());
        // Visibility is set in both cases because holders are recycled.
        holder.checkmarkTextView.setVisibility(position == selectedGenreIndex ? View.VISIBLE : View.GONE);
        // The forwarder passes the position the holder reports when clicked, not the position
        // bound here.
        holder.setOnClickListener(new GenreViewHolder.GenreClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are cached here and refreshed each time a holder is created.
        mContext = parent.getContext();
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.spinner_item, parent, false);
        GenreViewHolder vh = new GenreViewHolder(view);
        return vh;
    }

    /**
     * Finds the title and checkmark views once and reports clicks on the whole row.
     */
    public static class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GenreViewHolder.GenreClickListener clickListener;

        TextView titleTextView;
        TextView checkmarkTextView;

        public GenreViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            checkmarkTextView = (TextView) view.findViewById(R.id.checkmark_text_view);
            view.setOnClickListener(this);
        }

        public interface GenreClickListener {
            public void onItemClick(View v, int position);
        }

        @Override
        public void onClick(View v) {
            // getPosition is RecyclerView's older accessor and returns the same value as
            // getLayoutPosition.
            clickListener.onItemClick(v, getPosition());
        }

        public void setOnClickListener(GenreViewHolder.GenreClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
