/*
 * Binds the single RecyclerView field of TopTracksFragment from its inflated layout and nulls it
 * on unbind. Butter Knife's lookup throws if the id is missing or is not a RecyclerView, and a
 * second unbind throws because the target is forgotten after the first.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TopTracksFragment_ViewBinding implements Unbinder {
  private TopTracksFragment target;

  @UiThread
  public TopTracksFragment_ViewBinding(TopTracksFragment target, View source) {
    this.target = target;

    target.tracksRecyclerView = Utils.findRequiredViewAsType(source, 2131296387, "field 'tracksRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTracksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tracksRecyclerView = null;
  }
}
