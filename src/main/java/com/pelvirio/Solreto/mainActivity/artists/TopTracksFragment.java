/*
 * Lists an artist's tracks and plays the one the user taps, handing the list logic to an injected
 * TopTracksPresenter. The caller calls setInitials first, and onCreate passes those values to the
 * presenter. onCreateView binds the views and attaches this view, and setUp builds the toolbar and
 * adapter and then asks the presenter to refresh. The presenter is started when the enter
 * animation ends, startCountDown runs on each resume, and the view is detached in onDestroyView.
 * The presenter reaches back through updateTracks, playTracks, removeTrackFile and
 * updateTrackDownloadProgress.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvirio.Solreto.base.BaseFragmentDagger;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistTopTracksRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class TopTracksFragment extends BaseFragmentDagger implements TopTracksView {

    /**
     * Filled by TopTracksFragment_ViewBinding through the ButterKnife.bind call in onCreateView.
     */
    @BindView(2131296387)
    RecyclerView tracksRecyclerView;

    /**
     * Used from onCreate on, so the injection has to be done by then.
     */
    @Inject
    TopTracksPresenter<TopTracksView> presenter;

    private ArrayList<NVKTrack> nvkTracks;
    private ArtistTopTracksRecyclerViewAdapter tracksRecyclerViewAdapter;
    /**
     * title holds the artist name shown as the toolbar subtitle; contextPath and contextId are
     * passed to the presenter unchanged.
     */
    private String title, contextPath, contextId;

    @StringRes
    private int contentTypeResId;

    /**
     * The adapter position is forwarded unchanged; the presenter maps it to a track.
     */
    private void onTrackClicked(View v, int position) {
        presenter.playTrack(position);
    }

    @NonNull
    private RecyclerView.ItemAnimator getItemAnimator() {
        // Both holders are reported as finished at once, and the call returns false, so a changed
        // row is redrawn with no change animation. Added rows still fade in upward.
        return new FadeInUpAnimator() {
            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
                dispatchChangeFinished(oldHolder, true);
                dispatchChangeFinished(newHolder, false);
                return false;
            }
        };
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Passes on the values stored by setInitials; if it was not called, the presenter receives
     * null tracks and strings and a title resource of 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setTracks(nvkTracks);
        presenter.setContextType(contextPath);
        presenter.setContextId(contextId);
        presenter.setTitleRes(contentTypeResId);
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnimResId) {
        // With no animation resource no animator is made, and presenter.start is not called from
        // this method.
        if (nextAnimResId != 0) {

            Animator anim = android.animation.AnimatorInflater.loadAnimator(getActivity(), nextAnimResId);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the entering animation starts the presenter; the exit animation ending
                    // does nothing.
                    if (enter) {
                        presenter.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            });
            return anim;
        } else {
            return null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items left by other fragments; id 0 is matched in
        // onOptionsItemSelected.
        menu.clear();
        menu.add(0, 0, 0, "نمایش منو")
                .setIcon(2131231186)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131493199, container, false);
        // Views are bound before the presenter is attached, so any call back from the presenter
        // finds the RecyclerView field set.
        setUnBinder(ButterKnife.bind(this, rootView));
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching first leaves the presenter without a view while the base class tears the view
        // down.
        presenter.detachView();
        super.onDestroyView();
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
    public void onResume() {
        super.onResume();
        presenter.startCountDown();
    }

    @Override
    public void playTracks(List<NVKTrack> tracks, int selectedTrackIndex, boolean shuffle, String contextPage, String contextId, @StringRes int titleRes) {
        ((MainActivity) getActivity()).playTracks(tracks, selectedTrackIndex, shuffle, contextPage, contextId, getString(titleRes));
    }

    @Override
    public void removeTrackFile(NVKTrack track) {
        // The adapter exists only once setUp has run; calls that arrive earlier are ignored.
        if (tracksRecyclerViewAdapter != null) {
            tracksRecyclerViewAdapter.removeTrackFile(track);
        }
    }

    public void setInitials(ArrayList<NVKTrack> tracks, String artistName, String contextPath, String contextId, @StringRes int titleRes) {
        this.title = artistName;
        this.nvkTracks = tracks;
        this.contextPath = contextPath;
        this.contextId = contextId;
        this.contentTypeResId = titleRes;
    }

    @Override
    protected void setUp(View view) {
        Toolbar mToolbar = (Toolbar) view.findViewById(2131297507);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        actionBar.setTitle(2131624451);
        actionBar.setSubtitle(title);

        // setHasStableIds has to be set before the adapter is attached, because RecyclerView
        // rejects the change once an adapter has observers.
        tracksRecyclerViewAdapter = new ArtistTopTracksRecyclerViewAdapter(false, null, this::onTrackClicked, false);
        tracksRecyclerViewAdapter.setHasStableIds(true);

        // Tells the RecyclerView that content changes do not alter its own size, so it skips a
        // relayout on each update.
        tracksRecyclerView.setHasFixedSize(true);
        tracksRecyclerView.setNestedScrollingEnabled(false);
        tracksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tracksRecyclerView.setAdapter(tracksRecyclerViewAdapter);
        RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
        // New rows fade in upward over 300 ms.
        itemAnimator.setAddDuration(300);
        tracksRecyclerView.setItemAnimator(itemAnimator);

        // Refreshes only after the adapter is attached, so the tracks the presenter delivers have
        // a place to go.
        presenter.refresh();
    }

    @Override
    public void updateTrackDownloadProgress(NVKTrack track, int progress, boolean stopDialog) {
        if (tracksRecyclerViewAdapter != null) {
            tracksRecyclerViewAdapter.updateDownloadProgress(track, progress, stopDialog);
        }
    }

    @Override
    public void updateTracks(List<NVKTrack> tracks) {
        if (tracksRecyclerViewAdapter != null) {
            // Tracks are added only while the list is empty: a first call with 10 tracks shows 10,
            // and a later call with 12 leaves those 10 as they are.
            if (tracksRecyclerViewAdapter.getItemCount() == 0) {
                tracksRecyclerViewAdapter.addTracks(tracks);
            }
        }
    }
}
