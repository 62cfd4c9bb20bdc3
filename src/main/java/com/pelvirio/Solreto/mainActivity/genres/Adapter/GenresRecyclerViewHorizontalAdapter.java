/*
 * Binds a list of NVKGenre items to horizontal_genre_item rows, each showing a Glide-loaded image
 * built from the genre id and the getTitleFa text. Clicks travel from the row view to the view
 * holder's listener. The adapter sets that listener on each bind so it forwards to the listener
 * given in the two-argument constructor. The context is captured when a view holder is created and
 * reused for image loading.
 */
package com.pelvirio.Solreto.mainActivity.genres.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKGenre;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class GenresRecyclerViewHorizontalAdapter extends RecyclerView.Adapter<GenresRecyclerViewHorizontalAdapter.GenreViewHolder> {

    private List<NVKGenre> genres;

    private Context mContext;

    private GenreViewHolder.ItemClickListener itemClickListener;

    public GenresRecyclerViewHorizontalAdapter(List<NVKGenre> genres) {
        this.genres = genres;
    }

    @Override
    public int getItemCount() {
        // The constructor keeps the list reference without copying, so changes the caller makes to
        // that list show up once the adapter is notified.
        return genres.size();
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        NVKGenre genre = genres.get(position);
        // The URL comes from AppUtils with the "genre" type, the genre id and size "200". The same
        // album_img_2 drawable covers both loading and failure.
        String imageURL = AppUtils.getImageUrl(mContext, "genre", genre.get_id(), "200");
        Glide.with(mContext).load(imageURL).dontAnimate().placeholder(R.drawable.album_img_2).error(R.drawable.album_img_2).transition(DrawableTransitionOptions.withCrossFade()).into(holder.genreImageView);
        holder.genreTitleTextView.setText(genre.getTitleFa());
        // A new listener is set on every bind, replacing the one from the holder's previous
        // position. The position it passes on comes from getAdapterPosition at click time, not
        // from this bind.
        holder.setOnClickListener(new GenreViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set here, and this always runs before onBindViewHolder uses it for the same
        // holder.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View genreItemRow = inflater.inflate(R.layout.horizontal_genre_item, parent, false);
        GenreViewHolder genreViewHolder = new GenreViewHolder(genreItemRow);
        return genreViewHolder;
    }

    public GenresRecyclerViewHorizontalAdapter(List<NVKGenre> genres, GenreViewHolder.ItemClickListener listener) {
        this.genres = genres;
        itemClickListener = listener;
    }

    public static class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AutofitTextView genreTitleTextView;
        ImageView genreImageView;
        private ItemClickListener clickListener;

        public interface ItemClickListener {
            void onItemClick(View v, int pos);
        }

        public GenreViewHolder(View itemView) {
            super(itemView);
            genreImageView = (ImageView) itemView.findViewById(R.id.genreImageView);
            genreTitleTextView = (AutofitTextView) itemView.findViewById(R.id.genreTitleTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item was removed
            // or a layout is pending.
            clickListener.onItemClick(v, getAdapterPosition());
        }

        public void setOnClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

    }
}
