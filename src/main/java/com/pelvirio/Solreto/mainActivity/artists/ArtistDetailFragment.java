package com.pelvirio.Solreto.mainActivity.artists;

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
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKImage;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.adapter.AlbumsRecyclerViewHorizontalAdapter;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistTopTracksRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistsRecyclerViewHorizontalAdapter;
import com.pelvirio.Solreto.mainActivity.gallery.Adapter.AllOtherImagesAdapter;
import com.pelvirio.Solreto.mainActivity.videos.Adapter.VideosRecyclerViewHorizontalAdapter;
import com.pelvirio.Solreto.utils.ShareHelper;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Artist screen: picture, name and followers with follow and share, top tracks, albums, singles,
 * videos, related artists and images. setArtist or setArtistId must be called before it is shown;
 * the presenter loads the full artist once the enter animation has finished.
 */
public class ArtistDetailFragment extends BaseFragmentDagger implements ArtistDetailView {

    CollapsingToolbarLayout collapsingToolbarLayout;
    View nonLocalContentLayout;
    ImageView artistImageView;
    TextView nameTextView;
    TextView followersTextView;
    ViewGroup followContainer;
    TextView followIconTextView;
    TextView followTextView;
    View followProgressLayout;
    LinearLayout topTracksContainer;
    LinearLayout relatedArtistsContainer;
    RecyclerView topTracksRecyclerView;
    TextView showAllTopTracksTextView;
    RecyclerView albumsRecyclerView;
    RecyclerView singlesRecyclerView;
    RecyclerView videosRecyclerView;
    RecyclerView relatedArtistsRecyclerView;
    RecyclerView imagesRecyclerView;
    TextView showAllOtherImages;
    TextView showAllSinglesTextView;
    TextView showAllAlbumsTextView;
    TextView showAllVideosTextView;
    View artistContentProgressLayoutContainer;
    View artistContentProgress;
    View partialLoadingErrorLayout;
    TextView partialLoadingErrorTextView;
    Button partialRetryButton;
    TextView shareView;
    LinearLayout artistSinglesContainer;
    LinearLayout artistAlbumsContainer;
    LinearLayout artistVideosContainer;
    LinearLayout artistImagesContainer;

    @Inject
    ArtistDetailPresenter<ArtistDetailView> presenter;

    private NVKArtist artist;
    private String artistId;
    private ArtistTopTracksRecyclerViewAdapter topTracksAdapter;
    private boolean enterAnimationRunning = false;
    private boolean viewReady = false;

    public NVKArtist getArtist() {
        return artist;
    }

