package com.pelvirio.Solreto.injection;

import android.content.Context;

import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.data.store.AppDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the local data source (preferences and database) from the context and DBAdapter.
 */
public final class LocalDataSourceFactory implements Factory<AppDataStore> {
  private final Provider<Context> contextProvider;

  private final Provider<DBAdapter> dbAdapterProvider;

  /**
   * The providers are stored, not called, so nothing is created until get() runs.
   */
  public LocalDataSourceFactory(Provider<Context> contextProvider, Provider<DBAdapter> dbAdapterProvider) {
    this.contextProvider = contextProvider;
    this.dbAdapterProvider = dbAdapterProvider;
  }

  @Override
  public AppDataStore get() {
    // Every get() returns a new AppDataStore. Any sharing has to come from the component that
    // wraps this factory.
    return new AppDataStore(contextProvider.get(), dbAdapterProvider.get());
  }

  public static LocalDataSourceFactory create(
      Provider<Context> contextProvider, Provider<DBAdapter> dbAdapterProvider) {
    return new LocalDataSourceFactory(contextProvider, dbAdapterProvider);
  }
}
