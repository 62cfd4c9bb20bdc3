/*
 * Binds views of an AlbumDetailFragment's layout into the fragment's fields by resource id, and
 * clears those fields again on unbind(). The constructor is given the fragment and the inflated
 * root view and fills every field in one pass. unbind() is meant to run once, after the view is no
 * longer needed, and a second call throws.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AlbumDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind(); unbind() uses its null value to
   * detect a second call.
   */
  private AlbumDetailFragment target;

  @UiThread
  public AlbumDetailFragment_ViewBinding(AlbumDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts to the given class; findRequiredView only looks it up, so those fields
    // are plain Views.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, 2131296519, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // Each lookup throws IllegalStateException if the id is absent from source or, for typed
    // lookups, if the view is not of the given class; the quoted description names the field in
    // that message.
    target.albumImageView = Utils.findRequiredViewAsType(source, 2131296361, "field 'albumImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, 2131296365, "field 'titleTextView'", TextView.class);
    target.artistsTextView = Utils.findRequiredViewAsType(source, 2131296352, "field 'artistsTextView'", TextView.class);
    target.artistsAlbumsContainer = Utils.findRequiredViewAsType(source, 2131296425, "field 'artistsAlbumsContainer'", LinearLayout.class);
    target.relatedAlbumsContainer = Utils.findRequiredViewAsType(source, 2131297265, "field 'relatedAlbumsContainer'", LinearLayout.class);
    // commentsContainer and userRatesContainer are bound as plain View, so only View methods apply
    // to them without a cast.
    target.commentsContainer = Utils.findRequiredView(source, 2131296526, "field 'commentsContainer'");
    target.userRatesContainer = Utils.findRequiredView(source, 2131297576, "field 'userRatesContainer'");
    target.albumVideosContainer = Utils.findRequiredViewAsType(source, 2131296369, "field 'albumVideosContainer'", LinearLayout.class);
    target.albumImagesContainer = Utils.findRequiredViewAsType(source, 2131296362, "field 'albumImagesContainer'", LinearLayout.class);
    target.commentsCountLabel = Utils.findRequiredViewAsType(source, 2131296527, "field 'commentsCountLabel'", TextView.class);
    target.noRatesLabel = Utils.findRequiredViewAsType(source, 2131297098, "field 'noRatesLabel'", TextView.class);
    target.ratesCountLabel = Utils.findRequiredViewAsType(source, 2131297258, "field 'ratesCountLabel'", TextView.class);
    target.averageRateTextView = Utils.findRequiredViewAsType(source, 2131296435, "field 'averageRateTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, 2131297259, "field 'ratingBar'", RatingBar.class);
    target.showAllOtherImages = Utils.findRequiredViewAsType(source, 2131297383, "field 'showAllOtherImages'", TextView.class);
    // nonLocalContentLayout, downloadContainer and downloadLockedIcon are plain View lookups as
    // well.
    target.nonLocalContentLayout = Utils.findRequiredView(source, 2131297101, "field 'nonLocalContentLayout'");
    target.shareTextView = Utils.findRequiredViewAsType(source, 2131296364, "field 'shareTextView'", TextView.class);
    target.downloadContainer = Utils.findRequiredView(source, 2131296356, "field 'downloadContainer'");
    target.downloadLockedIcon = Utils.findRequiredView(source, 2131296357, "field 'downloadLockedIcon'");
    target.downloadTextView = Utils.findRequiredViewAsType(source, 2131296358, "field 'downloadTextView'", TextView.class);
    target.extraTextView = Utils.findRequiredViewAsType(source, 2131296359, "field 'extraTextView'", TextView.class);
    // The five RecyclerView fields are only bound here; no adapter or layout manager is set on
    // them.
    target.tracksRecyclerView = Utils.findRequiredViewAsType(source, 2131296368, "field 'tracksRecyclerView'", RecyclerView.class);
    target.artistsAlbumsRecyclerView = Utils.findRequiredViewAsType(source, 2131296426, "field 'artistsAlbumsRecyclerView'", RecyclerView.class);
    target.relatedAlbumsRecyclerView = Utils.findRequiredViewAsType(source, 2131297266, "field 'relatedAlbumsRecyclerView'", RecyclerView.class);
    target.videosRecyclerView = Utils.findRequiredViewAsType(source, 2131296370, "field 'videosRecyclerView'", RecyclerView.class);
    target.imagesRecyclerView = Utils.findRequiredViewAsType(source, 2131296363, "field 'imagesRecyclerView'", RecyclerView.class);
    // The progress and error views are bound the same way; partialRetryButton is the only field
    // cast to Button.
    target.albumContentProgressLayoutContainer = Utils.findRequiredView(source, 2131296354, "field 'albumContentProgressLayoutContainer'");
    target.albumContentProgress = Utils.findRequiredView(source, 2131296353, "field 'albumContentProgress'");
    target.partialLoadingErrorLayout = Utils.findRequiredView(source, 2131297146, "field 'partialLoadingErrorLayout'");
    target.partialLoadingErrorTextView = Utils.findRequiredViewAsType(source, 2131297147, "field 'partialLoadingErrorTextView'", TextView.class);
    target.partialRetryButton = Utils.findRequiredViewAsType(source, 2131297148, "field 'partialRetryButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before anything else, so a repeated
    // unbind() fails fast at the null check.
    AlbumDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment keeps no view references
    // after unbinding; a field added to the constructor needs a matching line here.
    target.collapsingToolbarLayout = null;
    target.albumImageView = null;
    target.titleTextView = null;
    target.artistsTextView = null;
    target.artistsAlbumsContainer = null;
    target.relatedAlbumsContainer = null;
    target.commentsContainer = null;
    target.userRatesContainer = null;
    target.albumVideosContainer = null;
    target.albumImagesContainer = null;
    target.commentsCountLabel = null;
    target.noRatesLabel = null;
    target.ratesCountLabel = null;
    target.averageRateTextView = null;
    target.ratingBar = null;
    target.showAllOtherImages = null;
    target.nonLocalContentLayout = null;
    target.shareTextView = null;
    target.downloadContainer = null;
    target.downloadLockedIcon = null;
    target.downloadTextView = null;
    target.extraTextView = null;
    target.tracksRecyclerView = null;
    target.artistsAlbumsRecyclerView = null;
    target.relatedAlbumsRecyclerView = null;
    target.videosRecyclerView = null;
    target.imagesRecyclerView = null;
    target.albumContentProgressLayoutContainer = null;
    target.albumContentProgress = null;
    target.partialLoadingErrorLayout = null;
    target.partialLoadingErrorTextView = null;
    target.partialRetryButton = null;
  }
}
