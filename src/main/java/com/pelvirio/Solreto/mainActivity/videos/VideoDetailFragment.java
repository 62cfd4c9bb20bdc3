package com.pelvirio.Solreto.mainActivity.videos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BaseFragmentDagger;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.videos.Adapter.VideosRecyclerViewAdapter;
import com.pelvirio.Solreto.utils.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One video: its picture with a play button, title and artists, download with a quality choice,
 * options, share, rating, comments and related videos. Open it with setVideo or setVideoId before
 * it is shown; the presenter is set by VideoDetailPresenterBinder when the fragment is injected.
 */
public class VideoDetailFragment extends BaseFragmentDagger implements VideoDetailView {

    VideoDetailPresenterContract<VideoDetailView> presenter;

    private NVKVideo video;
    private String videoId;

    private SwipeRefreshLayout swipeContainer;
    private ImageView videoImageView;
    private TextView titleTextView;
    private TextView artistsTextView;
    private TextView downloadTextView;
    private ProgressBar downloadProgressBar;
    private RatingBar ratingBar;
    private TextView averageRateTextView;
    private TextView ratesCountLabel;
    private TextView commentsCountLabel;
    private View relatedVideosContainer;
    private RecyclerView relatedVideosRecyclerView;
    private VideosRecyclerViewAdapter relatedVideosAdapter;
    private View partialLoadingErrorLayout;
    private TextView partialLoadingErrorTextView;

    public NVKVideo getVideo() {
        return video;
    }

    /** Opens the screen for a video already at hand; its id is taken from it. */
    public void setVideo(NVKVideo video) {
        this.video = video;
        this.videoId = video.get_id();
    }

