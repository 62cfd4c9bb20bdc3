/*
 * Lists archived videos newest first, opens a video's detail screen on a tap, and mirrors download
 * progress events on the rows. The Realm instance and the sorted query are made once in onCreate
 * and kept across configuration changes by setRetainInstance; the Realm closes in onDestroy. The
 * view is inflated afresh in each onCreateView, together with a new adapter, but the query is not
 * repeated. The download subscription is taken in onResume and disposed in onPause, so progress
 * reaches the adapter only while the fragment is resumed.
 */
package com.pelvirio.Solreto.mainActivity.archive.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.DownloadManager.VideoProgressEvent;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.archive.adapters.DownloadedVideosRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.utils.Libraries.CustomRealmRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class ArchivedVideosFragment extends Fragment {
    private CustomRealmRecyclerView videosRecyclerView;
    private RealmResults<NVKVideo> videos;
    private DownloadedVideosRecyclerViewAdapter videosAdapter;
    private Disposable downloadEventDisposable;
    private Disposable archiveEventDisposable;
    private Realm realm;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (videosAdapter != null) {
                videosAdapter.notifyDataSetChanged();
            }
        }
    };

    public ArchivedVideosFragment() {
        this.setRetainInstance(true);
    }

    public static ArchivedVideosFragment newInstance() {
        return new ArchivedVideosFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        // Descending archivedAt puts the latest archived video at position 0, which is the
        // indexing the click listener relies on when it reads videos back.
        videos = new DBAdapter(realm).getRealmArchivedVideos().sort("archivedAt", Sort.DESCENDING);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_archived_videos, container, false);
        videosRecyclerView = rootView.findViewById(R.id.rv_videos);

        this.videosAdapter = new DownloadedVideosRecyclerViewAdapter(realm, getActivity(), videos, true, false, (new DownloadedVideosRecyclerViewAdapter.VideoViewHolder.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                VideoDetailFragment detailFragment = new VideoDetailFragment();
                // The video is detached with copyFromRealm, so the detail screen does not depend
                // on this fragment's Realm, which closes in onDestroy.
                detailFragment.setVideo(realm.copyFromRealm(videos.get(position)));
                ((MainActivity) getActivity()).switchFragment(detailFragment);
            }
        }));
        videosRecyclerView.setAdapter(videosAdapter);

        return rootView;
    }

    private void setupDownloadObserver() {
        // Each resume replaces this disposable, and onPause disposes the old one first, so resumes
        // do not stack subscriptions.
        downloadEventDisposable = DownloadQueueManager.getInstance().subscribeToVideoStatus(new Consumer<VideoProgressEvent>() {
            @Override
            public void accept(VideoProgressEvent videoProgressEvent) {
                // The adapter exists only after onCreateView. Type 0 forwards the event's progress
                // with the flag true, while types 1 and 2 set 100 and 0 with the flag false. Other
                // types do nothing.
                if (videosAdapter != null) {
                    switch (videoProgressEvent.getType()) {
                        case 0:
                            videosAdapter.updateDownloadProgress(videoProgressEvent.getVideo(), videoProgressEvent.getProgress(), true);
                            break;
                        case 1:
                            videosAdapter.updateDownloadProgress(videoProgressEvent.getVideo(), 100, false);
                            break;
                        case 2:
                            videosAdapter.updateDownloadProgress(videoProgressEvent.getVideo(), 0, false);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing pairs with getDefaultInstance in onCreate; the managed videos cannot be read
        // after this.
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (downloadEventDisposable != null && !downloadEventDisposable.isDisposed()) {
            downloadEventDisposable.dispose();
        }
        if (archiveEventDisposable != null && !archiveEventDisposable.isDisposed()) {
            archiveEventDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupDownloadObserver();
    }
}
