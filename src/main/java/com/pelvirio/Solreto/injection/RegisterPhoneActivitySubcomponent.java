package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.auth.registerPhoneActivity.RegisterPhoneActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects RegisterPhoneActivity.
 */
public interface RegisterPhoneActivitySubcomponent extends AndroidInjector<RegisterPhoneActivity> {
  /**
   * Dagger uses this builder to create the subcomponent for each RegisterPhoneActivity it injects.
   */
  abstract class Builder extends AndroidInjector.Builder<RegisterPhoneActivity> {}
}
