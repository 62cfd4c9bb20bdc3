package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.data.remote.api.SolretoApiClient;
import com.pelvirio.Solreto.data.store.AppDataStore;
import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the UserRepository over the remote and the local data source.
 */
public final class RepositoryFactory implements Factory<UserRepository> {
  private final Provider<SolretoApiClient> remoteDataSourceProvider;

  private final Provider<AppDataStore> localDataSourceProvider;

  public RepositoryFactory(Provider<SolretoApiClient> remoteDataSourceProvider,
      Provider<AppDataStore> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public UserRepository get() {
    // The argument order is fixed: the remote source comes first, then the local one. Both are
    // taken fresh from their providers on every get().
    return new UserRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  /**
   * Same as the constructor. Dagger factories conventionally expose this static entry point.
   */
  public static RepositoryFactory create(Provider<SolretoApiClient> remoteDataSourceProvider,
      Provider<AppDataStore> localDataSourceProvider) {
    return new RepositoryFactory(remoteDataSourceProvider, localDataSourceProvider);
  }
}
