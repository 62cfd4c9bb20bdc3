/*
 * Lists archived tracks newest first, plays the whole list on a tap, unarchives a row through the
 * adapter's delete callback, and mirrors download progress events on the rows. The Realm instance
 * and the sorted query are created once in onCreate, and the Realm is closed in onDestroy.
 * setRetainInstance keeps both across configuration changes. The inflated view is cached in
 * convertView until onDestroyView clears it. The download subscription is opened in onResume and
 * disposed in onPause, so progress reaches the adapter only while the fragment is resumed.
 */
package com.pelvirio.Solreto.mainActivity.archive.tracks;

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
import com.pelvirio.Solreto.data.DownloadManager.TrackProgressEvent;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadProgressListener;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.archive.adapters.DownloadedTracksRecyclerViewAdapter;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.utils.Libraries.CustomRealmRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class ArchivedTracksFragment extends Fragment {
    private CustomRealmRecyclerView tracksRecyclerView;
    private RealmResults<NVKTrack> tracks;
    private DownloadedTracksRecyclerViewAdapter tracksRecyclerViewAdapter;
    private View convertView;
    private Disposable downloadEventDisposable;
    private Disposable archiveEventDisposable;
    private Realm realm;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tracksRecyclerViewAdapter != null) {
                tracksRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    };

    public ArchivedTracksFragment() {
        this.setRetainInstance(true);
    }

    public static ArchivedTracksFragment newInstance() {
        return new ArchivedTracksFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        DBAdapter dbAdapter = new DBAdapter(realm);
        // The query runs once here rather than per view, so every view built later shares one live
        // result set, with index 0 being the latest archived track.
        tracks = dbAdapter.getRealmArchivedTracks().sort("archivedAt", Sort.DESCENDING);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cache is cleared in onDestroyView, so this returns the old view only if onCreateView
        // runs again before that view was destroyed.
        if (convertView != null) {
            return convertView;
        }
        convertView = inflater.inflate(R.layout.fragment_archived_tracks, null);
        tracksRecyclerView = convertView.findViewById(R.id.rv_tracks);

        tracksRecyclerViewAdapter = new DownloadedTracksRecyclerViewAdapter(realm, getActivity(), tracks, true, false, (
                new DownloadedTracksRecyclerViewAdapter.PlaylistTrackViewHolder.ClickListener() {
                    // A tap copies the whole sorted list out of Realm and passes the tapped
                    // position, so playback gets every archived track as its queue, starting at
                    // the one tapped.
                    @Override
                    public void onItemClick(View view, int position) {
                        ((MainActivity) getActivity()).playTracks(new ArrayList<>(realm.copyFromRealm(tracks)), position, false, "archive", "", getActivity().getString(R.string.category_title_downloaded_files));
                    }
                }));
        tracksRecyclerViewAdapter.setDeleteListener(new DownloadProgressListener() {
            @Override
            public void onProgressChanged(int pos, int progress) {
                // pos indexes into tracks and the progress argument is unused. The track is
                // detached with copyFromRealm before being handed on.
                ArchiveManager.getInstance().unarchiveTrack(realm.copyFromRealm(tracks.get(pos)), false, null);
            }
        });
        this.tracksRecyclerView.setAdapter(tracksRecyclerViewAdapter);

        return convertView;
    }

    private void setupDownloadObserver() {
        // Each resume replaces this disposable, and onPause disposes the previous one first, so
        // subscriptions do not stack across resumes.
        downloadEventDisposable = DownloadQueueManager.getInstance().subscribeToTrackStatus(new Consumer<TrackProgressEvent>() {
            @Override
            public void accept(TrackProgressEvent trackProgressEvent) {
                // The adapter only exists once onCreateView has run. Type 0 forwards the event's
                // own progress with the flag true. Type 1 pins the row to 100 and type 2 to 0,
                // both with the flag false. Any other type is ignored.
                if (tracksRecyclerViewAdapter != null) {
                    switch (trackProgressEvent.getType()) {
                        case 0:
                            tracksRecyclerViewAdapter.updateDownloadProgress(trackProgressEvent.getTrack(), trackProgressEvent.getProgress(), true);
                            break;
                        case 1:
                            tracksRecyclerViewAdapter.updateDownloadProgress(trackProgressEvent.getTrack(), 100, false);
                            break;
                        case 2:
                            tracksRecyclerViewAdapter.updateDownloadProgress(trackProgressEvent.getTrack(), 0, false);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached view makes the next onCreateView inflate a fresh view instead of
        // reattaching this one.
        this.convertView = null;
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
