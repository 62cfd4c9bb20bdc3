/*
 * Connects ArtistViewHolder's picture, name and follower-count fields to views in one row. The
 * constructor looks up each view by id in source and assigns it to the target. unbind nulls all
 * three fields. The target is held only until unbind, so a second unbind call throws.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvirio.Solreto.R;

public class ArtistViewHolder_ViewBinding implements Unbinder {
    private ArtistViewHolder target;

    @UiThread
    public ArtistViewHolder_ViewBinding(ArtistViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has the wrong type, and
        // names the quoted field in its message.
        target.artistImageView = Utils.findRequiredViewAsType(source, R.id.item_artist_artist_image_view, "field 'artistImageView'", ImageView.class);
        target.artistNameTextView = Utils.findRequiredViewAsType(source, R.id.item_artist_name_text_view, "field 'artistNameTextView'", TextView.class);
        target.artistFollowersTextView = Utils.findRequiredViewAsType(source, R.id.item_artist_followers_text_view, "field 'artistFollowersTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtistViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a second unbind call reach the exception above.
        this.target = null;

        target.artistImageView = null;
        target.artistNameTextView = null;
        target.artistFollowersTextView = null;
    }
}
