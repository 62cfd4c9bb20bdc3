package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Builds a DBAdapter over the Realm given by the provider.
 */
public final class DBAdapterFactory implements Factory<DBAdapter> {
  private final Provider<Realm> realmProvider;

  public DBAdapterFactory(Provider<Realm> realmProvider) {
    this.realmProvider = realmProvider;
  }

  @Override
  public DBAdapter get() {
    // Each get() builds a new DBAdapter and asks the provider again, so whether the Realm is
    // shared depends on the provider.
    return new DBAdapter(realmProvider.get());
  }

  public static DBAdapterFactory create(Provider<Realm> realmProvider) {
    return new DBAdapterFactory(realmProvider);
  }
}
