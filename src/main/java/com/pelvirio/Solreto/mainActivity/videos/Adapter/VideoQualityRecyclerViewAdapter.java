/*
 * Shows a list of download quality options, each row with a title and a size, and passes a tapped
 * row to the listener given at construction. Each holder is its row view's click handler. On every
 * bind, the adapter gives the holder a relay that forwards the view and the holder's position to
 * the adapter's listener.
 */
package com.pelvirio.Solreto.mainActivity.videos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKVideoDownloadQuality;

import java.util.ArrayList;

public class VideoQualityRecyclerViewAdapter extends RecyclerView.Adapter<VideoQualityRecyclerViewAdapter.QualityViewHolder> {

    /**
     * Kept as passed in, not copied, so the caller's later edits to the list show up on the next
     * bind or count.
     */
    private ArrayList<NVKVideoDownloadQuality> qualities;
    private VideoQualityRecyclerViewAdapter.QualityViewHolder.OnItemClickListener itemClickListener;
    private Context mContext;

    public VideoQualityRecyclerViewAdapter(ArrayList<NVKVideoDownloadQuality> qualities,
                                           VideoQualityRecyclerViewAdapter.QualityViewHolder.OnItemClickListener itemClickListener) {
        this.qualities = qualities;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return qualities.size();
    }

    @Override
    public void onBindViewHolder(final VideoQualityRecyclerViewAdapter.QualityViewHolder videoViewHolder, int position) {
        NVKVideoDownloadQuality quality = qualities.get(position);
        videoViewHolder.titleTextView.setText(quality.getTitle());
        videoViewHolder.sizeTextView.setText(quality.getSize());

        // A new relay is set on every bind and replaces the one from the holder's previous row. It
        // forwards the position the holder reports at click time, not the position bound here.
        videoViewHolder.setOnClickListener(new VideoQualityRecyclerViewAdapter.QualityViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public VideoQualityRecyclerViewAdapter.QualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download_vquality, parent, false);
        return new VideoQualityRecyclerViewAdapter.QualityViewHolder(itemView);
    }

    public static class QualityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        TextView titleTextView;
        TextView sizeTextView;

        private OnItemClickListener clickListener;

        /**
         * Looks up the two text views once per inflated row and makes the holder the row's click
         * handler.
         */
        public QualityViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.txtItemVQualityTitle);
            sizeTextView = view.findViewById(R.id.txtItemVQualitySize);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the row is clicked, not when it was bound, so the index
            // matches the row currently shown.
            clickListener.onItemClick(view, getPosition());
        }

        public void setOnClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

}
