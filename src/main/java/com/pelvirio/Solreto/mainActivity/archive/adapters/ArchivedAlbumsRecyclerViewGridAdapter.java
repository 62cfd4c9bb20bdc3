/*
 * Shows archived albums from a RealmResults list as grid cells, each with a cover image, the title
 * and the joined artist names. The base Realm adapter creates holders through
 * onCreateRealmViewHolder and fills them through onBindRealmViewHolder. A click or long press on a
 * cell goes from the holder's own View listener to a per-holder listener set during binding. From
 * there it reaches the listener given to the adapter's constructor, carrying the holder's adapter
 * position at the moment of the tap.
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
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;

import java.util.ArrayList;

public class ArchivedAlbumsRecyclerViewGridAdapter extends RealmBasedRecyclerViewAdapter<NVKAlbum, ArchivedAlbumsRecyclerViewGridAdapter.AlbumViewHolder> {

	private Context mContext;
    private RealmResults<NVKAlbum> albums;
    private AlbumViewHolder.AlbumClickListener itemClickListener;
	private AlbumViewHolder.AlbumLongClickListener itemLongClickListener;

    /**
     * The two booleans are passed on to the base adapter unchanged; either listener may be null,
     * in which case binding leaves that holder listener as it was.
     */
    public ArchivedAlbumsRecyclerViewGridAdapter(Context context, RealmResults<NVKAlbum> albums, boolean automaticUpdate, boolean animateResults, AlbumViewHolder.AlbumClickListener clickListener , AlbumViewHolder.AlbumLongClickListener longClickListener) {

		super(context, albums, automaticUpdate, animateResults);

		mContext = context;
		this.albums = albums;
		itemClickListener = clickListener;
		itemLongClickListener = longClickListener;
	}

	/**
	 * Caches the three views of one cell and registers itself on the cell's root view for both
	 * clicks and long presses.
	 */
	public static class AlbumViewHolder extends RealmViewHolder implements View.OnClickListener, View.OnLongClickListener {

		ImageView albumImageView;
		TextView titleTextView;
		TextView artistsTextView;
		private AlbumClickListener clickListener;
		private AlbumLongClickListener longClickListener;

		public AlbumViewHolder(View itemView) {

			super(itemView);

			albumImageView = itemView.findViewById(R.id.archivedAlbumsRecyclerViewGridItem_AlbumImageView);
			titleTextView = itemView.findViewById(R.id.archivedAlbumsRecyclerViewGridItem_TitleTextView);
			artistsTextView = itemView.findViewById(R.id.archivedAlbumsRecyclerViewGridItem_ArtistTextView);

			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition() is read at tap time, so it reflects inserts and removals since
			// binding; it is RecyclerView.NO_POSITION (-1) when the item is no longer in the
			// adapter.
			clickListener.onItemClick(v, getAdapterPosition());
		}
		@Override
		public boolean onLongClick(View v) {
			longClickListener.onItemLongClick(v, getAdapterPosition());
			// Returning true consumes the long press, so no click follows on release.
			return true;
		}

		public void setOnClickListener(AlbumClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public void setOnLongClickListener(AlbumLongClickListener longClickListener) {
			this.longClickListener = longClickListener;
		}

		public interface AlbumClickListener {
			public void onItemClick(View v, int position);
		}

		public interface AlbumLongClickListener {
			public void onItemLongClick(View v, int position);
		}

	}

	@Override
	public AlbumViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int i) {

		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.archived_albums_recyclerview_grid_item, viewGroup, false);
		AlbumViewHolder holder = new AlbumViewHolder(v);

		return holder;
	}

	@Override
	public void onBindRealmViewHolder(AlbumViewHolder viewHolder, int position) {

		// Reads the row from realmResults kept by the base adapter, not from the albums field.
		NVKAlbum album = realmResults.get(position);
		// Asks for the album image in size "default", while the artist and playlist grids ask for
		// "200".
		String imageURLString = AppUtils.getImageUrl(mContext, "album", album.get_id(), "default");

		// The default album drawable shows while the image loads and stays if loading fails.
		Glide.with(mContext).load(imageURLString)
				.dontAnimate()
				.placeholder(R.drawable.image_album_default)
				.error(R.drawable.image_album_default)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(viewHolder.albumImageView);

		String titleString = album.getTitle();
		// Copies the album's artist list into an ArrayList before joining the names into one
		// caption string.
		String artistNamesString = AppUtils.joinArtistNames(new ArrayList<>(album.get_artists()));

		viewHolder.titleTextView.setText(titleString);
		viewHolder.artistsTextView.setText(artistNamesString);

		if(itemClickListener != null) {
			// A new wrapper is set on each bind, replacing whatever a recycled holder carried from
			// its previous item.
			viewHolder.setOnClickListener(new AlbumViewHolder.AlbumClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					itemClickListener.onItemClick(v, position);
				}
			});
		}

		if(itemLongClickListener != null) {
			viewHolder.setOnLongClickListener(new AlbumViewHolder.AlbumLongClickListener() {
				@Override
				public void onItemLongClick(View v, int position) {
					itemLongClickListener.onItemLongClick(v, position);
				}
			});
		}
	}
}
