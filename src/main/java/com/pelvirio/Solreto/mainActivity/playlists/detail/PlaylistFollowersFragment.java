package com.pelvirio.Solreto.mainActivity.playlists.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.users.UsersListFragment;

/**
 * Shows the followers of one playlist, using the shared users list screen.
 */
public class PlaylistFollowersFragment extends UsersListFragment {

    NVKPlaylist playlist;

    /**
     * The retained instance keeps the playlist and the inflated view across configuration changes.
     */
    public PlaylistFollowersFragment() {
        screenName = "PlaylistFollowers";
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        menu.add(0, 0, 0, "نمایش منو")
                .setIcon(R.drawable.icon_navicon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (convertView != null) {
            return convertView;
        }
        // Restored by the system after the app's process ended, the screen has no playlist to
        // list, so it goes back.
        if (playlist == null) {
            getParentFragmentManager().popBackStack();
            return null;
        }
        convertView = inflater.inflate(R.layout.fragment_artist_followers, container, false);
        Toolbar toolbar = (Toolbar) convertView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle("دنبال کننده ها");
        // setPlaylist must be called before the view is created.
        actionBar.setSubtitle(playlist.getTitle());

        viewContent();
        return convertView;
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

    /**
     * Points the list at the playlist's followers endpoint, with the message shown when it is
     * empty.
     */
    public void setPlaylist(NVKPlaylist playlist) {
        this.playlist = playlist;
        init("playlists/" + playlist.get_id() + "/followers", "هنوز کسی " + playlist.getTitle() + " را دنبال نمی کند.");
    }
}
