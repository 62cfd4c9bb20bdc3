/*
 * Feeds a ListView where the first row is a fixed summary header and each following row shows one
 * playlist. The header occupies position 0, so item lookups, the count and the view types are all
 * shifted by one. Playlist rows reuse a PlaylistItemViews holder stored in the view's tag. Their
 * artwork is loaded from a server URL built from the playlist id.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.views.PlaylistDetailPlaceholder;
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.views.PlaylistItemViews;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class PlaylistHeaderAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * Holds only the playlists; the header row has no entry here.
	 */
	ArrayList<NVKPlaylist> playlists;

	public PlaylistHeaderAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
		playlists = new ArrayList<>();
	}
	// position 0 is the header row, so playlists start at position 1
	@Override
	public NVKPlaylist getItem(int position) {
		// Maps list position to playlist index. For example, position 1 returns playlists.get(0).
		// Position 0, the header, must not be passed here, because index -1 would throw.
		return playlists.get(position - 1);
	}


	/**
	 * Appends to the existing playlists rather than replacing them, then asks the ListView to
	 * redraw every row.
	 */
	public void addPlaylists(ArrayList<NVKPlaylist> addedPlaysts) {
		playlists.addAll(addedPlaysts);
		notifyDataSetChanged();
	}

	//the item count for the listview is the number of items in your list plus one for the summary
	@Override
	public int getCount() {
		return playlists.size() + 1;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep header and playlist rows in separate recycle pools. As a result, a
		// convertView passed for a playlist row was always inflated from list_item.
		return 2;
	}

	@Override
	public int getItemViewType(int pos) {
		return pos == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// summary
		if (position == 0) {
			if (convertView == null) {
				// The header is only inflated and tagged; no data is bound to it.
				convertView = inflater.inflate(R.layout.list_item_header_albums_detail_placeholder, parent, false);

				PlaylistDetailPlaceholder placeholder = new PlaylistDetailPlaceholder();

				convertView.setTag(placeholder);
			} else {
				PlaylistDetailPlaceholder placeholder = (PlaylistDetailPlaceholder) convertView.getTag();
			}
		} else {
			PlaylistItemViews views;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, parent, false);
				views = new PlaylistItemViews();
				views.titleTextView = convertView.findViewById(R.id.playlist_title_text_view);
				views.detailTextView = convertView.findViewById(R.id.playlist_detail_text_view);
				views.artworkImageView = convertView.findViewById(R.id.playlist_image_view);
				convertView.setTag(views);
			} else {
				views = (PlaylistItemViews) convertView.getTag();
			}

			NVKPlaylist playlist = getItem(position);

			// Requests a 140-size image for this playlist id. Glide shows the playlist icon while
			// it loads and also if loading fails.
			String artworkUrl = AppUtils.getImageUrl(context, "playlist", playlist.get_id(), "140");

			Glide.with(context)
					.load(artworkUrl)
					.dontAnimate()
					.placeholder(R.drawable.ic_playlist)
					.error(R.drawable.ic_playlist)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(views.artworkImageView);


			views.titleTextView.setText(playlist.getTitle());
			// The detail line is the track count followed by a fixed label.
			views.detailTextView.setText(playlist.getTracksNum() + " آهنگ ");
		}

		return convertView;
	}
}
