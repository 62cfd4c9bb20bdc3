/*
 * Shows archived playlists in a grid, most recently archived first, and sends taps to a detail
 * screen and long presses to an extra-options dialog. A Realm instance is opened in onCreate and
 * closed in onDestroy. Because the fragment retains itself across configuration changes, that
 * instance and the DB adapter outlive each view, while onCreateView re-runs the query and rebuilds
 * the adapter for every new view. Both listeners look up the row by position in the sorted results
 * the adapter was given, and hand off a detached copy rather than the managed object.
 */
package com.pelvirio.Solreto.mainActivity.archive.playlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.archive.adapters.ArchivedPlaylistsRecyclerViewGridAdapter;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistExtraDialogFragment;
import com.pelvirio.Solreto.utils.Libraries.CustomRealmRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class ArchivedPlaylistsFragment extends Fragment {
    private CustomRealmRecyclerView playlistsRecyclerView;
    private RealmResults<NVKPlaylist> playlists;
    private ArchivedPlaylistsRecyclerViewGridAdapter playlistsAdapter;
    private DBAdapter dbAdapter;
    private Realm realm;

    public ArchivedPlaylistsFragment() {
        // Retaining the instance keeps onCreate and onDestroy from running on rotation, so the
        // Realm opened there stays usable for the recreated view.
        this.setRetainInstance(true);
    }

    public static ArchivedPlaylistsFragment newInstance() {
        return new ArchivedPlaylistsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        this.dbAdapter = new DBAdapter(realm);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_archived_playlists, container, false);

        this.playlistsRecyclerView = rootView.findViewById(R.id.rv_playlists);

        // Sorting archivedAt descending puts the latest archived playlist at position 0. Both
        // listeners index into this same collection, so it must stay the one the adapter displays.
        playlists = dbAdapter.getRealmArchivedPlaylists().sort("archivedAt", Sort.DESCENDING);
        this.playlistsAdapter = new ArchivedPlaylistsRecyclerViewGridAdapter(getActivity(), playlists, true, false, (new ArchivedPlaylistsRecyclerViewGridAdapter.PlaylistViewHolder.PlaylistClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlaylistDetailFragment detailFragment = new PlaylistDetailFragment();
                NVKPlaylist tempPlaylist = playlists.get(position);
                // copyFromRealm yields an unmanaged copy, so the detail screen does not depend on
                // this fragment's Realm, which closes in onDestroy.
                detailFragment.setPlaylist(realm.copyFromRealm(tempPlaylist));
                ((MainActivity) getActivity()).switchFragment(detailFragment);
            }
        }), (new ArchivedPlaylistsRecyclerViewGridAdapter.PlaylistViewHolder.PlaylistLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                PlaylistExtraDialogFragment extraDialogFragment = new PlaylistExtraDialogFragment();
                NVKPlaylist tempPlaylist = playlists.get(position);
                // The dialog also gets a detached copy, looked up by the long-pressed position in
                // the same sorted results.
                extraDialogFragment.updateData(realm.copyFromRealm(tempPlaylist));
                extraDialogFragment.show(getActivity().getSupportFragmentManager(), "playlistExtra");
            }
        }));
        this.playlistsRecyclerView.setAdapter(playlistsAdapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing pairs with getDefaultInstance in onCreate; managed playlists from this Realm
        // cannot be read after this point.
        realm.close();
    }
}
