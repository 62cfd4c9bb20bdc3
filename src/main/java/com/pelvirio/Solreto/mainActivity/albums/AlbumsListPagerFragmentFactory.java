package com.pelvirio.Solreto.mainActivity.albums;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Builds AlbumsListPagerFragment instances with a child injector and a presenter taken from the
 * providers on each get().
 */
public final class AlbumsListPagerFragmentFactory implements e.b.c_2<AlbumsListPagerFragment> {
  private final g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final g.a.a_2<AlbumsListPresenter<AlbumsListView>> presenterProvider;

  public AlbumsListPagerFragmentFactory(
      g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      g.a.a_2<AlbumsListPresenter<AlbumsListView>> presenterProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static AlbumsListPagerFragmentFactory create(
      g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      g.a.a_2<AlbumsListPresenter<AlbumsListView>> presenterProvider) {
    return new AlbumsListPagerFragmentFactory(childFragmentInjectorProvider, presenterProvider);
  }

  /**
   * Plain construction with no injection; callers of this alone get a fragment whose presenter is
   * unset.
   */
  public static AlbumsListPagerFragment newInstance() {
    return new AlbumsListPagerFragment();
  }

  @Override
  public AlbumsListPagerFragment get() {
    AlbumsListPagerFragment instance = newInstance();
    dagger.android.support.d_2.a(instance, childFragmentInjectorProvider.get());
    // The presenter comes from presenterProvider.get() on every call, so whether pager fragments
    // share a presenter depends on that provider.
    AlbumsListPagerFragmentMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }
}
