/*
 * Shows archived playlists from a RealmResults list as grid cells carrying a cover image, the
 * playlist title and the owning user's display name. The base Realm adapter inflates cells through
 * onCreateRealmViewHolder and fills them through onBindRealmViewHolder. Clicks and long presses on
 * a cell go from the holder's View listeners to per-holder listeners installed during binding.
 * They then reach the listeners given to the constructor, together with the holder's adapter
 * position read at the moment of the touch.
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
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;

public class ArchivedPlaylistsRecyclerViewGridAdapter extends RealmBasedRecyclerViewAdapter<NVKPlaylist, ArchivedPlaylistsRecyclerViewGridAdapter.PlaylistViewHolder> {

	private Context mContext;
	private RealmResults<NVKPlaylist> playlists;
	private PlaylistViewHolder.PlaylistClickListener itemClickListener;
	private PlaylistViewHolder.PlaylistLongClickListener itemLongClickListener;

	/**
	 * Either listener may be null; binding then leaves that holder listener untouched. The
	 * booleans pass straight to the base adapter.
	 */
	public ArchivedPlaylistsRecyclerViewGridAdapter(Context context, RealmResults<NVKPlaylist> playlists, boolean automaticUpdate, boolean animateResults, PlaylistViewHolder.PlaylistClickListener clickListener , PlaylistViewHolder.PlaylistLongClickListener longClickListener) {

		super(context, playlists, automaticUpdate, animateResults);

		mContext = context;
		this.playlists = playlists;
		itemClickListener = clickListener;
		itemLongClickListener = longClickListener;
	}

	public static class PlaylistViewHolder extends RealmViewHolder implements View.OnClickListener, View.OnLongClickListener {

		ImageView playlistImageView;
		TextView titleTextView;
		TextView userTextView;
		private PlaylistClickListener clickListener;
		private PlaylistLongClickListener longClickListener;

		public PlaylistViewHolder(View itemView) {

			super(itemView);

			// The cell reuses the artist albums grid layout and its view IDs, with its user text
			// view holding the owner's name.
			playlistImageView = itemView.findViewById(R.id.artistAlbumsRecyclerViewGridItem_AlbumImageView);
			titleTextView = itemView.findViewById(R.id.artistAlbumsRecyclerViewGridItem_TitleTextView);
			userTextView = itemView.findViewById(R.id.artistAlbumsRecyclerViewGridItem_UserTextView);

			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition() is taken at tap time, so removals since binding are reflected;
			// it gives -1 (RecyclerView.NO_POSITION) for an item no longer in the adapter.
			clickListener.onItemClick(v, getAdapterPosition());
		}
		@Override
		public boolean onLongClick(View v) {
			longClickListener.onItemLongClick(v, getAdapterPosition());
			// Returning true consumes the long press, so no click follows it.
			return true;
		}

		public void setOnClickListener(PlaylistClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public void setOnLongClickListener(PlaylistLongClickListener longClickListener) {
			this.longClickListener = longClickListener;
		}

		public interface PlaylistClickListener {
			public void onItemClick(View v, int position);
		}

		public interface PlaylistLongClickListener {
			public void onItemLongClick(View v, int position);
		}

	}

	@Override
	public PlaylistViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int i) {

		// Inflates without attaching to the parent, because RecyclerView attaches the cell itself.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_albums_recyclerview_grid_item, viewGroup, false);
		PlaylistViewHolder holder = new PlaylistViewHolder(v);

		return holder;
	}

	@Override
	public void onBindRealmViewHolder(PlaylistViewHolder viewHolder, int position) {

		NVKPlaylist playlist = realmResults.get(position);
		// Requests the playlist image at size "200"; the default playlist drawable shows during
		// loading and after a failed load.
		String imageURLString = AppUtils.getImageUrl(mContext, "playlist", playlist.get_id(), "200");

		Glide.with(mContext).load(imageURLString)
				.dontAnimate()
				.placeholder(R.drawable.image_playlist_default)
				.error(R.drawable.image_playlist_default)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(viewHolder.playlistImageView);

		String titleString = playlist.getTitle();
		// The caption comes from the playlist's user, not from the playlist itself.
		NVKUser user = playlist.get_user();

		viewHolder.titleTextView.setText(titleString);
		viewHolder.userTextView.setText(user.getDisplayName());

		if(itemClickListener != null) {
			// A new wrapper is set on every bind, overwriting the listener left on a recycled
			// holder.
			viewHolder.setOnClickListener(new PlaylistViewHolder.PlaylistClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					itemClickListener.onItemClick(v, position);
				}
			});
		}

		if(itemLongClickListener != null) {
			// The long-press listener is replaced the same way, and only when the adapter was
			// given one.
			viewHolder.setOnLongClickListener(new PlaylistViewHolder.PlaylistLongClickListener() {
				@Override
				public void onItemLongClick(View v, int position) {
					itemLongClickListener.onItemLongClick(v, position);
				}
			});
		}
	}
}