    /** Opens the screen for a video known only by id; the presenter loads it. */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_detail, container, false);
    }

    @Override
    protected void setUp(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setTitle("");

        swipeContainer = view.findViewById(R.id.swipeContainer);
        videoImageView = view.findViewById(R.id.videoImageView);
        titleTextView = view.findViewById(R.id.videoTitleTextView);
        artistsTextView = view.findViewById(R.id.videoArtistsTextView);
        downloadTextView = view.findViewById(R.id.videoDownloadTextView);
        downloadProgressBar = view.findViewById(R.id.videoDownloadProgressBar);
        ratingBar = view.findViewById(R.id.ratingBar);
        averageRateTextView = view.findViewById(R.id.averageRateTextView);
        ratesCountLabel = view.findViewById(R.id.ratesCountLabel);
        commentsCountLabel = view.findViewById(R.id.commentsCountLabel);
        relatedVideosContainer = view.findViewById(R.id.relatedVideosContainer);
        relatedVideosRecyclerView = view.findViewById(R.id.relatedVideosRecyclerView);
        partialLoadingErrorLayout = view.findViewById(R.id.partialLoadingErrorLayout);
        partialLoadingErrorTextView = view.findViewById(R.id.partialLoadingErrorTextView);

        view.findViewById(R.id.videoPlayButton).setOnClickListener(v -> presenter.onPlayClick());
        videoImageView.setOnClickListener(v -> presenter.onPlayClick());
        artistsTextView.setOnClickListener(v -> presenter.onArtistsClick());
        view.findViewById(R.id.videoDownloadContainer).setOnClickListener(v -> presenter.onDownloadClick());
        view.findViewById(R.id.videoShareTextView).setOnClickListener(v -> presenter.onShareClick());
        view.findViewById(R.id.videoExtraTextView).setOnClickListener(v -> presenter.onExtraClick());
        view.findViewById(R.id.userRatesContainer).setOnClickListener(v -> presenter.onRateClick());
        view.findViewById(R.id.commentsContainer).setOnClickListener(v -> presenter.onCommentsClick());
        view.findViewById(R.id.partialRetryButton).setOnClickListener(v -> presenter.retry());
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(false);
            presenter.onRefresh();
        });

        presenter.attachView(this);
        presenter.init(video, videoId);
        // The presenter keeps the merged related videos in a subject; this shows them as they come.
        presenter.onRefresh();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        relatedVideosAdapter = null;
        super.onDestroyView();
    }

    @Override
    protected String getScreenName() {
        return "VideoDetail";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setArtistsName(String artist) {
        artistsTextView.setText(artist);
    }

    @Override
    public void setCommentsCountLabel(String commentsCount) {
        commentsCountLabel.setText(commentsCount);
    }

    @Override
    public void setVideoRating(float averageRate, int userRateNum) {
        ratingBar.setRating(averageRate);
        averageRateTextView.setText(String.format("%.1f", averageRate));
        ratesCountLabel.setText(getString(R.string.video_detail_rates_count, userRateNum));
    }

    @Override
    public void initRelatedVideosAdapter() {
        if (relatedVideosAdapter != null) return;
        relatedVideosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        relatedVideosRecyclerView.setNestedScrollingEnabled(false);
        relatedVideosAdapter = new VideosRecyclerViewAdapter(
                (view, position) -> presenter.onRelatedVideoClick(position),
                (view, position) -> presenter.onRelatedExtraClick(position));
        relatedVideosRecyclerView.setAdapter(relatedVideosAdapter);
        relatedVideosContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateRelatedVideos(List<NVKVideo> relatedVideos) {
        initRelatedVideosAdapter();
        relatedVideosAdapter.updateData(new ArrayList<>(relatedVideos));
    }

    @Override
    public void pauseMusic() {
        ((MainActivity) getActivity()).presenter.pauseMusic();
    }

    @Override
    public void loadVideoImage(String url) {
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.default_video)
                .error(R.drawable.default_video)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(videoImageView);
    }

    /**
     * With a video already on screen the error shows below it with a retry; otherwise the whole
     * screen is replaced by the shared error layout.
     */
    @Override
    public void showLoadingError(int errorMessageId, boolean hasExistingContent) {
        if (hasExistingContent) {
            partialLoadingErrorTextView.setText(errorMessageId);
            partialLoadingErrorLayout.setVisibility(View.VISIBLE);
        } else {
            showLoadingError(true, getString(errorMessageId));
            setOnRefreshListener(() -> {
                showLoadingError(false, "");
                presenter.retry();
            });
        }
    }

    /** Without a video on screen the full progress layout shows; with one, the pull indicator. */
    @Override
    public void showContentProgress(boolean hasExistingContent) {
        partialLoadingErrorLayout.setVisibility(View.GONE);
        if (hasExistingContent) {
            swipeContainer.setRefreshing(true);
        } else {
            showContentProgress();
        }
    }

    @Override
    public void hideContentProgress() {
        swipeContainer.setRefreshing(false);
        super.hideContentProgress();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int message) {
        showError(getString(message));
    }

    @Override
    public void switchFragment(Fragment fragment) {
        ((MainActivity) getActivity()).switchFragment(fragment);
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment, String s) {
        dialogFragment.show(getActivity().getSupportFragmentManager(), s);
    }

    @Override
    public void openVideoViewActivity(String videoJson) {
        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        intent.putExtra("video", videoJson);
        startActivity(intent);
    }

    @Override
    public void shareVideo(NVKVideo video) {
        new ShareHelper(getActivity()).share(video);
    }

    @Override
    public void updateVideoDownloadProgress(NVKVideo video, int progress, boolean isAdded) {
        if (isShownVideo(video)) {
            downloadProgressBar.setVisibility(isAdded ? View.VISIBLE : View.GONE);
            downloadProgressBar.setProgress(progress);
            downloadTextView.setText(isAdded ? R.string.video_detail_downloading
                    : progress == 100 ? R.string.video_detail_downloaded : R.string.video_detail_download);
        }
        if (relatedVideosAdapter != null) {
            relatedVideosAdapter.updateDownloadProgress(video, progress, isAdded);
        }
    }

    @Override
    public void removeVideoFile(NVKVideo video) {
        if (isShownVideo(video)) {
            downloadProgressBar.setVisibility(View.GONE);
            downloadTextView.setText(R.string.video_detail_download);
        }
        if (relatedVideosAdapter != null) {
            relatedVideosAdapter.removeVideoFile(video);
        }
    }

    private boolean isShownVideo(NVKVideo other) {
        return other != null && other.get_id() != null && other.get_id().equals(videoId);
    }
}
