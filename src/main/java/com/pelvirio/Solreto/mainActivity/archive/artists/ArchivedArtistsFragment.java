/*
 * Shows archived artists in a grid, ordered by descending archivedAt, and opens an artist's detail
 * screen when an item is tapped. onCreate opens a Realm instance and runs the sorted query once,
 * and onCreateView gives those same results to the grid adapter. Because the instance is retained,
 * a view rebuilt after a configuration change reuses the query instead of running it again.
 * onDestroy closes the Realm, and the results cannot be used after that.
 */
package com.pelvirio.Solreto.mainActivity.archive.artists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.archive.adapters.ArchivedArtistsRecyclerViewGridAdapter;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.utils.Libraries.CustomRealmRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class ArchivedArtistsFragment extends Fragment
{
    private CustomRealmRecyclerView artistsRecyclerView;
    private ArchivedArtistsRecyclerViewGridAdapter artistsRecyclerViewAdapter;
    /**
     * Live Realm results belonging to the realm field; they stay valid only until onDestroy closes
     * that instance.
     */
    private RealmResults<NVKArtist> artists;
    private Realm realm;



    //Default constructor
    public ArchivedArtistsFragment() {setRetainInstance(true);}



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        DBAdapter DB = new DBAdapter(realm);
        // Sorting by archivedAt descending puts the highest archivedAt value at index 0, which is
        // also the index the click handler below reads for the first grid cell.
        artists = DB.getRealmArchivedArtists().sort("archivedAt", Sort.DESCENDING);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.fragment_artists_archive, container, false);

        artistsRecyclerView = fragmentView.findViewById(R.id.artistsArchiveTabRecyclerView);
        // The adapter and the click handler read the same artists results, so a clicked position
        // points into the same ordering the grid displays.
        artistsRecyclerViewAdapter = new ArchivedArtistsRecyclerViewGridAdapter(getActivity(), artists, true, false, new ArchivedArtistsRecyclerViewGridAdapter.ArtistViewHolder.ArtistClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                ArtistDetailFragment artistDetailFragment = new ArtistDetailFragment();
                // The artist is looked up by position when the click happens, and the activity
                // cast only succeeds when the host is MainActivity.
                artistDetailFragment.setArtist(artists.get(position));
                ((MainActivity) getActivity()).switchFragment(artistDetailFragment);
            }
        });

        artistsRecyclerView.setAdapter(artistsRecyclerViewAdapter);

        return fragmentView;
    }



    //Called when the fragment is destroyed
    @Override public void onDestroy()
    {
        super.onDestroy();
        // Closing here, and not in onDestroyView, keeps the results usable while the retained
        // fragment rebuilds its view.
        realm.close();
    }



    public static ArchivedArtistsFragment newInstance() {return new ArchivedArtistsFragment();}
}
