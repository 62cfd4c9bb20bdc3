/*
 * Fragment that shows archived albums from the default Realm, newest archived first, in a grid.
 * The Realm and the sorted query are opened in onCreate and the Realm is closed in onDestroy; the
 * view built in between reads from them. Tapping an album opens its detail screen and a long press
 * opens its extra dialog, and both receive a detached copy of the album.
 */
package com.pelvirio.Solreto.mainActivity.archive.albums;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.archive.adapters.ArchivedAlbumsRecyclerViewGridAdapter;
import com.pelvirio.Solreto.utils.Libraries.CustomRealmRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class ArchivedAlbumsFragment extends Fragment {

    private RealmResults<NVKAlbum> albums;

    private ArchivedAlbumsRecyclerViewGridAdapter albumsAdapter;
    private CustomRealmRecyclerView albumsRecyclerView;

    private Realm realm;

    public static ArchivedAlbumsFragment newInstance() {
        return new ArchivedAlbumsFragment();
    }

    public ArchivedAlbumsFragment() {
        // A retained instance is not recreated with its activity, so onCreate and onDestroy, and
        // with them the Realm, cover the fragment's full life rather than each recreation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        // Sorting by archivedAt descending puts the most recently archived albums first.
        albums = new DBAdapter(realm).getRealmArchivedAlbums().sort("archivedAt", Sort.DESCENDING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied here.
        View view = inflater.inflate(R.layout.fragment_archive_albums, null);

        albumsRecyclerView = (CustomRealmRecyclerView) view.findViewById(R.id.archive_albums_recycler_view);
        albumsAdapter = new ArchivedAlbumsRecyclerViewGridAdapter(getActivity(), albums, true, false, new ArchivedAlbumsRecyclerViewGridAdapter.AlbumViewHolder.AlbumClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                // The detached copy stays usable after this fragment closes its Realm. The
                // activity must be a MainActivity for the switch to work.
                albumDetailFragment.setAlbum(realm.copyFromRealm(albums.get(position)));
                ((MainActivity)getActivity()).switchFragment(albumDetailFragment);
            }
        }, new ArchivedAlbumsRecyclerViewGridAdapter.AlbumViewHolder.AlbumLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                AlbumExtraDialogFragment albumExtraDialogFragment = new AlbumExtraDialogFragment();
                // The album is read from the live results by the position given to the listener.
                albumExtraDialogFragment.updateData(realm.copyFromRealm(albums.get(position)));
                albumExtraDialogFragment.show(getActivity().getSupportFragmentManager(), "albumExtra");
            }
        });
        albumsRecyclerView.setAdapter(albumsAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This closes the instance opened in onCreate; the results taken from it must not be used
        // afterwards.
        realm.close();
    }
}
