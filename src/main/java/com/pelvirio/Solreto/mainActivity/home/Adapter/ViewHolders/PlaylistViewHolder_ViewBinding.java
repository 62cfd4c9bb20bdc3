/*
 * Connects PlaylistViewHolder's cover, title and user fields to views in one row. The constructor
 * looks up each view by id in source and assigns it to the target. unbind nulls them. The target
 * is kept only until unbind, so a second unbind call throws.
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

public class PlaylistViewHolder_ViewBinding implements Unbinder {
    private PlaylistViewHolder target;

    @UiThread
    public PlaylistViewHolder_ViewBinding(PlaylistViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is of another type. The
        // quoted field name appears in that message.
        target.playlistImageView = Utils.findRequiredViewAsType(source, R.id.item_playlist_playlist_image_view, "field 'playlistImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_playlist_title_text_view, "field 'titleTextView'", TextView.class);
        target.userTextView = Utils.findRequiredViewAsType(source, R.id.item_playlist_user_text_view, "field 'userTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaylistViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so this binding stops referencing the
        // holder.
        this.target = null;

        target.playlistImageView = null;
        target.titleTextView = null;
        target.userTextView = null;
    }
}
