/*
 * Connects VideoViewHolder's thumbnail, title and artists fields to views in one row. The
 * constructor looks up each view by id in source and stores it on the target. unbind nulls all
 * three. The target is kept only until unbind, so a second unbind call throws.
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

public class VideoViewHolder_ViewBinding implements Unbinder {
    private VideoViewHolder target;

    @UiThread
    public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is of another type. The
        // quoted field name is used in that message.
        target.videoImageView = Utils.findRequiredViewAsType(source, R.id.item_video_video_image_view, "field 'videoImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_video_title_text_view, "field 'titleTextView'", TextView.class);
        target.artistsTextView = Utils.findRequiredViewAsType(source, R.id.item_video_artists_text_view, "field 'artistsTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so the binding drops its holder reference before the view
        // fields are nulled.
        this.target = null;

        target.videoImageView = null;
        target.titleTextView = null;
        target.artistsTextView = null;
    }
}
