/*
 * Connects GenreViewHolder's image and title fields to views in one row. The constructor finds
 * each view by id in source, checks it against the expected type, and stores it. unbind nulls both
 * fields. The target is kept only until unbind, so a second unbind call throws.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvirio.Solreto.R;

import me.grantland.widget.AutofitTextView;

public class GenreViewHolder_ViewBinding implements Unbinder {
    private GenreViewHolder target;

    @UiThread
    public GenreViewHolder_ViewBinding(GenreViewHolder target, View source) {
        this.target = target;

        target.genreImageView = Utils.findRequiredViewAsType(source, R.id.item_genre_genre_image_view, "field 'genreImageView'", ImageView.class);
        // The title view is looked up as an AutofitTextView, so a plain TextView at this id fails
        // the type check.
        target.genreTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_genre_genre_title_text_view, "field 'genreTitleTextView'", AutofitTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GenreViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so no reference to the holder remains afterwards.
        this.target = null;

        target.genreImageView = null;
        target.genreTitleTextView = null;
    }
}
