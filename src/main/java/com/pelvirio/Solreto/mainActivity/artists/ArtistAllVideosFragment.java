/*
 * Shows one artist's videos as a grid inside MainActivity and opens a video when its cell is
 * tapped. The caller passes the artist and the video list to setInitials before the view is built.
 * onCreateView then makes its own toolbar the action bar, titles it with the videos string and the
 * artist's name, and binds the list to an adapter with two listeners. A tap replaces the screen
 * with a detail fragment through MainActivity.switchFragment; a long press shows an extra-actions
 * dialog. The bar's menu-toggle item and up arrow are handled in onOptionsItemSelected.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistAllVideosAdapter;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoExtraDialogFragment;
import com.pelvirio.Solreto.utils.Libraries.GridAutofitLayoutManager;

import java.util.ArrayList;

public class ArtistAllVideosFragment extends BaseFragment {

    private static boolean isDownloadingFlag = false;
    //----------------------------------------------------------------------------
    private RecyclerView recyclerView;
    private GridAutofitLayoutManager gridLayoutManager;
    /**
     * Empty by default so the adapter has a list even before setInitials; setInitials swaps in the
     * caller's list.
     */
    private ArrayList<NVKVideo> videos = new ArrayList<>();
    private ArtistAllVideosAdapter recyclerViewAdapter;
    private NVKArtist artist;
    private boolean isSingle;

    //----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    public ArtistAllVideosFragment()
    {
    }
    //----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls the options menu callbacks below for this fragment.
        setHasOptionsMenu(true);
    }
    //----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so only the toggle item remains.
        menu.clear();
        // Id 0 must match case 0 in onOptionsItemSelected.
        MenuItem mi2 = menu.add(Menu.NONE, 0, 0, "نمایش منو");
        mi2.setIcon(R.drawable.ic_slide_menu);
        mi2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    //----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This layout must hold main_toolbar and all_recycler_view, which the findViewById calls
        // below expect.
        convertView = inflater.inflate(R.layout.fragment_all_video,container,false);

        Toolbar mainToolbar = (Toolbar) convertView.findViewById(R.id.main_toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(mainToolbar);

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();

        // Replaces all earlier display flags; the up arrow it enables sends android.R.id.home.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);

        actionBar.setTitle(R.string.videos);
        // Throws if setInitials was not called first, because artist starts as null.
        actionBar.setSubtitle(artist.getDisplayName());

        recyclerView = (RecyclerView) convertView.findViewById(R.id.all_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // Uses the video cell height dimension in pixels as the cell size, in place of the album
        // one used on the albums screen.
        gridLayoutManager = new GridAutofitLayoutManager(getActivity(), getResources().getDimensionPixelSize(R.dimen.cell_video_height), 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The listeners read the videos field when a click happens, not when the adapter is built.
        // After a later setInitials, pos still indexes the adapter's list but is looked up in the
        // new field.
        recyclerViewAdapter = new ArtistAllVideosAdapter(videos, new ArtistAllVideosAdapter.VideoViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
                // The video is handed over before the switch, so the detail fragment has it ready
                // when its own view is built.
                videoDetailFragment.setVideo(videos.get(pos));
                ((MainActivity) getActivity()).switchFragment(videoDetailFragment);
            }
        }, new ArtistAllVideosAdapter.VideoViewHolder.ItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int pos) {
                // updateData is called before show so the dialog already has the video when it
                // appears.
                VideoExtraDialogFragment videoExtraDialogFragment = new VideoExtraDialogFragment();
                videoExtraDialogFragment.updateData(videos.get(pos));
                // Shown through the activity's fragment manager under the tag "videoExtra", so it
                // belongs to the activity, not to this fragment.
                videoExtraDialogFragment.show(getActivity().getSupportFragmentManager(), "videoExtra");
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);

        return convertView;
    }
    //----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:{
                MainActivity mainActivity = (MainActivity)getActivity();
                mainActivity.toggleSlidingMenu();
                return true;
            }
            case android.R.id.home:
                // Up is handled as a back press, returning to the previous back-stack entry.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Logged on each resume, including returns from the detail screen opened by a tap.
        AnalyticsManager.getSharedInstance().trackScreen(getActivity(), "ArtistAllVideosFragment");

    }
    //----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    public void setInitials(NVKArtist artist, ArrayList<NVKVideo> videos){
        // Leaves isSingle untouched; it stays false because no call here sets it.
        this.artist = artist;
        this.videos = videos;
    }
//----------------------------------------------------------------------------

}
