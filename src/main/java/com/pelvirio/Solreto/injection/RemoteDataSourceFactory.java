package com.pelvirio.Solreto.injection;

import android.content.Context;

import com.pelvirio.Solreto.data.remote.api.SolretoApiClient;
import com.pelvirio.Solreto.data.store.AppDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the API client from the context and the local data source that holds the session.
 */
public final class RemoteDataSourceFactory implements Factory<SolretoApiClient> {
  private final Provider<Context> contextProvider;

  private final Provider<AppDataStore> localDataSourceProvider;

  /**
   * The providers stay unresolved until get(), so building the factory creates neither a client
   * nor a data store.
   */
  public RemoteDataSourceFactory(
      Provider<Context> contextProvider, Provider<AppDataStore> localDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public SolretoApiClient get() {
    // Each get() builds a new client. It is handed the local data source so that requests can use
    // the stored session.
    return new SolretoApiClient(contextProvider.get(), localDataSourceProvider.get());
  }

  public static RemoteDataSourceFactory create(
      Provider<Context> contextProvider, Provider<AppDataStore> localDataSourceProvider) {
    return new RemoteDataSourceFactory(contextProvider, localDataSourceProvider);
  }
}
