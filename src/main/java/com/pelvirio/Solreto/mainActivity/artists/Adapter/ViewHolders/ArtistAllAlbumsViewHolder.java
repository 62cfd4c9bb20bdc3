/*
 * Holds one album cell in an artist's album list and opens the album detail screen when the image,
 * title or artist text is tapped. The album stored by setAlbum is read on each click, where a new
 * AlbumDetailFragment receives it and the current activity switches to that fragment.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;

public class ArtistAllAlbumsViewHolder extends RecyclerView.ViewHolder implements View
        .OnClickListener {
    public TextView titleTextView;
    public TextView artistsTextView;
    public ImageView trackImageView;
    private NVKAlbum album;
    public ArtistAllAlbumsViewHolder(View v) {
        super(v);
        trackImageView = (ImageView) v.findViewById(R.id.imageView);
        titleTextView = (TextView) v.findViewById(R.id.albumNameTextView);
        artistsTextView = (TextView) v.findViewById(R.id.albumArtistsTextView);
        // The three child views share one click handler; the row's own background takes no clicks
        // here.
        trackImageView.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        artistsTextView.setOnClickListener(this);
    }

    /**
     * The album must have been set with setAlbum before a click, otherwise the detail screen gets
     * null. The object returned by SolretoApplication.getCurrentActivity() must be a MainActivity or the cast
     * throws.
     */
    @Override
    public void onClick(View v) {
        AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
        albumDetailFragment.setAlbum(album);
        ((MainActivity) SolretoApplication.getCurrentActivity()).switchFragment(albumDetailFragment);
    }

    /**
     * Call on each bind so a recycled holder opens the album it now shows.
     */
    public void setAlbum(NVKAlbum album) {
        this.album = album;
    }
}
