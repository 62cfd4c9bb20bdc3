/*
 * Assigns a presenter into an activity's presenter field before use.
 */
package com.pelvirio.Solreto.auth.initialActivity;

public final class InitialActivityInjector {
  public static void injectPresenter(InitialActivity instance, InitialPresenter presenter) {
    instance.presenter = presenter;
  }
}
