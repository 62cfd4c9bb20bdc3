/*
 * Binds one radio to a list row. bind loads the radio image through Glide from a URL built by
 * AppUtils.getImageUrl with the "radio" kind and the radio id, then shows the title. The
 * constructor makes the holder the click listener for the whole row. onClick forwards each click
 * with the current adapter position when a listener is set. unbind and clear do nothing.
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
import com.pelvirio.Solreto.data.model.Entities.NVKRadio;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

public class RadioViewHolder extends BaseViewHolder implements View.OnClickListener {
    @BindView(R.id.item_radio_radio_image_view)
    ImageView radioImageView;
    @BindView(R.id.item_radio_title_text_view)
    TextView titleTextView;

    public RadioViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object objectModel, int position) {
        super.bind(objectModel, position);
        // Any model that is not an NVKRadio makes this cast throw.
        NVKRadio radio = (NVKRadio) objectModel;
        final String imageUrl = AppUtils
                .getImageUrl(itemView.getContext(), "radio",
                        radio.get_id(), "200");
        // The placeholder and error values are the same, so a failed image looks like one still
        // pending.
        Glide.with(itemView.getContext())
                .load(imageUrl)
                .dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(2131230910)
                .error(2131230910)
                .into(radioImageView);
        String title = radio.getTitle();
        titleTextView.setText(title);
    }

    @Override
    protected void unbind(int position) {

    }

    @Override
    protected void clear() {

    }

    @Override
    public void onClick(View v) {
        // The position is read at click time rather than taken from bind's argument.
        if (getClickListener() != null)
            getClickListener().onItemClick(v, getAdapterPosition());
    }
}
