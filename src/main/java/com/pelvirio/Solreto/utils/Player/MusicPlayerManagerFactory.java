/*
 * Dagger factory that builds a new MusicPlayerManager on each get call. It takes the MainActivity
 * from the injected provider at that moment, not at construction, and create is the static way to
 * obtain the factory.
 */
package com.pelvirio.Solreto.utils.Player;

import com.pelvirio.Solreto.mainActivity.MainActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicPlayerManagerFactory implements Factory<MusicPlayerManager> {
  private final Provider<MainActivity> activityProvider;

  public MusicPlayerManagerFactory(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MusicPlayerManagerFactory create(Provider<MainActivity> activityProvider) {
    return new MusicPlayerManagerFactory(activityProvider);
  }

  @Override
  public MusicPlayerManager get() {
    return new MusicPlayerManager(activityProvider.get());
  }
}