    public void setArtist(NVKArtist artist) {
        this.artist = artist;
        this.artistId = artist != null ? artist.get_id() : null;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return "ArtistDetail";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_artist_detail, container, false);
        setUnBinder(ButterKnife.bind(this, rootView));
        presenter.attachView(this);
        return rootView;
    }

    @Override
    protected void setUp(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
                actionBar.setTitle("");
            }
        }

        followContainer.setOnClickListener(v -> presenter.onFollowClicked());
        shareView.setOnClickListener(v -> presenter.onShareClicked());
        followersTextView.setOnClickListener(v -> presenter.onFollowersClicked());
        showAllTopTracksTextView.setOnClickListener(v -> presenter.onShowAllTopTracksClicked());
        showAllAlbumsTextView.setOnClickListener(v -> presenter.onShowAllAlbumsClicked());
        showAllSinglesTextView.setOnClickListener(v -> presenter.onShowAllSinglesClicked());
        showAllVideosTextView.setOnClickListener(v -> presenter.onShowAllVideosClicked());
        showAllOtherImages.setOnClickListener(v -> presenter.onShowAllImagesClicked());
        partialRetryButton.setOnClickListener(v -> presenter.onRetryClicked());

        topTracksRecyclerView.setNestedScrollingEnabled(false);
        topTracksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setHorizontal(albumsRecyclerView);
        setHorizontal(singlesRecyclerView);
        setHorizontal(videosRecyclerView);
        setHorizontal(relatedArtistsRecyclerView);
        setHorizontal(imagesRecyclerView);

        presenter.initArtist(artist, artistId);
    }

    private void setHorizontal(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnimResId) {
        if (nextAnimResId == 0) {
            return null;
        }
        Animator anim = android.animation.AnimatorInflater.loadAnimator(getActivity(), nextAnimResId);
        if (enter) {
            enterAnimationRunning = true;
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    enterAnimationRunning = false;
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
        if (viewReady || getView() == null) return;
        viewReady = true;
        presenter.onViewReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!enterAnimationRunning) {
            onViewReady();
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        topTracksAdapter = null;
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        menu.add(0, 0, 0, "نمایش منو")
                .setIcon(R.drawable.icon_navicon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ((MainActivity) getActivity()).toggleSlidingMenu();
                return true;
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showContentProgress() {
        showContentProgress(false);
    }

    /**
     * With an artist already on screen the content stays visible under the spinner.
     */
    @Override
    public void showContentProgress(boolean animated) {
        partialLoadingErrorLayout.setVisibility(View.GONE);
        artistContentProgress.setVisibility(View.VISIBLE);
        if (animated) {
            AppUtils.fadeIn(artistContentProgressLayoutContainer);
        } else {
            artistContentProgressLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideContentProgress() {
        AppUtils.fadeOut(artistContentProgressLayoutContainer);
    }

    /**
     * showRetryButton is true when the artist is still held, so its content stays on screen.
     */
    @Override
    public void showLoadingError(@StringRes int messageResId, boolean showRetryButton) {
        artistContentProgressLayoutContainer.setVisibility(View.GONE);
        partialLoadingErrorTextView.setText(messageResId);
        partialLoadingErrorLayout.setVisibility(View.VISIBLE);
        if (!showRetryButton) {
            nonLocalContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(@StringRes int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initArtistImagesRecyclerViewAdapter(ArrayList<NVKImage> images) {
        artistImagesContainer.setVisibility(View.VISIBLE);
        imagesRecyclerView.setAdapter(new AllOtherImagesAdapter(images, position -> presenter.onImageClicked(position)));
    }

    @Override
    public void initNoSingleTrackAlbumsRecyclerViewAdapter(List<NVKAlbum> albums) {
        artistAlbumsContainer.setVisibility(View.VISIBLE);
        albumsRecyclerView.setAdapter(new AlbumsRecyclerViewHorizontalAdapter(albums, (v, position) -> presenter.onAlbumClicked(position)));
    }

    @Override
    public void initRelatedArtistsRecyclerViewAdapter(ArrayList<NVKArtist> artists) {
        relatedArtistsContainer.setVisibility(View.VISIBLE);
        relatedArtistsRecyclerView.setAdapter(new ArtistsRecyclerViewHorizontalAdapter(artists, (v, position) -> presenter.onRelatedArtistClicked(position)));
    }

    @Override
    public void initSingleTrackAlbumsRecyclerViewAdapter(List<NVKAlbum> albums) {
        artistSinglesContainer.setVisibility(View.VISIBLE);
        singlesRecyclerView.setAdapter(new AlbumsRecyclerViewHorizontalAdapter(albums, (v, position) -> presenter.onSingleAlbumClicked(position)));
    }

    @Override
    public void initTopTracksRecyclerViewAdapter() {
        topTracksContainer.setVisibility(View.VISIBLE);
        if (topTracksAdapter == null) {
            topTracksAdapter = new ArtistTopTracksRecyclerViewAdapter(false, null, (v, position) -> presenter.onTrackClicked(position), true);
            topTracksAdapter.setHasStableIds(true);
            topTracksRecyclerView.setAdapter(topTracksAdapter);
        }
    }

    @Override
    public void initVideosRecyclerViewAdapter(ArrayList<NVKVideo> videos) {
        artistVideosContainer.setVisibility(View.VISIBLE);
        videosRecyclerView.setAdapter(new VideosRecyclerViewHorizontalAdapter(videos, (v, position) -> presenter.onVideoClicked(position)));
    }

    @Override
    public void loadArtistImage(String imageUrl) {
        if (getActivity() == null) return;
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.default_artist)
                .error(R.drawable.default_artist)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(artistImageView);
    }

    /**
     * A device artist has no follow, share or server sections.
     */
    @Override
    public void reloadViewForLocal(NVKArtist artist) {
        nonLocalContentLayout.setVisibility(View.GONE);
        followContainer.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
    }

    @Override
    public void setArtistTitleDetails(String artistName, int tracksCount) {
        nameTextView.setText(artistName);
        collapsingToolbarLayout.setTitle(artistName);
    }

    @Override
    public void showFollowProgress() {
        followContainer.setEnabled(false);
        followProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissFollowProgress() {
        followContainer.setEnabled(true);
        followProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateFollowText(boolean followed, int followers) {
        followTextView.setText(followed ? R.string.detail_unfollow : R.string.detail_follow);
        followIconTextView.setText(followed ? "✓" : "+");
        followersTextView.setText(getString(R.string.detail_followers_count, followers));
    }

    @Override
    public void playTracks(List<NVKTrack> tracks, int selectedTrackIndex, boolean shuffle, String context, String contextId, @StringRes int titleRes) {
        ((MainActivity) getActivity()).playTracks(tracks, selectedTrackIndex, shuffle, context, contextId, getString(titleRes));
    }

    /**
     * Tracks are added only to an empty list, so a repeated update never shows a track twice.
     */
    @Override
    public void updateTopTracks(List<NVKTrack> topTracks) {
        if (topTracksAdapter == null) {
            initTopTracksRecyclerViewAdapter();
        }
        if (topTracksAdapter.getItemCount() == 0) {
            topTracksAdapter.addTracks(topTracks);
        }
    }

    @Override
    public void removeTrackFile(NVKTrack nvkTrack) {
        if (topTracksAdapter != null) {
            topTracksAdapter.removeTrackFile(nvkTrack);
        }
    }

    @Override
    public void updateTrackDownloadProgress(NVKTrack nvkTrack, int downloadProgress, boolean isDestroy) {
        if (topTracksAdapter != null) {
            topTracksAdapter.updateDownloadProgress(nvkTrack, downloadProgress, isDestroy);
        }
    }

    @Override
    public void shareArtist(NVKArtist artist) {
        new ShareHelper(getActivity().getApplicationContext()).share(artist);
    }

    @Override
    public void switchFragment(Fragment fragmentToSwitch) {
        ((MainActivity) getActivity()).switchFragment(fragmentToSwitch);
    }

    @Override
    public void showDialogFragment(DialogFragment fragment, String tag) {
        if (getActivity() == null || fragment.isAdded()) return;
        fragment.show(getActivity().getSupportFragmentManager(), tag);
    }
}
