package com.pelvirio.Solreto.mainActivity.albums.detail;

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
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKImage;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.ShowCasePreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.adapter.AlbumTracksRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.albums.detail.adapter.AlbumsRecyclerViewHorizontalAdapter;
import com.pelvirio.Solreto.mainActivity.gallery.Adapter.AllOtherImagesAdapter;
import com.pelvirio.Solreto.mainActivity.videos.Adapter.VideosRecyclerViewHorizontalAdapter;
import com.pelvirio.Solreto.utils.ShareHelper;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Album screen: cover, title and artists, tracks, rating, comments, the artist's and related
 * albums, videos and images, with download, options and share actions. Either setAlbum or
 * setAlbumId must be called before the fragment is shown; the presenter then loads the server
 * copy once the enter animation has finished.
 */
public class AlbumDetailFragment extends BaseFragmentDagger implements AlbumDetailView {

    CollapsingToolbarLayout collapsingToolbarLayout;
    ImageView albumImageView;
    TextView titleTextView;
    TextView artistsTextView;
    LinearLayout artistsAlbumsContainer;
    LinearLayout relatedAlbumsContainer;
    View commentsContainer;
    View userRatesContainer;
    LinearLayout albumVideosContainer;
    LinearLayout albumImagesContainer;
    TextView commentsCountLabel;
    TextView noRatesLabel;
    TextView ratesCountLabel;
    TextView averageRateTextView;
    RatingBar ratingBar;
    TextView showAllOtherImages;
    View nonLocalContentLayout;
    TextView shareTextView;
    View downloadContainer;
    View downloadLockedIcon;
    TextView downloadTextView;
    TextView extraTextView;
    RecyclerView tracksRecyclerView;
    RecyclerView artistsAlbumsRecyclerView;
    RecyclerView relatedAlbumsRecyclerView;
    RecyclerView videosRecyclerView;
    RecyclerView imagesRecyclerView;
    View albumContentProgressLayoutContainer;
    View albumContentProgress;
    View partialLoadingErrorLayout;
    TextView partialLoadingErrorTextView;
    Button partialRetryButton;

    @Inject
    AlbumDetailPresenter<AlbumDetailView> presenter;

    private NVKAlbum album;
    /**
     * Kept apart from album so the screen can be opened from an id alone. setAlbum keeps the two
     * in step.
     */
    private String albumId;
    private AlbumTracksRecyclerViewAdapter tracksRecyclerViewAdapter;
    /**
     * True while the enter animation runs; the presenter is told the view is ready when it ends.
     */
    private boolean enterAnimationRunning = false;
    /**
     * Makes sure the presenter hears onViewReady once per view. It is cleared in onDestroyView.
     */
    private boolean viewReady = false;

    public NVKAlbum getAlbum() {
        return album;
    }

    /**
     * The album is shown at once from this object, and the full copy is loaded by its id.
     */
    public void setAlbum(NVKAlbum album) {
        this.album = album;
        // A null album also clears the id, so setAlbum(null) after setAlbumId leaves nothing to
        // load.
        this.albumId = album != null ? album.get_id() : null;
    }

