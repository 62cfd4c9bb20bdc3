/*
 * Binds the views of a playlist detail screen to the fields of a PlaylistDetailFragment, and later
 * releases them. The constructor looks up each required view inside a given root view and assigns
 * it straight into the fragment's fields. unbind then nulls those same fields, so the fragment no
 * longer holds the view tree. The fragment reference is the object's only state, so unbind works
 * once per binding and a second call fails. Binding must happen after the root view exists and
 * before the fragment reads any bound field.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail;

import android.view.View;
import android.view.ViewGroup;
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

public class PlaylistDetailFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields get filled; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private PlaylistDetailFragment target;

    /**
     * source is the root view searched for every id. A missing view, or one of the wrong class,
     * throws here; any fields assigned before the failing lookup stay set.
     */
    @UiThread
    public PlaylistDetailFragment_ViewBinding(PlaylistDetailFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType finds the view and casts it to the given class. The quoted field
        // name is used only in the error message when the lookup or cast fails.
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, 2131296519, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        // Plain findRequiredView returns an untyped View, so these fields get no class check
        // beyond being a View.
        target.nonLocalContentLayout = Utils.findRequiredView(source, 2131297101, "field 'nonLocalContentLayout'");
        target.playlistImageView = Utils.findRequiredViewAsType(source, 2131297179, "field 'playlistImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, 2131297185, "field 'titleTextView'", TextView.class);
        target.userTextView = Utils.findRequiredViewAsType(source, 2131297189, "field 'userTextView'", TextView.class);
        target.followersTextView = Utils.findRequiredViewAsType(source, 2131297176, "field 'followersTextView'", TextView.class);
        // Requested as ViewGroup, so any layout subclass at this id passes the type check.
        target.followContainer = Utils.findRequiredViewAsType(source, 2131297172, "field 'followContainer'", ViewGroup.class);
        target.followIconTextView = Utils.findRequiredViewAsType(source, 2131297173, "field 'followIconTextView'", TextView.class);
        target.followTextView = Utils.findRequiredViewAsType(source, 2131297175, "field 'followTextView'", TextView.class);
        target.followProgressLayout = Utils.findRequiredView(source, 2131297174, "field 'followProgressLayout'");
        target.headerSeparator = Utils.findRequiredViewAsType(source, 2131297177, "field 'headerSeparator'", ImageView.class);
        target.privateIconTextView = Utils.findRequiredViewAsType(source, 2131297180, "field 'privateIconTextView'", TextView.class);
        target.relatedPlaylistsContainer = Utils.findRequiredViewAsType(source, 2131297269, "field 'relatedPlaylistsContainer'", LinearLayout.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, 2131297259, "field 'ratingBar'", RatingBar.class);
        target.commentsContainer = Utils.findRequiredView(source, 2131296526, "field 'commentsContainer'");
        target.commentsCountLabel = Utils.findRequiredViewAsType(source, 2131296527, "field 'commentsCountLabel'", TextView.class);
        target.userRatesContainer = Utils.findRequiredView(source, 2131297576, "field 'userRatesContainer'");
        target.noRatesLabel = Utils.findRequiredViewAsType(source, 2131297098, "field 'noRatesLabel'", TextView.class);
        target.ratesCountLabel = Utils.findRequiredViewAsType(source, 2131297258, "field 'ratesCountLabel'", TextView.class);
        target.averageRateTextView = Utils.findRequiredViewAsType(source, 2131296435, "field 'averageRateTextView'", TextView.class);
        target.playlistContentProgressLayoutContainer = Utils.findRequiredView(source, 2131297167, "field 'playlistContentProgressLayoutContainer'");
        target.playlistContentProgress = Utils.findRequiredView(source, 2131297165, "field 'playlistContentProgress'");
        target.partialLoadingErrorLayout = Utils.findRequiredView(source, 2131297146, "field 'partialLoadingErrorLayout'");
        target.partialLoadingErrorTextView = Utils.findRequiredViewAsType(source, 2131297147, "field 'partialLoadingErrorTextView'", TextView.class);
        target.partialRetryButton = Utils.findRequiredViewAsType(source, 2131297148, "field 'partialRetryButton'", Button.class);
        target.shareTextView = Utils.findRequiredViewAsType(source, 2131297183, "field 'shareTextView'", TextView.class);
        target.downloadTextView = Utils.findRequiredViewAsType(source, 2131297169, "field 'downloadTextView'", TextView.class);
        target.extraTextView = Utils.findRequiredViewAsType(source, 2131297171, "field 'extraTextView'", TextView.class);
        target.tracksRecyclerView = Utils.findRequiredViewAsType(source, 2131297188, "field 'tracksRecyclerView'", RecyclerView.class);
        // The two RecyclerViews are only looked up here; nothing in this class sets an adapter or
        // a layout manager on them.
        target.relatedPlaylistsRecyclerView = Utils.findRequiredViewAsType(source, 2131297270, "field 'relatedPlaylistsRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaylistDetailFragment target = this.target;
        // After the first unbind the target is null, so a second call throws instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared through a local copy before the fields are nulled, so the guard
        // trips on any later call while this call can still reach the fragment.
        this.target = null;
        // Each field set in the constructor is nulled in the same order. A field added to the
        // constructor must also be added here, or it keeps its view after unbinding.
        target.collapsingToolbarLayout = null;
        target.nonLocalContentLayout = null;
        target.playlistImageView = null;
        target.titleTextView = null;
        target.userTextView = null;
        target.followersTextView = null;
        target.followContainer = null;
        target.followIconTextView = null;
        target.followTextView = null;
        target.followProgressLayout = null;
        target.headerSeparator = null;
        target.privateIconTextView = null;
        target.relatedPlaylistsContainer = null;
        target.ratingBar = null;
        target.commentsContainer = null;
        target.commentsCountLabel = null;
        target.userRatesContainer = null;
        target.noRatesLabel = null;
        target.ratesCountLabel = null;
        target.averageRateTextView = null;
        target.playlistContentProgressLayoutContainer = null;
        target.playlistContentProgress = null;
        target.partialLoadingErrorLayout = null;
        target.partialLoadingErrorTextView = null;
        target.partialRetryButton = null;
        target.shareTextView = null;
        target.downloadTextView = null;
        target.extraTextView = null;
        target.tracksRecyclerView = null;
        target.relatedPlaylistsRecyclerView = null;
    }
}
