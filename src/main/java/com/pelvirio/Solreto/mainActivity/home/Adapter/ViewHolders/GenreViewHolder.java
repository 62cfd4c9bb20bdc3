/*
 * Binds one genre to a grid or list row. bind loads the genre image through Glide from a URL built
 * by AppUtils.getImageUrl with the "genre" kind, then shows the genre's getTitleFa text in an
 * AutofitTextView. The constructor makes the holder the click listener for the whole row, and
 * onClick forwards each click with the current adapter position. unbind and clear do nothing.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BaseViewHolder;
import com.pelvirio.Solreto.data.model.Entities.NVKGenre;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import me.grantland.widget.AutofitTextView;

public class GenreViewHolder extends BaseViewHolder implements View.OnClickListener {
    @BindView(R.id.item_genre_genre_image_view)
    ImageView genreImageView;
    @BindView(R.id.item_genre_genre_title_text_view)
    AutofitTextView genreTitleTextView;

    public GenreViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object objectModel, int position) {
        super.bind(objectModel, position);
        // Any model that is not an NVKGenre makes this cast throw.
        NVKGenre genre = (NVKGenre) objectModel;
        String imageUrl = AppUtils.getImageUrl(itemView.getContext(), "genre"
                , genre.get_id(), "200");
        // The transition is set before the placeholder, but Glide applies all of these options
        // together when into() runs. The placeholder and error values are the same.
        Glide.with(itemView.getContext())
                .load(imageUrl)
                .dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(2131230905)
                .error(2131230905)
                .into(genreImageView);
        genreTitleTextView.setText(genre.getTitleFa());
    }

    @Override
    protected void unbind(int position) {

    }

    @Override
    protected void clear() {

    }

    @Override
    public void onClick(View v) {
        // The position comes from the adapter at click time. If getClickListener returns null, the
        // click is ignored.
        if (getClickListener() != null)
            getClickListener().onItemClick(v, getAdapterPosition());
    }
}
