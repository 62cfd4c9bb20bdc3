/*
 * Binds the views of an inflated artist detail layout onto fields of an ArtistDetailFragment, and
 * later clears them. The constructor looks up each view by resource id under the given source view
 * and assigns it straight to the matching field, so those fields cannot be private. Butter Knife's
 * required lookups throw, naming the field, when an id is absent or its view has the wrong class.
 * unbind nulls the same fields and forgets the target, so each binding can be released once; a
 * second call throws.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ArtistDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null means the bindings were already
   * cleared.
   */
  private ArtistDetailFragment target;

  /**
   * Must run on the main thread, with source being the root of a layout that holds every id looked
   * up below. Any one missing view aborts binding at that line, and the fields assigned before it
   * keep their views.
   */
  @UiThread
  public ArtistDetailFragment_ViewBinding(ArtistDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType is given the expected class for each field. If the layout's widget type for an id
    // changes, the field type here has to change with it.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, 2131296519, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // findRequiredView checks presence only, with no cast, so the field gets the view as a plain
    // View.
    target.nonLocalContentLayout = Utils.findRequiredView(source, 2131297101, "field 'nonLocalContentLayout'");
    target.artistImageView = Utils.findRequiredViewAsType(source, 2131296409, "field 'artistImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, 2131296413, "field 'nameTextView'", TextView.class);
    target.followersTextView = Utils.findRequiredViewAsType(source, 2131296407, "field 'followersTextView'", TextView.class);
    // Typed as ViewGroup, so any ViewGroup subclass in the layout satisfies this lookup.
    target.followContainer = Utils.findRequiredViewAsType(source, 2131296402, "field 'followContainer'", ViewGroup.class);
    target.followIconTextView = Utils.findRequiredViewAsType(source, 2131296403, "field 'followIconTextView'", TextView.class);
    target.followTextView = Utils.findRequiredViewAsType(source, 2131296405, "field 'followTextView'", TextView.class);
    target.followProgressLayout = Utils.findRequiredView(source, 2131296404, "field 'followProgressLayout'");
    target.topTracksContainer = Utils.findRequiredViewAsType(source, 2131296418, "field 'topTracksContainer'", LinearLayout.class);
    target.relatedArtistsContainer = Utils.findRequiredViewAsType(source, 2131297267, "field 'relatedArtistsContainer'", LinearLayout.class);
    target.topTracksRecyclerView = Utils.findRequiredViewAsType(source, 2131296419, "field 'topTracksRecyclerView'", RecyclerView.class);
    target.showAllTopTracksTextView = Utils.findRequiredViewAsType(source, 2131297388, "field 'showAllTopTracksTextView'", TextView.class);
    target.albumsRecyclerView = Utils.findRequiredViewAsType(source, 2131296398, "field 'albumsRecyclerView'", RecyclerView.class);
    target.singlesRecyclerView = Utils.findRequiredViewAsType(source, 2131296416, "field 'singlesRecyclerView'", RecyclerView.class);
    target.videosRecyclerView = Utils.findRequiredViewAsType(source, 2131296423, "field 'videosRecyclerView'", RecyclerView.class);
    target.relatedArtistsRecyclerView = Utils.findRequiredViewAsType(source, 2131297268, "field 'relatedArtistsRecyclerView'", RecyclerView.class);
    target.imagesRecyclerView = Utils.findRequiredViewAsType(source, 2131296411, "field 'imagesRecyclerView'", RecyclerView.class);
    target.showAllOtherImages = Utils.findRequiredViewAsType(source, 2131297383, "field 'showAllOtherImages'", TextView.class);
    target.showAllSinglesTextView = Utils.findRequiredViewAsType(source, 2131297387, "field 'showAllSinglesTextView'", TextView.class);
    target.showAllAlbumsTextView = Utils.findRequiredViewAsType(source, 2131297379, "field 'showAllAlbumsTextView'", TextView.class);
    target.showAllVideosTextView = Utils.findRequiredViewAsType(source, 2131297389, "field 'showAllVideosTextView'", TextView.class);
    // The progress and partial-error layouts are bound as plain views and, as far as this binding
    // goes, need only be present, not of a given class.
    target.artistContentProgressLayoutContainer = Utils.findRequiredView(source, 2131296400, "field 'artistContentProgressLayoutContainer'");
    target.artistContentProgress = Utils.findRequiredView(source, 2131296399, "field 'artistContentProgress'");
    target.partialLoadingErrorLayout = Utils.findRequiredView(source, 2131297146, "field 'partialLoadingErrorLayout'");
    target.partialLoadingErrorTextView = Utils.findRequiredViewAsType(source, 2131297147, "field 'partialLoadingErrorTextView'", TextView.class);
    target.partialRetryButton = Utils.findRequiredViewAsType(source, 2131297148, "field 'partialRetryButton'", Button.class);
    target.shareView = Utils.findRequiredViewAsType(source, 2131296414, "field 'shareView'", TextView.class);
    target.artistSinglesContainer = Utils.findRequiredViewAsType(source, 2131296415, "field 'artistSinglesContainer'", LinearLayout.class);
    target.artistAlbumsContainer = Utils.findRequiredViewAsType(source, 2131296397, "field 'artistAlbumsContainer'", LinearLayout.class);
    target.artistVideosContainer = Utils.findRequiredViewAsType(source, 2131296422, "field 'artistVideosContainer'", LinearLayout.class);
    target.artistImagesContainer = Utils.findRequiredViewAsType(source, 2131296410, "field 'artistImagesContainer'", LinearLayout.class);
  }

  /**
   * Releases the fragment's references to the bound views so they are not held after its view is
   * gone; after this, fragment code that reads these fields sees null until a new binding is made.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the member, so the fields below can still be
    // reached after the binding is marked cleared.
    ArtistDetailFragment target = this.target;
    // A second unbind on the same binding finds null here and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled in the same order and set as in the constructor; a field added there must be added
    // here too, or its view stays referenced after unbind.
    target.collapsingToolbarLayout = null;
    target.nonLocalContentLayout = null;
    target.artistImageView = null;
    target.nameTextView = null;
    target.followersTextView = null;
    target.followContainer = null;
    target.followIconTextView = null;
    target.followTextView = null;
    target.followProgressLayout = null;
    target.topTracksContainer = null;
    target.relatedArtistsContainer = null;
    target.topTracksRecyclerView = null;
    target.showAllTopTracksTextView = null;
    target.albumsRecyclerView = null;
    target.singlesRecyclerView = null;
    target.videosRecyclerView = null;
    target.relatedArtistsRecyclerView = null;
    target.imagesRecyclerView = null;
    target.showAllOtherImages = null;
    target.showAllSinglesTextView = null;
    target.showAllAlbumsTextView = null;
    target.showAllVideosTextView = null;
    target.artistContentProgressLayoutContainer = null;
    target.artistContentProgress = null;
    target.partialLoadingErrorLayout = null;
    target.partialLoadingErrorTextView = null;
    target.partialRetryButton = null;
    target.shareView = null;
    target.artistSinglesContainer = null;
    target.artistAlbumsContainer = null;
    target.artistVideosContainer = null;
    target.artistImagesContainer = null;
  }
}
