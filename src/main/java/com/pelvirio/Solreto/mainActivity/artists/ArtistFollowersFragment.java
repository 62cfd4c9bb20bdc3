/*
 * Shows the followers of one artist, reusing the user list screen of UsersListFragment. setArtist
 * stores the artist and calls init with a request path built from the artist id and a message for
 * an empty list. onCreateView then inflates the layout once and caches it in convertView. It also
 * installs the toolbar as the action bar, with the artist's display name as subtitle, and calls
 * viewContent. setArtist has to run before the view is first created.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.users.UsersListFragment;

public class ArtistFollowersFragment extends UsersListFragment {

  NVKArtist artist;
  ActionBar actionBar;

  /**
   * setRetainInstance(true) keeps this object, and with it artist and the cached convertView,
   * across configuration changes.
   */
  public ArtistFollowersFragment() {
    screenName = "ArtistFollowers";
    setRetainInstance(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first drops items left by other fragments, so only this item shows; its id 0 is the
    // one onOptionsItemSelected matches.
    menu.clear();
    menu.add(0, 0, 0, "نمایش منو")
        .setIcon(2131231186)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A retained fragment returns the view it built before, so the toolbar setup and viewContent
    // below run only on first creation.
    if (convertView != null) {
      return convertView;
    }
    // Restored by the system after the app's process ended, the screen has no artist to list, so
    // it goes back.
    if (artist == null) {
      getParentFragmentManager().popBackStack();
      return null;
    }
    convertView = inflater.inflate(2131492923, container, false);
    Toolbar mToolbar = (Toolbar) convertView.findViewById(2131297507);
    ((MainActivity) getActivity()).setSupportActionBar(mToolbar);

    actionBar = ((MainActivity) getActivity()).getSupportActionBar();
    actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

    actionBar.setTitle("دنبال کننده ها");
    // setArtist must be called before the view is created.
    actionBar.setSubtitle(artist.getDisplayName());

    viewContent();
    return convertView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      // Item 0 is the menu item added in onCreateOptionsMenu.
      case 0:
        ((MainActivity) getActivity()).toggleSlidingMenu();
        return true;

      // The action bar's up arrow, enabled by DISPLAY_HOME_AS_UP, acts as the back button.
      case android.R.id.home:
        getActivity().onBackPressed();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Assigns artist before building the strings, so onCreateView can later read it. A null artist
   * throws here, since its id is read at once.
   */
  public void setArtist(NVKArtist artist) {
    this.artist = artist;
    // For an artist whose get_id returns 42, the request path is "artists/42/followers".
    init("artists/" + artist.get_id() + "/followers", "هنوز کسی " + artist.getDisplayName() + " را دنبال نمی کند.");
  }
}
