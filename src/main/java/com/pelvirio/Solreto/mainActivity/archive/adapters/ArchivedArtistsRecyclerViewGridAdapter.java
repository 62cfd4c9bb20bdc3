/*
 * Shows archived artists from a RealmResults list as grid cells with an image and the artist's
 * display name. The base Realm adapter calls onCreateRealmViewHolder to inflate a cell and
 * onBindRealmViewHolder to fill it. A tap on a cell travels from the holder's View listener to a
 * per-holder listener set during binding. From there it reaches the click listener passed to the
 * constructor, together with the holder's adapter position at tap time.
 */
package com.pelvirio.Solreto.mainActivity.archive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;

public class ArchivedArtistsRecyclerViewGridAdapter extends RealmBasedRecyclerViewAdapter<NVKArtist, ArchivedArtistsRecyclerViewGridAdapter.ArtistViewHolder> {

	private Context mContext;
    private RealmResults<NVKArtist> artists;
    private ArtistViewHolder.ArtistClickListener itemClickListener;
	private ArtistViewHolder.ArtistLongClickListener itemLongClickListener;

    /**
     * Only a click listener is accepted; the two booleans go to the base adapter unchanged.
     */
    public ArchivedArtistsRecyclerViewGridAdapter(Context context, RealmResults<NVKArtist> artists, boolean automaticUpdate, boolean animateResults, ArtistViewHolder.ArtistClickListener clickListener) {

		super(context, artists, automaticUpdate, animateResults);

		mContext = context;
		this.artists = artists;
		itemClickListener = clickListener;
	}

	/**
	 * Holds one cell's image and two text views; only the click listener is registered on the root
	 * view.
	 */
	public static class ArtistViewHolder extends RealmViewHolder implements View.OnClickListener, View.OnLongClickListener {

		ImageView artistImageView;
		TextView titleTextView;
		TextView artistsTextView;
		private ArtistClickListener clickListener;
		private ArtistLongClickListener longClickListener;

		public ArtistViewHolder(View itemView) {

			super(itemView);

			artistImageView = itemView.findViewById(R.id.archivedArtistsRecyclerViewGrid_Image);
			titleTextView = itemView.findViewById(R.id.archivedArtistsRecyclerViewGrid_Title);
			artistsTextView = itemView.findViewById(R.id.archivedArtistsRecyclerViewGrid_Caption);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read when the tap happens and is RecyclerView.NO_POSITION (-1) if
			// the item has left the adapter.
			clickListener.onItemClick(v, getAdapterPosition());
		}
		@Override
		public boolean onLongClick(View v) {
			longClickListener.onItemLongClick(v, getAdapterPosition());
			return false;
		}

		public void setOnClickListener(ArtistClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public void setOnLongClickListener(ArtistLongClickListener longClickListener) {

			this.longClickListener = longClickListener;
		}

		public interface ArtistClickListener {
			public void onItemClick(View v, int position);
		}

		public interface ArtistLongClickListener {
			public void onItemLongClick(View v, int position);
		}

	}

	@Override
	public ArtistViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.archived_artists_recyclerview_element_grid, viewGroup, false);
        ArtistViewHolder holder = new ArtistViewHolder(v);

        return holder;
	}

	@Override
	public void onBindRealmViewHolder(ArtistViewHolder viewHolder, int position) {

		// Fetches the artist from realmResults held by the base adapter.
		NVKArtist artist = realmResults.get(position);
		// Requests the artist image at size "200"; the default artist drawable covers both loading
		// and failure.
		String imageURLString = AppUtils.getImageUrl(mContext, "artist", artist.get_id(), "200");
        
        Glide.with(mContext).load(imageURLString)
                .dontAnimate()
                .placeholder(R.drawable.image_artist_default)
                .error(R.drawable.image_artist_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.artistImageView);

		viewHolder.titleTextView.setText(artist.getDisplayName());
		// The layout's second text view is hidden, since an artist cell shows only its name.
		viewHolder.artistsTextView.setVisibility(View.GONE);

		if(itemClickListener != null) {
			// A fresh wrapper replaces the holder's listener on every bind, so a recycled holder
			// reports through the current adapter listener.
			viewHolder.setOnClickListener(new ArtistViewHolder.ArtistClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					itemClickListener.onItemClick(v, position);
				}
			});
		}
	}
}
