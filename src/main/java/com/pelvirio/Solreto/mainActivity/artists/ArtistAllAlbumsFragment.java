/*
 * Shows one artist's albums, or singles, as a grid inside MainActivity. The caller passes the
 * artist, the album list and the singles switch to setInitials before the view is built.
 * onCreateView then makes its own toolbar the activity's action bar, titles it from those values
 * and binds the list to an adapter. The bar has a menu-toggle item and an up arrow, both handled
 * in onOptionsItemSelected, and each resume reports the screen to analytics.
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
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistAllAlbumsAdapter;
import com.pelvirio.Solreto.utils.Libraries.GridAutofitLayoutManager;

import java.util.ArrayList;

public class ArtistAllAlbumsFragment extends BaseFragment {

    private static boolean isDownloadingFlag = false;
//----------------------------------------------------------------------------
    private RecyclerView recyclerView;
    private GridAutofitLayoutManager gridLayoutManager;
    /**
     * Starts as an empty list, so an adapter built without setInitials still gets a list;
     * setInitials replaces this reference rather than filling it.
     */
    private ArrayList<NVKAlbum> albums = new ArrayList<>();
    private ArtistAllAlbumsAdapter recyclerViewAdapter;
    private NVKArtist artist;
    /**
     * Read only when the title is chosen: true gives the singles string, false the albums string.
     */
    private boolean isSingle;

//----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    public ArtistAllAlbumsFragment()
    {
    }
//----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework does not call this fragment's onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }
//----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so the bar shows only the single
        // item added below.
        menu.clear();
        // Item id 0 is the value matched by case 0 in onOptionsItemSelected, so the two must stay
        // in step.
        MenuItem mi2 = menu.add(Menu.NONE, 0, 0, "نمایش منو");
        mi2.setIcon(R.drawable.ic_slide_menu);
        mi2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
//----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // convertView is inherited from BaseFragment; the inflated layout must contain both
        // main_toolbar and all_recycler_view or the lookups below return null.
        convertView = inflater.inflate(R.layout.fragment_all,container,false);

        Toolbar mainToolbar = (Toolbar) convertView.findViewById(R.id.main_toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(mainToolbar);

        // The activity is cast to MainActivity here and in the handlers, so any other host
        // activity fails with a ClassCastException.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();

        // setDisplayOptions replaces every earlier flag; HOME_AS_UP shows the arrow whose clicks
        // arrive as android.R.id.home.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);

        if (isSingle)
            actionBar.setTitle(R.string.singles);
        else
            actionBar.setTitle(R.string.albums);
        // artist is set only by setInitials, so that call must come before the view is created or
        // this dereference throws.
        actionBar.setSubtitle(artist.getDisplayName());

        recyclerView = (RecyclerView) convertView.findViewById(R.id.all_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // The cell size argument is the album cell height dimension, converted to pixels for the
        // current screen.
        gridLayoutManager = new GridAutofitLayoutManager(getActivity(), getResources().getDimensionPixelSize(R.dimen.cell_album_height), 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter takes whatever list the albums field holds at this moment, so a later
        // setInitials call does not reach an adapter that already exists.
        recyclerViewAdapter = new ArtistAllAlbumsAdapter(albums);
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
                // Returning true marks the click as consumed, so it is not passed on to other
                // handlers.
                mainActivity.toggleSlidingMenu();
                return true;
            }
            case android.R.id.home:
                // Up goes through the activity's back handling, so it returns to whatever screen
                // the back stack holds.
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
        // Runs on every resume, so coming back to this screen from another one logs it again.
        AnalyticsManager.getSharedInstance().trackScreen(getActivity(), "ArtistAllAlbumsFragment");

    }
//----------------------------------------------------------------------------
//----------------------------------------------------------------------------
    public void setInitials(NVKArtist artist, ArrayList<NVKAlbum> albums,boolean isSingle){
        // Stores the list by reference; changes the caller makes to it later show up in this
        // fragment's field.
        this.artist = artist;
        this.albums = albums;
        this.isSingle = isSingle;
    }
//----------------------------------------------------------------------------

}
