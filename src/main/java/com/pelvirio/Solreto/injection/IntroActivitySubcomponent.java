package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.introActivity.IntroActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects IntroActivity.
 */
public interface IntroActivitySubcomponent extends AndroidInjector<IntroActivity> {
  /**
   * Dagger uses this builder to create the subcomponent for each IntroActivity injected.
   */
  abstract class Builder extends AndroidInjector.Builder<IntroActivity> {}
}
