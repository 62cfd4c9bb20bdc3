/*
 * Shows a list of NVKImage items in a three-column vertical staggered grid under a toolbar that
 * this fragment installs as the MainActivity action bar. The caller passes in the images and the
 * owner's name through the two setters. Those setters must run before onCreateView, because that
 * is where the adapter and the subtitle read them. The options menu holds one always-visible item
 * with id 0 that toggles the activity's sliding menu, and the home arrow goes back. Each resume
 * reports the screen to analytics.
 */
package com.pelvirio.Solreto.mainActivity.gallery.AllOtherImages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKImage;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.gallery.Adapter.AllOtherImagesAdapter;

import java.util.ArrayList;

public class AllOtherImagesFragment extends BaseFragment {


    private AllOtherImagesAdapter imagesAdapter;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    private RecyclerView allImagesRecyclerView;
    private ArrayList<NVKImage> otherImages;
    private String ownerOfImages;


    public AllOtherImagesFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that other fragments or the activity added, so only this item
        // shows; its id 0 is what onOptionsItemSelected matches.
        menu.clear();
        menu.add(0, 0, 0, "نمایش منو").setIcon
                (R.drawable.ic_navigation_menu_black_24dp).setShowAsAction(MenuItem.
                SHOW_AS_ACTION_ALWAYS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnedView = inflater.inflate(R.layout.all_other_images_fragment, container, false);

        Toolbar myToolbar = (Toolbar) returnedView.findViewById(R.id.mini_player_toolbar);

        ((MainActivity) getActivity()).setSupportActionBar(myToolbar);
        // The cast assumes the host is MainActivity. The toolbar just installed becomes this
        // action bar, showing a title plus an up arrow whose clicks arrive as android.R.id.home.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.
                DISPLAY_HOME_AS_UP);
        actionBar.setTitle(getString(R.string.all_other_images));
        actionBar.setSubtitle(ownerOfImages);

        // The adapter receives whatever list setOtherImages stored; if that setter was never
        // called, otherImages is still null here.
        imagesAdapter = new AllOtherImagesAdapter(otherImages);
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        allImagesRecyclerView = (RecyclerView) returnedView.findViewById(R.id.allImagesRecyclerView);

        allImagesRecyclerView.setHasFixedSize(true);
        allImagesRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
        allImagesRecyclerView.setAdapter(imagesAdapter);

        return returnedView;
    }

    public void setOtherImages(ArrayList<NVKImage> otherImages) {
        this.otherImages = otherImages;
    }

    public void setOwnerOfImages(String ownerOfImages) {
        this.ownerOfImages = ownerOfImages;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks id 0 and home as handled; every other id falls through to the
        // superclass.
        switch (item.getItemId()) {
            case 0:
                ((MainActivity) getActivity()).toggleSlidingMenu();
                break;
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getSharedInstance().trackScreen(getActivity(), "AllOtherImagesFragment");
    }
}
