package com.pelvirio.Solreto.mainActivity.playlists.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BaseFragmentDagger;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.PlaylistTracksRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.PlaylistsRecyclerViewHorizontalAdapter;
import com.pelvirio.Solreto.utils.ShareHelper;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Playlist screen: cover, title, owner and followers with follow, tracks, rating, comments,
 * download, options, share and related playlists; its owner may edit it from the menu. setPlaylist
 * or setPlaylistId must be called before it is shown.
 */
public class PlaylistDetailFragment extends BaseFragmentDagger implements PlaylistDetailView {

    /**
     * Matched in onOptionsItemSelected alongside android.R.id.home, so these ids must stay
     * distinct from it and from each other.
     */
    private static final int MENU_ITEM_SLIDING_MENU = 0;
    private static final int MENU_ITEM_EDIT = 1;

    CollapsingToolbarLayout collapsingToolbarLayout;
    View nonLocalContentLayout;
    ImageView playlistImageView;
    TextView titleTextView;
    TextView userTextView;
    TextView followersTextView;
    ViewGroup followContainer;
    TextView followIconTextView;
    TextView followTextView;
    View followProgressLayout;
    ImageView headerSeparator;
    TextView privateIconTextView;
    LinearLayout relatedPlaylistsContainer;
    RatingBar ratingBar;
    View commentsContainer;
    TextView commentsCountLabel;
    View userRatesContainer;
    TextView noRatesLabel;
    TextView ratesCountLabel;
    TextView averageRateTextView;
    View playlistContentProgressLayoutContainer;
    View playlistContentProgress;
    View partialLoadingErrorLayout;
    TextView partialLoadingErrorTextView;
    Button partialRetryButton;
    TextView shareTextView;
    TextView downloadTextView;
    TextView extraTextView;
    RecyclerView tracksRecyclerView;
    RecyclerView relatedPlaylistsRecyclerView;

    @Inject
    PlaylistDetailPresenter<PlaylistDetailView> presenter;

    /**
     * May be null when only an id was given. The presenter receives both and works from whichever
     * it has.
     */
    private NVKPlaylist playlist;
    private String playlistId;
    private PlaylistTracksRecyclerViewAdapter tracksRecyclerViewAdapter;
    /**
     * True from the enter animator's creation until its end. While true, onResume leaves loading
     * to the animator.
     */
    private boolean enterAnimationRunning = false;
    /**
     * Keeps loadData to once per view. It is cleared in onDestroyView so a recreated view loads
     * again.
     */
    private boolean viewReady = false;
    /**
     * Set when the owner opens the editor, so the screen shows the server's copy on return.
     */
    private boolean refreshOnReturn = false;

    public NVKPlaylist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(NVKPlaylist playlist) {
        this.playlist = playlist;
        // The id always follows the playlist, so a null playlist clears the id too.
        this.playlistId = playlist != null ? playlist.get_id() : null;
    }

    public void setPlaylistId(String playlistId) {
        // Leaves any earlier playlist object in place.
        this.playlistId = playlistId;
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return "PlaylistDetail";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        setUnBinder(ButterKnife.bind(this, rootView));
        // Attached here and detached in onDestroyView, once per created view.
        presenter.attachView(this);
        return rootView;
    }

    @Override
    protected void setUp(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Without a toolbar in the layout, the activity's action bar is left as it was.
        if (toolbar != null) {
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
                // The bar title stays empty; the title is shown on the collapsing toolbar instead.
                actionBar.setTitle("");
            }
        }

        followContainer.setOnClickListener(v -> presenter.toggleFollow());
        followersTextView.setOnClickListener(v -> presenter.openFollowers());
        userTextView.setOnClickListener(v -> presenter.openUserProfile());
        shareTextView.setOnClickListener(v -> presenter.sharePlaylist());
        downloadTextView.setOnClickListener(v -> presenter.downloadPlaylist());
        extraTextView.setOnClickListener(v -> presenter.showExtraDialog());
        commentsContainer.setOnClickListener(v -> presenter.openComments());
        userRatesContainer.setOnClickListener(v -> presenter.showRateDialog());
        partialRetryButton.setOnClickListener(v -> presenter.reload());

