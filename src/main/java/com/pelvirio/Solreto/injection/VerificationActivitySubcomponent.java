package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.auth.verificationActivity.VerificationActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects VerificationActivity.
 */
public interface VerificationActivitySubcomponent extends AndroidInjector<VerificationActivity> {
  /**
   * Dagger uses this builder to create the subcomponent for each VerificationActivity it injects.
   */
  abstract class Builder extends AndroidInjector.Builder<VerificationActivity> {}
}
