package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.auth.emailLoginActivity.EmailLoginActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects EmailLoginActivity.
 */
public interface EmailLoginActivitySubcomponent extends AndroidInjector<EmailLoginActivity> {
  /**
   * Dagger uses this builder to create the subcomponent for each EmailLoginActivity it injects.
   */
  abstract class Builder extends AndroidInjector.Builder<EmailLoginActivity> {}
}
