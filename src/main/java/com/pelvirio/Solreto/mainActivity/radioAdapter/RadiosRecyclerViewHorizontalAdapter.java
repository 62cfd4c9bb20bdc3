/*
 * Binds a list of radios to RecyclerView cells, each showing the radio's image, loaded by its id,
 * and its title. A tap goes from the cell view to its RadioViewHolder, which reports the adapter
 * position to a per-bind listener that forwards it to the itemClickListener given at construction.
 * mContext is captured in onCreateViewHolder and later used by onBindViewHolder for the image URL
 * and Glide. This relies on RecyclerView creating a holder before binding one.
 */
package com.pelvirio.Solreto.mainActivity.radioAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.data.model.Entities.NVKRadio;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.List;

public class RadiosRecyclerViewHorizontalAdapter extends
		RecyclerView.Adapter<RadiosRecyclerViewHorizontalAdapter.RadioViewHolder> {

    private List<NVKRadio> mJsonArray;
    private Context mContext;

    /**
     * The holder is its own click listener and is registered on the whole cell, so a tap anywhere
     * in the item reaches onClick.
     */
    public static class RadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView radioImageView;
        TextView titleTextView;
        private OnItemClickListener clickListener;

        public RadioViewHolder(View itemView) {
            super(itemView);

            radioImageView = itemView.findViewById(2131297253);
            titleTextView = itemView.findViewById(2131297256);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, so the position reflects the adapter's
            // current order, not the order at bind time.
            clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    public RadiosRecyclerViewHorizontalAdapter(List<NVKRadio> jsonArray) {
        mJsonArray = jsonArray;
    }

    public RadiosRecyclerViewHorizontalAdapter(List<NVKRadio> jsonArray, final RadioViewHolder.OnItemClickListener itemClickListener) {
        mJsonArray = jsonArray;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Declared after the constructors and assigned only by the two-argument one.
     */
    private RadioViewHolder.OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return mJsonArray.size();
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        NVKRadio json = mJsonArray.get(position);
        String title;
        String imageUrl;

        // Requests the "200" variant of the radio's image, keyed by the radio's id.
        imageUrl = AppUtils.getImageUrl(mContext, "radio", json.get_id(), "200");
        Glide.with(mContext)
                .load(imageUrl)
                .dontAnimate()
                .placeholder(2131230910)
	            .error(2131230910)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.radioImageView);

        title = json.getTitle();
        holder.titleTextView.setText(title);

        // Each bind sets a fresh listener, replacing the one left from the holder's previous item.
        // The position passed on is the one onClick supplies.
        holder.setOnClickListener(new RadioViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context so onBindViewHolder can use it later.
        mContext = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflate the custom layout
        View contactView = inflater.inflate(2131493155, parent, false);

        // Return a new holder instance
        RadioViewHolder viewHolder = new RadioViewHolder(contactView);
        return viewHolder;
    }
}
