/*
 * Binds one artist to a list row. bind loads the artist picture through Glide from a URL built by
 * AppUtils.getImageUrl, then shows the display name and the follower count with a fixed text
 * suffix. clear blanks the picture and both labels. The whole row is clickable, and each click is
 * sent to getClickListener's listener along with the holder's current adapter position.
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
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

public class ArtistViewHolder extends BaseViewHolder implements View.OnClickListener {
    @BindView(R.id.item_artist_artist_image_view)
    ImageView artistImageView;
    @BindView(R.id.item_artist_name_text_view)
    TextView artistNameTextView;
    @BindView(R.id.item_artist_followers_text_view)
    TextView artistFollowersTextView;

    public ArtistViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object objectModel, int position) {
        super.bind(objectModel, position);
        // The model must be an NVKArtist; any other type makes this cast throw.
        NVKArtist artist = (NVKArtist) objectModel;
        final String imageUrl = AppUtils.getImageUrl(itemView.getContext(),
                "artist",
                artist.get_id(),
                "200");
        // The placeholder and error values are the same, so a missing picture looks like one still
        // loading.
        Glide.with(itemView.getContext())
                .load(imageUrl)
                .dontAnimate()
                .placeholder(2131230904)
                .error(2131230904)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(artistImageView);
        String artistName = artist.getDisplayName();
        // The count is joined to a space and a fixed escaped-text suffix, which itself ends with a
        // space. For a count of 12, the label is "12 ", then the suffix, then a trailing space.
        String followersNum = artist.getFollowersNum() + " \u062f\u0646\u0628\u0627\u0644 \u06a9\u0646\u0646\u062f\u0647 ";
        artistNameTextView.setText(artistName);
        artistFollowersTextView.setText(followersNum);
    }

    @Override
    protected void unbind(int position) {

    }

    @Override
    protected void clear() {
        // A null drawable and empty strings leave nothing from an earlier artist on screen.
        artistImageView.setImageDrawable(null);
        artistNameTextView.setText("");
        artistFollowersTextView.setText("");
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not taken from bind's argument. Without a listener
        // the click does nothing.
        if (getClickListener() != null)
            getClickListener().onItemClick(v, getAdapterPosition());
    }
}
