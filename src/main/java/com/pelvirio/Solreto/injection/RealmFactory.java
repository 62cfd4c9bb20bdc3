package com.pelvirio.Solreto.injection;

import dagger.internal.Factory;

import io.realm.Realm;

/**
 * Shared factory that opens the default Realm on each get(); the component keeps the first one.
 */
public final class RealmFactory implements Factory<Realm> {
  private static final RealmFactory INSTANCE = new RealmFactory();

  public static RealmFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Realm get() {
    // Every call opens another reference-counted Realm, and whoever holds it must close it.
    return Realm.getDefaultInstance();
  }
}
