package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.auth.emailForgotPassActivity.EmailForgotPassActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects EmailForgotPassActivity.
 */
public interface EmailForgotPassActivitySubcomponent extends AndroidInjector<EmailForgotPassActivity> {
  /**
   * Dagger uses this builder to create the subcomponent for each EmailForgotPassActivity it
   * injects.
   */
  abstract class Builder extends AndroidInjector.Builder<EmailForgotPassActivity> {}
}
