/*
 * Binds a list of albums to rows inflated from album_detail_top_albums_row, and each row shows the
 * title, the joined artist names and cover art loaded through Glide. The context is captured in
 * onCreateViewHolder and reused by onBindViewHolder for image URLs and Glide. Binding therefore
 * depends on a holder having been created first.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ViewHolders.ArtistAllAlbumsViewHolder;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

/**
 * An array adapter for artist's albums
 */

public class ArtistAllAlbumsAdapter extends RecyclerView.Adapter<ArtistAllAlbumsViewHolder> {
    private ArrayList<NVKAlbum> mAlbums = new ArrayList<>();
    private Context mContext;

    public ArtistAllAlbumsAdapter(ArrayList<NVKAlbum> albums) {
        // The caller's list is held by reference, not copied, so changes the caller makes to it
        // appear here once the adapter is notified.
        mAlbums = albums;
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    @Override
    public void onBindViewHolder(ArtistAllAlbumsViewHolder holder, int position) {
        NVKAlbum album = mAlbums.get(position);
        String albumTitle = album.getTitle();
        String albumArtists = AppUtils.joinArtistNames(new ArrayList<>(album.get_artists()));
        holder.titleTextView.setText(albumTitle);
        holder.artistsTextView.setText(albumArtists);
        String albumArtURL = "";
        // The cover source is chosen from the first track: if it is local, its local image URL is
        // used. With no tracks, an empty track list or a remote first track, a size-200 album
        // image URL is built from the album id instead.
        if (album.get_tracks() != null && album.get_tracks().size() > 0 && album.get_tracks().get(0).isTrackLocal())
            albumArtURL = album.get_tracks().get(0).getLocalImageUrl();
        else albumArtURL = AppUtils.getImageUrl(mContext, "album", album.get_id(), "200");
        Glide.with(mContext)
                .load(albumArtURL)
                .dontAnimate()
                .placeholder(R.drawable.art)
                .error(R.drawable.art)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.trackImageView);
        // The holder receives the same album object bound above, since it is read again from the
        // same position.
        holder.setAlbum(mAlbums.get(position));
    }

    @Override
    public ArtistAllAlbumsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept for onBindViewHolder, which needs it both to build image URLs and to
        // start Glide.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_detail_top_albums_row, parent, false);
        return new ArtistAllAlbumsViewHolder(view);
    }
}
