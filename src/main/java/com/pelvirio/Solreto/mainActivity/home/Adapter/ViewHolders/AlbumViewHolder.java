/*
 * Binds one album to a list row. bind casts the model to NVKAlbum, chooses a cover image source,
 * loads it with Glide, and then fills in the title and the joined artist names. The three view
 * fields are assigned by AlbumViewHolder_ViewBinding from the row view by id. The constructor
 * makes the holder itself the click listener for the whole row, and onClick passes each click to
 * the listener from getClickListener.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BaseViewHolder;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class AlbumViewHolder extends BaseViewHolder implements View.OnClickListener {
    @BindView(R.id.item_album_album_image_view)
    ImageView albumImageView;
    @BindView(R.id.item_album_title_text_view)
    TextView titleTextView;
    @BindView(R.id.item_album_artists_text_view)
    TextView artistsTextView;

    private OnItemClickListener listener;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object objectModel, int position) {
        super.bind(objectModel, position);
        // The cast throws ClassCastException for any other model type, so rows using this holder
        // must carry NVKAlbum objects.
        NVKAlbum album = (NVKAlbum) objectModel;
        // Remote covers come from AppUtils.getImageUrl with the "album" kind, the album id and
        // "200". An album takes that path when its track list is null or empty, or when its first
        // track is not local.
        String imageUrl;
        // Local albums show the image of their first track
        if (album.get_tracks() != null && album.get_tracks().size() > 0 && album.get_tracks().get(0).isTrackLocal())
            imageUrl = album.get_tracks().get(0).getLocalImageUrl();
        else
            imageUrl = AppUtils.getImageUrl(itemView.getContext(),
                    "album", album.get_id(),
                    "200");
        // The same value is passed as both placeholder and error image, so a failed load looks the
        // same as one still pending.
        Glide.with(itemView.getContext())
                .load(imageUrl)
                .dontAnimate()
                .placeholder(2131230901)
                .error(2131230901)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(albumImageView);
        String title = album.getTitle();
        // get_artists() is copied into a new ArrayList before joining, so it must not be null; the
        // video holder checks for null here, but this holder does not.
        String artists = AppUtils.joinArtistNames(new ArrayList<>(album.get_artists()));
        titleTextView.setText(title);
        artistsTextView.setText(artists);
    }

    /**
     * Nothing is released or reset here, so a reused row keeps its old cover and text until the
     * next bind overwrites them.
     */
    @Override
    protected void unbind(int position) {

    }

    @Override
    protected void clear() {

    }

    @Override
    public void onClick(View v) {
        // The position is read when the click happens, so it follows any moves since bind rather
        // than the position bind received. Without a listener the click does nothing.
        if (getClickListener() != null)
            getClickListener().onItemClick(v, getAdapterPosition());
    }
}
