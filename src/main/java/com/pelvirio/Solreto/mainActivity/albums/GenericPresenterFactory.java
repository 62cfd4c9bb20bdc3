package com.pelvirio.Solreto.mainActivity.albums;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.f.SchedulerProvider;

/**
 * Creates a new AlbumsListPresenterImpl on each get(), typed to the view T it will serve.
 */
public final class GenericPresenterFactory<T extends AlbumsListView> implements e.b.c_2<AlbumsListPresenterImpl<T>> {
  private final g.a.a_2<UserRepository> dataSourceProvider;

  private final g.a.a_2<SchedulerProvider> utilsProvider;

  public GenericPresenterFactory(g.a.a_2<UserRepository> dataSourceProvider,
      g.a.a_2<SchedulerProvider> utilsProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.utilsProvider = utilsProvider;
  }

  public static <T extends AlbumsListView> GenericPresenterFactory<T> create(
      g.a.a_2<UserRepository> dataSourceProvider, g.a.a_2<SchedulerProvider> utilsProvider) {
    return new GenericPresenterFactory<T>(dataSourceProvider, utilsProvider);
  }

  @Override
  public AlbumsListPresenterImpl<T> get() {
    // Repository and scheduler provider are read at construction time of each presenter, not
    // cached by this factory.
    return new AlbumsListPresenterImpl<T>(dataSourceProvider.get(), utilsProvider.get());
  }
}
