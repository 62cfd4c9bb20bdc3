package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.mainActivity.MainActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects MainActivity.
 */
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
  /**
   * Dagger uses this builder to create the subcomponent for each MainActivity injected.
   */
  abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
}
