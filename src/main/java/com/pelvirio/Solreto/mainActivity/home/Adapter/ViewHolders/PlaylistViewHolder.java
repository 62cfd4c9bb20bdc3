package com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BaseViewHolder;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

/**
 * Binds one playlist to a list row. bind loads the playlist cover through Glide from a URL built
 * by AppUtils.getImageUrl, then shows the title and the owning user's display name. The
 * constructor makes the holder the click listener for the whole row. onClick sends each click to
 * getClickListener's listener with the current adapter position. unbind and clear do nothing.
 */
public class PlaylistViewHolder extends BaseViewHolder implements View.OnClickListener {
    @BindView(R.id.item_playlist_playlist_image_view)
    ImageView playlistImageView;
    @BindView(R.id.item_playlist_title_text_view)
    TextView titleTextView;
    @BindView(R.id.item_playlist_user_text_view)
    TextView userTextView;

    private OnItemClickListener listener;

    public PlaylistViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object objectModel, int position) {
        super.bind(objectModel, position);
        this.listener = listener;
        // The model must be an NVKPlaylist; any other type makes this cast throw.
        NVKPlaylist playlist = (NVKPlaylist) objectModel;
        final String imageUrl = AppUtils.getImageUrl(itemView.getContext(),
                "playlist", playlist.get_id(), "200");
        // The cover URL is built with the "playlist" kind, the playlist id and "200". The same
        // value is used for both placeholder and error.
        Glide.with(itemView.getContext())
                .load(imageUrl)
                .dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(2131230908)
                .error(2131230908)
                .into(playlistImageView);
        String title = playlist.getTitle();
        // get_user() is dereferenced with no check, so every playlist bound here must carry a
        // user.
        NVKUser user = playlist.get_user();
        titleTextView.setText(title);
        userTextView.setText(user.getDisplayName());
    }

    @Override
    protected void unbind(int position) {

    }

    @Override
    protected void clear() {

    }

    @Override
    public void onClick(View v) {
        // The position is read when the click happens. Without a listener the click does nothing.
        if (getClickListener() != null)
            getClickListener().onItemClick(v, getAdapterPosition());
    }
}
