package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects InitialActivity.
 */
public interface InitialActivitySubcomponent extends AndroidInjector<InitialActivity> {
  /**
   * Dagger uses this builder to create the subcomponent for each InitialActivity injected.
   */
  abstract class Builder extends AndroidInjector.Builder<InitialActivity> {}
}
