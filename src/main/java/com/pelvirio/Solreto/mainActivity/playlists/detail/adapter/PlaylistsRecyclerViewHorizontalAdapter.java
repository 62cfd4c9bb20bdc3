/*
 * Shows playlists in a RecyclerView row, each with an image, a title and the owner's display name.
 * The list passed to a constructor is used directly, not copied. Each bound holder gets a wrapper
 * listener that passes its click, with the holder's adapter position at click time, to the
 * adapter's itemClickListener. Only the two-argument constructor sets that listener.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.List;

public class PlaylistsRecyclerViewHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;

	private List<NVKPlaylist> mJsonArray;
	private PlaylistViewHolder.PlaylistItemClickListener itemClickListener;

	// data is passed into the constructor
	public PlaylistsRecyclerViewHorizontalAdapter(List<NVKPlaylist> jsonArray) {
		// Sets only the data; itemClickListener stays unset with this constructor.
		this.mJsonArray = jsonArray;
	}

	// inflates the row layout from xml when needed
	@Override
	public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The context captured here is used by onBindViewHolder for image URLs and Glide.
		mContext = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.playlist_recyclerview_item, parent, false);
		return new PlaylistViewHolder(view);
	}

	// binds the data to the view and textview in each row
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates PlaylistViewHolder
		// instances.
		PlaylistViewHolder playlistHolder = (PlaylistViewHolder) holder;
		NVKPlaylist playlist = mJsonArray.get(position);

		// Requests a 200-size image for the playlist id. The playlist icon covers loading and
		// failure.
		String imageUrl = AppUtils.getImageUrl(mContext, "playlist", playlist.get_id(), "200");

		Glide.with(mContext)
				.load(imageUrl)
				.dontAnimate()
				.placeholder(R.drawable.ic_playlist)
				.error(R.drawable.ic_playlist)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(playlistHolder.playlistImageView);


		String title = playlist.getTitle();
		NVKUser user = playlist.get_user();
		playlistHolder.titleTextView.setText(title);
		// Reads the display name from the playlist's user object.
		playlistHolder.userTextView.setText(user.getDisplayName());

		// A new wrapper is set on each bind, replacing the one from the holder's previous bind.
		playlistHolder.setOnClickListener(new PlaylistViewHolder.PlaylistItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				itemClickListener.onItemClick(view, position);
			}
		});
	}

	// total number of rows
	@Override
	public int getItemCount() {
		return mJsonArray.size();
	}

	public PlaylistsRecyclerViewHorizontalAdapter(List<NVKPlaylist> tracks, PlaylistViewHolder.PlaylistItemClickListener itemClickListener) {
		this.mJsonArray = tracks;
		this.itemClickListener = itemClickListener;
	}

	// stores and recycles views as they are scrolled off screen
	public static class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView playlistImageView;
		TextView titleTextView;
		TextView userTextView;

		public interface PlaylistItemClickListener {
			void onItemClick(View view, int position);
		}

		private PlaylistItemClickListener clickListener;

		public PlaylistViewHolder(View itemView) {
			super(itemView);
			playlistImageView = itemView.findViewById(R.id.playlist_image_view);
			titleTextView = itemView.findViewById(R.id.playlist_title_text_view);
			userTextView = itemView.findViewById(R.id.playlist_user_text_view);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Passes the position current at click time, which may differ from the position the
			// row was bound with.
			clickListener.onItemClick(v, getAdapterPosition());
		}

		public void setOnClickListener(PlaylistItemClickListener itemClickListener) {
			clickListener = itemClickListener;
		}
	}
}
