/*
 * Binds one video to a list row. bind loads the video thumbnail through Glide from a URL built by
 * AppUtils.getImageUrl, then shows the title and the joined artist names. The constructor makes
 * the holder the click listener for the whole row. onClick forwards each click with the current
 * adapter position when getClickListener returns a listener. unbind and clear do nothing.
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
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

public class VideoViewHolder extends BaseViewHolder implements View.OnClickListener{
    @BindView(R.id.item_video_video_image_view)
    ImageView videoImageView;
    @BindView(R.id.item_video_title_text_view)
    TextView titleTextView;
    @BindView(R.id.item_video_artists_text_view)
    TextView artistsTextView;

    public VideoViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object objectModel, int position) {
        super.bind(objectModel, position);
        // The model must be an NVKVideo; any other type makes this cast throw.
        NVKVideo video = (NVKVideo) objectModel;
        final String imageUrl = AppUtils
                .getImageUrl(itemView.getContext(), "video",
                        video.get_id(), "200");
        // The thumbnail URL uses the "video" kind, the video id and "200". The placeholder and
        // error values are the same.
        Glide.with(itemView.getContext())
                .load(imageUrl)
                .dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(2131230913)
                .error(2131230913)
                .into(videoImageView);
        titleTextView.setText(video.getTitle());
        // A null artist list gives an empty label instead of a call to joinArtistNames. A non-null
        // list is passed straight through.
        String artists = video.get_artists() != null ? AppUtils.joinArtistNames(video.get_artists()) : "";
        artistsTextView.setText(artists);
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
