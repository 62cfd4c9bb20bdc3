/*
 * Connects AlbumViewHolder's image, title and artists fields to views inside one row. The
 * constructor looks up each view by id in source and stores it on the target. unbind clears those
 * fields again. The target reference is held only until unbind, so a second unbind call throws.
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

public class AlbumViewHolder_ViewBinding implements Unbinder {
    private AlbumViewHolder target;

    @UiThread
    public AlbumViewHolder_ViewBinding(AlbumViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from source or the view is of another
        // type. The quoted field name is used in that failure message.
        target.albumImageView = Utils.findRequiredViewAsType(source, R.id.item_album_album_image_view, "field 'albumImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_album_title_text_view, "field 'titleTextView'", TextView.class);
        target.artistsTextView = Utils.findRequiredViewAsType(source, R.id.item_album_artists_text_view, "field 'artistsTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is dropped before the fields are nulled, so afterwards this binding keeps no
        // reference to the holder.
        this.target = null;

        target.albumImageView = null;
        target.titleTextView = null;
        target.artistsTextView = null;
    }
}
