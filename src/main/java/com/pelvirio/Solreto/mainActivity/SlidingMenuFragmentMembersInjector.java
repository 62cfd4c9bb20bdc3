/*
 * Creates and fills a SlidingMenuFragment on each get. The child-fragment injector is set through
 * DaggerFragment_MembersInjector, the home fragment is built at once from its provider, and the
 * other five fragment providers are wrapped with DoubleCheck.lazy before SlidingMenuFieldInjector
 * stores them, so each of those fragments is created on its first get and then reused by that same
 * Lazy.
 */
package com.pelvirio.Solreto.mainActivity;

import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.home.HomeFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragment;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;
import com.pelvirio.Solreto.mainActivity.search.SearchFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SlidingMenuFragmentMembersInjector implements Factory<SlidingMenuFragment> {
  /**
   * Despite its name, this provider supplies the dispatching injector for the fragment's children,
   * not any album screen.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> albumsFactory;
  
  private final Provider<HomeFragment> homeFactory;
  
  private final Provider<SearchFragment> searchFactory;
  
  private final Provider<MyArchiveFragment> archiveFactory;
  
  private final Provider<PlaylistsListFragment> playlistsFactory;
  
  private final Provider<AlbumsListFragment> albumListFactory;
  
  private final Provider<MyLocalMusicFragment> localMusicFactory;
  
  public SlidingMenuFragmentMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> albumsFactory, Provider<HomeFragment> homeFactory, Provider<SearchFragment> searchFactory, Provider<MyArchiveFragment> archiveFactory, Provider<PlaylistsListFragment> playlistsFactory, Provider<AlbumsListFragment> albumListFactory, Provider<MyLocalMusicFragment> localMusicFactory) {
    this.albumsFactory = albumsFactory;
    this.homeFactory = homeFactory;
    this.searchFactory = searchFactory;
    this.archiveFactory = archiveFactory;
    this.playlistsFactory = playlistsFactory;
    this.albumListFactory = albumListFactory;
    this.localMusicFactory = localMusicFactory;
  }
  
  public static SlidingMenuFragmentMembersInjector create(Provider<DispatchingAndroidInjector<Fragment>> albumsFactory, Provider<HomeFragment> homeFactory, Provider<SearchFragment> searchFactory, Provider<MyArchiveFragment> archiveFactory, Provider<PlaylistsListFragment> playlistsFactory, Provider<AlbumsListFragment> albumListFactory, Provider<MyLocalMusicFragment> localMusicFactory) {
    return new SlidingMenuFragmentMembersInjector(albumsFactory, homeFactory, searchFactory, archiveFactory, playlistsFactory, albumListFactory, localMusicFactory);
  }
  
  @Override
  public SlidingMenuFragment get() {
    // A new fragment is created on every call, so no two callers share one menu instance.
    SlidingMenuFragment slidingMenuFragment = new SlidingMenuFragment();
    // The child-fragment injector is set before the menu fields, matching the order the rest of
    // the fields follow.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(slidingMenuFragment, this.albumsFactory.get());
    // homeFactory.get runs immediately, so the home fragment is always built along with the menu.
    SlidingMenuFieldInjector.injectHomeFragment(slidingMenuFragment, this.homeFactory.get());
    // DoubleCheck.lazy defers the provider call until the first get on this handle and returns the
    // same fragment on later gets.
    SlidingMenuFieldInjector.injectSearchFragment(slidingMenuFragment, DoubleCheck.lazy(this.searchFactory));
    SlidingMenuFieldInjector.injectArchiveFragment(slidingMenuFragment, DoubleCheck.lazy(this.archiveFactory));
    SlidingMenuFieldInjector.injectPlayListFragment(slidingMenuFragment, DoubleCheck.lazy(this.playlistsFactory));
    SlidingMenuFieldInjector.injectAlbumListFragment(slidingMenuFragment, DoubleCheck.lazy(this.albumListFactory));
    SlidingMenuFieldInjector.injectLocalMusicFragment(slidingMenuFragment, DoubleCheck.lazy(this.localMusicFactory));
    return slidingMenuFragment;
  }
}