        // Nested scrolling is off so both lists scroll with the outer layout rather than on their
        // own.
        tracksRecyclerView.setNestedScrollingEnabled(false);
        tracksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        relatedPlaylistsRecyclerView.setNestedScrollingEnabled(false);
        relatedPlaylistsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        presenter.init(playlist, playlistId, refreshOnReturn);
        // Read once and then cleared, so only the first setUp after opening the editor asks for a
        // refresh.
        refreshOnReturn = false;
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnimResId) {
        // With no animation resource there is no animator, so loading is left to onResume.
        if (nextAnimResId == 0) {
            return null;
        }
        Animator anim = android.animation.AnimatorInflater.loadAnimator(getActivity(), nextAnimResId);
        if (enter) {
            // Set before the animator runs so an onResume in the meantime does not load early.
            enterAnimationRunning = true;
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    enterAnimationRunning = false;
                    // Loads as soon as the enter animation ends.
                    onViewReady();
                }
            });
        }
        return anim;
    }

    /**
     * Runs once per created view: after the enter animation, or on resume when there is none.
     */
    private void onViewReady() {
        // getView is null when the animation ends after the view was destroyed.
        if (viewReady || getView() == null) return;
        viewReady = true;
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an enter animation still running, loading waits for its end.
        if (!enterAnimationRunning) {
            onViewReady();
        }
    }

    @Override
    public void onPause() {
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Reset so the next created view loads its data again.
        viewReady = false;
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The comments subscription ends with the fragment, so it outlives any single view.
        presenter.disposeCommentsSubscription();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so items added by other screens or an earlier call are not kept.
        menu.clear();
        // Only the playlist's owner may edit it.
        if (presenter.isCurrentUserOwner()) {
            // Only added for the owner. invalidateOptionsMenu rebuilds the menu when ownership
            // becomes known.
            menu.add(0, MENU_ITEM_EDIT, 0, "ویرایش")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, MENU_ITEM_SLIDING_MENU, 0, "نمایش منو")
                .setIcon(R.drawable.icon_navicon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ITEM_SLIDING_MENU:
                ((MainActivity) getActivity()).toggleSlidingMenu();
                return true;
            case MENU_ITEM_EDIT:
                // Set before leaving for the editor so the next setUp asks the presenter for a
                // fresh copy.
                refreshOnReturn = true;
                presenter.editPlaylist();
                return true;
            case android.R.id.home:
                // Up acts the same as back.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        // Skipped when detached, as there is no activity menu to rebuild.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showContentProgress() {
        // With no playlist shown yet, the content is hidden while the spinner shows.
        showContentProgress(false);
    }

    /**
     * With a playlist already on screen the content stays visible under the spinner.
     */
    @Override
    public void showContentProgress(boolean isVisible) {
        // Any earlier error is hidden so it never shows together with the spinner.
        partialLoadingErrorLayout.setVisibility(View.GONE);
        if (!isVisible) {
            nonLocalContentLayout.setVisibility(View.GONE);
        }
        playlistContentProgress.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(playlistContentProgressLayoutContainer);
    }

    @Override
    public void hideContentProgress() {
        AppUtils.fadeOut(playlistContentProgressLayoutContainer);
    }

    @Override
    public void showLoadingError(@StringRes int error, boolean isVisible) {
        // Resolves the string resource, then shares the layout handling below.
        showLoadingError(getString(error), isVisible);
    }

    /**
     * isVisible is true when a playlist is still held, so its content stays on screen.
     */
    @Override
    public void showLoadingError(String s, boolean isVisible) {
        // The spinner is hidden at once rather than faded, so it never overlaps the error.
        playlistContentProgressLayoutContainer.setVisibility(View.GONE);
        partialLoadingErrorTextView.setText(s);
        partialLoadingErrorLayout.setVisibility(View.VISIBLE);
        if (!isVisible) {
            nonLocalContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(@StringRes int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateFollowText(boolean isUserFollowing, int followersNum) {
        // The button offers the opposite of the current state, for example unfollow while
        // following.
        followTextView.setText(isUserFollowing ? R.string.detail_unfollow : R.string.detail_follow);
        followIconTextView.setText(isUserFollowing ? "✓" : "+");
        followersTextView.setText(getString(R.string.detail_followers_count, followersNum));
    }

    @Override
    public void showDialogFragment(DialogFragment rateDialogFragment, String tag) {
        // Skipped when detached, or when this dialog is already added, since showing an added
        // fragment again throws.
        if (getActivity() == null || rateDialogFragment.isAdded()) return;
        rateDialogFragment.show(getActivity().getSupportFragmentManager(), tag);
    }

    @Override
    public void showFollowProgress() {
        // Disabled while a follow request runs so a second tap cannot send it again.
        followContainer.setEnabled(false);
        followProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissFollowProgress() {
        followContainer.setEnabled(true);
        followProgressLayout.setVisibility(View.GONE);
    }

    /**
     * True for the owner, who cannot follow their own playlist.
     */
    @Override
    public void hideUserFollowing(boolean isVisible) {
        // Owners get neither the follow button nor the separator beside it.
        followContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        headerSeparator.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void removeTrackFile(NVKTrack track) {
        // Updates that arrive before the adapter exists are dropped.
        if (tracksRecyclerViewAdapter != null) {
            tracksRecyclerViewAdapter.removeTrackFile(track);
        }
    }

    @Override
    public void updateTrackDownloadProgress(NVKTrack track, int progress, boolean isDownloading) {
        // Progress that arrives before the adapter exists is dropped.
        if (tracksRecyclerViewAdapter != null) {
            tracksRecyclerViewAdapter.updateDownloadProgress(track, progress, isDownloading);
        }
    }

    @Override
    public void setPlaylistRating(float rate, int rateNum) {
        // With no ratings, the bar, average and count are blanked. The average uses the US locale
        // so 3.5 never shows as 3,5.
        if (rateNum > 0) {
            noRatesLabel.setVisibility(View.GONE);
            ratingBar.setRating(rate);
            averageRateTextView.setText(String.format(Locale.US, "%.1f", rate));
            ratesCountLabel.setText(getString(R.string.detail_rates_count, rateNum));
        } else {
            noRatesLabel.setVisibility(View.VISIBLE);
            ratingBar.setRating(0);
            averageRateTextView.setText("");
            ratesCountLabel.setText("");
        }
    }

    @Override
    public void setPlaylistTitleDetails(String title, String other, int followerNum) {
        titleTextView.setText(title);
        userTextView.setText(other);
        collapsingToolbarLayout.setTitle(title);
        followersTextView.setText(getString(R.string.detail_followers_count, followerNum));
    }

    @Override
    public void initTracksRecyclerViewAdapter() {
        // A tap passes the adapter position to the presenter, which picks the track to play.
        tracksRecyclerViewAdapter = new PlaylistTracksRecyclerViewAdapter(getActivity(), false, false, (v, position) -> presenter.playTrack(position));
        // Set before the adapter is attached, because RecyclerView forbids changing it once
        // observers are registered.
        tracksRecyclerViewAdapter.setHasStableIds(true);
        tracksRecyclerView.setAdapter(tracksRecyclerViewAdapter);
    }

    /**
     * Tracks are added only to an empty list, so a repeated update never shows a track twice.
     */
    @Override
    public void updateTracks(List<NVKTrack> tracks) {
        if (tracksRecyclerViewAdapter == null) {
            // Created here if tracks arrive before the presenter asked for the adapter.
            initTracksRecyclerViewAdapter();
        }
        if (tracksRecyclerViewAdapter.getItemCount() == 0) {
            tracksRecyclerViewAdapter.addTracks(tracks);
        }
    }

    @Override
    public void setNonLocalContentLayoutVisible(boolean visible) {
        nonLocalContentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initRelatedPlaylistsRecyclerViewAdapter(ArrayList<NVKPlaylist> relatedPlaylists) {
        // The related section appears only once a list is given.
        relatedPlaylistsContainer.setVisibility(View.VISIBLE);
        relatedPlaylistsRecyclerView.setAdapter(new PlaylistsRecyclerViewHorizontalAdapter(relatedPlaylists, (v, position) -> presenter.openRelatedPlaylist(position)));
    }

    @Override
    public void loadPlaylistImage(String playlistImage) {
        // Glide cannot start a load for a fragment with no activity, so the call is skipped when
        // detached.
        if (getActivity() == null) return;
        // The default image shows while loading and when the load fails.
        Glide.with(this)
                .load(playlistImage)
                .placeholder(R.drawable.default_playlist)
                .error(R.drawable.default_playlist)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(playlistImageView);
    }

    @Override
    public void sharePlaylist(NVKPlaylist playlist) {
        // Passes the application context rather than the activity.
        new ShareHelper(getActivity().getApplicationContext()).share(playlist);
    }

    @Override
    public void playTracks(List<NVKTrack> tracks, int position, boolean isShuffle, String playingSource, String id, @StringRes int title) {
        ((MainActivity) getActivity()).playTracks(tracks, position, isShuffle, playingSource, id, getString(title));
    }

    @Override
    public void switchFragment(Fragment playlistEditFragment) {
        ((MainActivity) getActivity()).switchFragment(playlistEditFragment);
    }

    @Override
    public void setCommentsCountLabel(String commentsRating) {
        commentsCountLabel.setText(commentsRating);
    }

    @Override
    public void setPlayListIsPrivate() {
        privateIconTextView.setVisibility(View.VISIBLE);
    }
}
