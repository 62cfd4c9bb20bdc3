/*
 * Splits an artist's top tracks into pages of up to five and shows each page in a ViewPager as a
 * vertical RecyclerView backed by ArtistTopTracksRecyclerViewAdapter. The constructor builds
 * topTracks from the source list. instantiateItem chooses a page's tracks, builds a row adapter
 * for them and sends taps to MainActivity.playTracks with the full list and a page-offset index.
 * setArtist has to be called before any row is tapped, because the tap handler reads the artist
 * id. With more than five tracks the page order is mirrored, so position 0 shows the second chunk.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.MainActivity;

import java.util.ArrayList;

public class ArtistTopTracksFragmentPagerAdapter extends PagerAdapter {
    ArrayList<NVKTrack> mObjsArray;
    Activity activity;
    NVKArtist artist;
    LayoutInflater inflater;
    ArrayList<ArrayList<NVKTrack>> topTracks;
    ArtistTopTracksRecyclerViewAdapter tracksRecyclerViewAdapterForPageOne;
    ArtistTopTracksRecyclerViewAdapter tracksRecyclerViewAdapterForPageTwo;
    /**
     * This page size drives the chunking, the mirroring test and the tap index offset.
     */
    private final int TOP_TRACKS_PER_PAGE = 5;

    public ArtistTopTracksFragmentPagerAdapter(Activity activity, ArrayList<NVKTrack> array) {
        this.activity = activity;
        this.mObjsArray = array;
        this.inflater = activity.getLayoutInflater();
        this.topTracks = new ArrayList<>();

        // A chunk closes at index 4 or at the last index, so at most two pages form and the second
        // takes all remaining tracks. For example, 8 tracks give pages of 5 and 3, and 12 tracks
        // give pages of 5 and 7. Null entries are skipped, and a closing index that holds null
        // does not close its chunk.
        ArrayList<NVKTrack> tmpArray = new ArrayList<>();
        for (int i = 0; i < this.mObjsArray.size(); i++) {

            NVKTrack track = this.mObjsArray.get(i);
            if (track != null) {
                tmpArray.add(track);
                if (i == this.mObjsArray.size() - 1 || i == TOP_TRACKS_PER_PAGE - 1) {
                    topTracks.add(tmpArray);
                    tmpArray = new ArrayList<>();
                }
            }

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return topTracks.size();
    }

    @Override
    public float getPageWidth(int position) {
        // With two pages, each takes 80% of the pager width so the neighbouring page shows at the
        // edge; a single page fills the full width.
        if (getCount() == 2) {
            return 0.8f;
        }
        return 1.f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = inflater.inflate(R.layout.detail_top_tracks, container, false);

        RecyclerView recyclerViewTopTracks = (RecyclerView) view.findViewById(R.id.recListArtistTopTracks);
        recyclerViewTopTracks.setHasFixedSize(true);
        recyclerViewTopTracks.setNestedScrollingEnabled(false);
        recyclerViewTopTracks.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        recyclerViewTopTracks.setLayoutManager(layoutManager);
        ArrayList<NVKTrack> tracks;
        // With more than five tracks there are two chunks, and they are mirrored: position 0 takes
        // topTracks[1] and position 1 takes topTracks[0].
        if (mObjsArray.size() > TOP_TRACKS_PER_PAGE)
            tracks = topTracks.get(1 - position);
        else tracks = topTracks.get(position);

        // Which field holds the adapter depends only on the position; both branches build the same
        // kind of adapter and the same tap handler.
        if (position == 1) {
            // A tap maps back into mObjsArray by adding the shown chunk index times five. For
            // example, with 8 tracks position 0 shows chunk 1, so tapping row 2 plays index 2 + 5
            // = 7, while position 1 shows chunk 0 and plays index 2.
            tracksRecyclerViewAdapterForPageOne = new ArtistTopTracksRecyclerViewAdapter(tracks, false, null, new ArtistTopTracksRecyclerViewAdapter.ArtistTopTrackViewHolder.ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    ((MainActivity) activity).playTracks(mObjsArray, pos + ((mObjsArray.size() > TOP_TRACKS_PER_PAGE ? (1 - position) : position)
                                    * TOP_TRACKS_PER_PAGE),
                            false, "artist", artist.get_id(), activity.getString(R.string.see_most_popular));
                }
            }, false);
            recyclerViewTopTracks.setAdapter(tracksRecyclerViewAdapterForPageOne);
        } else {
            tracksRecyclerViewAdapterForPageTwo = new ArtistTopTracksRecyclerViewAdapter(tracks, false, null, new ArtistTopTracksRecyclerViewAdapter.ArtistTopTrackViewHolder.ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    ((MainActivity) activity).playTracks(mObjsArray, pos + ((mObjsArray.size() > TOP_TRACKS_PER_PAGE ? (1 - position) : position)
                                    * TOP_TRACKS_PER_PAGE),
                            false, "artist", artist.get_id(), activity.getString(R.string.see_most_popular));
                }
            }, false);
            recyclerViewTopTracks.setAdapter(tracksRecyclerViewAdapterForPageTwo);
        }

        // The page view itself is the key returned to the pager; isViewFromObject compares against
        // it and destroyItem removes it.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void setArtist(NVKArtist artist) {
        this.artist = artist;
    }

    /**
     * Replaces the tracks and splits them into pages again, as the constructor does.
     */
    public void updateData(ArrayList<NVKTrack> newTracksList) {
        this.mObjsArray = newTracksList;
        // A temporary instance is built only to reuse the constructor's chunking; only its
        // topTracks is kept, and the same activity is passed to it.
        this.topTracks = new ArtistTopTracksFragmentPagerAdapter(activity, newTracksList).topTracks;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