    public void setAlbumId(String albumId) {
        // This leaves album untouched, so the call order decides which id the presenter loads.
        this.albumId = albumId;
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return "AlbumDetail";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_detail, container, false);
        setUnBinder(ButterKnife.bind(this, rootView));
        // The view is attached right after binding so presenter callbacks find the bound views.
        // detachView in onDestroyView ends this.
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
                // The action bar title is blanked because setAlbumTitleDetails puts the album name
                // on the collapsing toolbar.
                actionBar.setTitle("");
            }
        }

        shareTextView.setOnClickListener(v -> presenter.shareAlbum2());
        downloadContainer.setOnClickListener(v -> presenter.downloadAlbum());
        extraTextView.setOnClickListener(v -> presenter.openAlbumExtras());
        artistsTextView.setOnClickListener(v -> presenter.openArtist());
        commentsContainer.setOnClickListener(v -> presenter.openComments());
        userRatesContainer.setOnClickListener(v -> presenter.showRateDialog());
        showAllOtherImages.setOnClickListener(v -> presenter.openAllImages());
        partialRetryButton.setOnClickListener(v -> presenter.reloadAlbum());

        tracksRecyclerView.setNestedScrollingEnabled(false);
        tracksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setHorizontal(artistsAlbumsRecyclerView);
        setHorizontal(relatedAlbumsRecyclerView);
        setHorizontal(videosRecyclerView);
        setHorizontal(imagesRecyclerView);

        // Runs last, after all listeners and layout managers exist, because the presenter may fill
        // the lists at once from the held album.
        presenter.initAlbum(album, albumId);
    }

    private void setHorizontal(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnimResId) {
        // Without an animation resource there is no enter animation, so onResume reports the view
        // ready instead.
        if (nextAnimResId == 0) {
            return null;
        }
        Animator anim = android.animation.AnimatorInflater.loadAnimator(getActivity(), nextAnimResId);
        if (enter) {
            // Set before the animator is returned so an onResume during the animation does not
            // report readiness early.
            enterAnimationRunning = true;
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    enterAnimationRunning = false;
                    // onViewReady checks getView(), so an animation that ends after the view is
                    // gone does nothing.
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
        // Runs on every resume, not only the first, so coming back to the screen updates the album
        // view.
        presenter.refreshAlbumView();
        if (!enterAnimationRunning) {
            onViewReady();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a recreated view, for example one coming back from the back stack, gets
        // its own onViewReady.
        viewReady = false;
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Comment subscriptions live as long as the fragment, not its view, so they end here
        // rather than in onDestroyView.
        presenter.unsubscribeComments();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, so only the entry below is shown.
        menu.clear();
        // Item id 0 toggles the sliding menu in onOptionsItemSelected.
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
            // The home arrow enabled in setUp acts as back.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showContentProgress() {
        // By default the album content is hidden while loading.
        showContentProgress(false);
    }

    /**
     * With an album already on screen the content stays visible under the spinner.
     */
    @Override
    public void showContentProgress(boolean show) {
        // A new load always hides any earlier error first.
        partialLoadingErrorLayout.setVisibility(View.GONE);
        // false means there is no album to keep on screen, so the content is hidden under the
        // spinner.
        if (!show) {
            nonLocalContentLayout.setVisibility(View.GONE);
        }
        albumContentProgress.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(albumContentProgressLayoutContainer);
    }

    @Override
    public void hideContentProgress() {
        AppUtils.fadeOut(albumContentProgressLayoutContainer);
    }

    @Override
    public boolean isLoadingErrorLayoutVisible() {
        // Null-checked because the presenter can ask before the views are bound or after they are
        // released.
        return partialLoadingErrorLayout != null && partialLoadingErrorLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showLoadingError(@StringRes int messageId, boolean canPlayLocal) {
        showLoadingError(getString(messageId), canPlayLocal);
    }

    /**
     * When an album is held its tracks stay on screen above the error, so local files can still
     * be played.
     */
    @Override
    public void showLoadingError(String message, boolean canPlayLocal) {
        // The spinner is hidden at once, without fading, so it does not sit over the error.
        albumContentProgressLayoutContainer.setVisibility(View.GONE);
        partialLoadingErrorTextView.setText(message);
        partialLoadingErrorLayout.setVisibility(View.VISIBLE);
        // Retry is always offered here and leads to reloadAlbum.
        partialRetryButton.setVisibility(View.VISIBLE);
        if (!canPlayLocal) {
            nonLocalContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(@StringRes int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initAlbumImagesRecyclerViewAdapter(ArrayList<NVKImage> albumImages) {
        albumImagesContainer.setVisibility(View.VISIBLE);
        imagesRecyclerView.setAdapter(new AllOtherImagesAdapter(albumImages, position -> presenter.openImageGallery(position)));
    }

    @Override
    public void updateTrackDownloadProgress(NVKTrack track, int progress, boolean showNotification) {
        // The adapter is null until the tracks list is created, so progress reported before then
        // is dropped.
        if (tracksRecyclerViewAdapter != null) {
            tracksRecyclerViewAdapter.updateDownloadProgress(track, progress, showNotification);
        }
    }

    /**
     * Tracks are added only to an empty list, so repeated loads of the same album never show a
     * track twice; initTracksRecyclerViewAdapter starts a new list.
     */
    @Override
    public void updateTracks(List<NVKTrack> tracks) {
        if (tracksRecyclerViewAdapter == null) {
            // Creates the list on first use so tracks can arrive before
            // initTracksRecyclerViewAdapter has been called.
            initTracksRecyclerViewAdapter();
        }
        if (tracksRecyclerViewAdapter.getItemCount() == 0) {
            tracksRecyclerViewAdapter.addTracks(tracks);
        }
    }

    @Override
    public void removeTrackFile(NVKTrack track) {
        if (tracksRecyclerViewAdapter != null) {
            tracksRecyclerViewAdapter.removeTrackFile(track);
        }
    }

    @Override
    public void initTracksRecyclerViewAdapter() {
        // This replaces any earlier adapter, so the next updateTracks fills an empty list.
        tracksRecyclerViewAdapter = new AlbumTracksRecyclerViewAdapter(false, null, (v, position) -> presenter.playTracksFrom(position));
        // Stable ids must be set before setAdapter. RecyclerView refuses the change once the
        // adapter has observers.
        tracksRecyclerViewAdapter.setHasStableIds(true);
        tracksRecyclerView.setAdapter(tracksRecyclerViewAdapter);
    }

    @Override
    public void initRelatedAlbumsRecyclerViewAdapter(ArrayList<NVKAlbum> albumsList) {
        relatedAlbumsContainer.setVisibility(View.VISIBLE);
        relatedAlbumsRecyclerView.setAdapter(new AlbumsRecyclerViewHorizontalAdapter(albumsList, (v, position) -> presenter.openRelatedAlbum(position)));
    }

    @Override
    public void initArtistsAlbumsRecyclerViewAdapter(ArrayList<NVKAlbum> artistsList) {
        artistsAlbumsContainer.setVisibility(View.VISIBLE);
        artistsAlbumsRecyclerView.setAdapter(new AlbumsRecyclerViewHorizontalAdapter(artistsList, (v, position) -> presenter.openArtistAlbum(position)));
    }

    @Override
    public void initVideosRecyclerViewAdapter(ArrayList<NVKVideo> videosList) {
        albumVideosContainer.setVisibility(View.VISIBLE);
        videosRecyclerView.setAdapter(new VideosRecyclerViewHorizontalAdapter(videosList, (v, position) -> presenter.openRelatedVideo(position)));
    }

    @Override
    public void loadAlbumImage(String imageUrl) {
        // Glide.with(this) fails on a fragment that is not attached, so the load is skipped then.
        if (getActivity() == null) return;
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.default_album)
                .error(R.drawable.default_album)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(albumImageView);
    }

    @Override
    public void playTracks(List<NVKTrack> tracks, int startPosition, boolean shuffle, String relationType, String relationId, @StringRes int resourceId) {
        ((MainActivity) getActivity()).playTracks(tracks, startPosition, shuffle, relationType, relationId, getString(resourceId));
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment, String fragmentTag) {
        // The isAdded check keeps a second tap from showing the same dialog instance twice.
        if (getActivity() == null || dialogFragment.isAdded()) return;
        dialogFragment.show(getActivity().getSupportFragmentManager(), fragmentTag);
    }

    @Override
    public void lockAlbumDownload(boolean lock) {
        downloadLockedIcon.setVisibility(lock ? View.VISIBLE : View.GONE);
    }

    /**
     * With no votes only the no-rates label is shown; otherwise the average, e.g. "3.5", and the
     * vote count.
     */
    @Override
    public void setAlbumRating(float rate, int userRateNum) {
        // For example, rate 3.46 with 12 votes shows "3.5" and the count text for 12.
        if (userRateNum > 0) {
            noRatesLabel.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(rate);
            // Locale.US keeps the decimal point a dot whatever the device language.
            averageRateTextView.setText(String.format(Locale.US, "%.1f", rate));
            ratesCountLabel.setText(getString(R.string.detail_rates_count, userRateNum));
        } else {
            noRatesLabel.setVisibility(View.VISIBLE);
            // The bar is reset so a previous rating does not linger.
            ratingBar.setRating(0);
            averageRateTextView.setText("");
            ratesCountLabel.setText("");
        }
    }

    @Override
    public void hideAlbumDownloadLayout(boolean hide) {
        downloadContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCommentsCountLabel(String commentsCount) {
        commentsCountLabel.setText(commentsCount);
    }

    @Override
    public void setNonLocalContentLayoutVisible(boolean visible) {
        nonLocalContentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlbumTitleDetails(String albumTitle, String albumArtists) {
        titleTextView.setText(albumTitle);
        artistsTextView.setText(albumArtists);
        collapsingToolbarLayout.setTitle(albumTitle);
    }

    @Override
    public void shareAlbum(NVKAlbum album) {
        new ShareHelper(getActivity().getApplicationContext()).share(album);
    }

    @Override
    public void switchFragment(Fragment fragment) {
        ((MainActivity) getActivity()).switchFragment(fragment);
    }

    /**
     * Points out the download and options buttons once per install, each in its own hint.
     */
    @Override
    public void runShowCase() {
        if (getActivity() == null) return;
        // Only one hint is shown per call. The extra hint waits until the download hint has been
        // shown.
        if (ShowCasePreferenceData.isAlbumDownloadShowcaseEnabled(getActivity())) {
            Toast.makeText(getActivity(), R.string.album_download_showcase, Toast.LENGTH_LONG).show();
            // Disabled right after showing so that later visits skip it.
            ShowCasePreferenceData.setAlbumDownloadShowcaseEnabled(getActivity(), false);
        } else if (ShowCasePreferenceData.isAlbumExtraShowcaseEnabled(getActivity())) {
            Toast.makeText(getActivity(), R.string.album_extra_showcase, Toast.LENGTH_LONG).show();
            ShowCasePreferenceData.setAlbumExtraShowcaseEnabled(getActivity(), false);
        }
    }
}
