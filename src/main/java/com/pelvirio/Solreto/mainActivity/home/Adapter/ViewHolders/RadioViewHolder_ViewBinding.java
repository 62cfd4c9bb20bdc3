/*
 * Connects RadioViewHolder's image and title fields to views in one row. The constructor finds
 * each view by id in source and assigns it to the target. unbind nulls both fields. The target is
 * held only until unbind, so a second unbind call throws.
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

public class RadioViewHolder_ViewBinding implements Unbinder {
    private RadioViewHolder target;

    @UiThread
    public RadioViewHolder_ViewBinding(RadioViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has the wrong type.
        target.radioImageView = Utils.findRequiredViewAsType(source, R.id.item_radio_radio_image_view, "field 'radioImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_radio_title_text_view, "field 'titleTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so afterwards the binding keeps no reference to the
        // holder.
        this.target = null;

        target.radioImageView = null;
        target.titleTextView = null;
    }
}
