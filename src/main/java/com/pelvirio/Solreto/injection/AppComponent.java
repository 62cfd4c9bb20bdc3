package com.pelvirio.Solreto.injection;

import android.app.Application;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * Root component of the app: injects the DaggerApplication with its dispatching injectors.
 * AppComponentImpl is its hand-kept implementation.
 */
public interface AppComponent extends AndroidInjector<DaggerApplication> {

  /**
   * Fills the application's injected members, including the dispatching injectors, so it has to
   * run before any activity is injected.
   */
  @Override
  void inject(DaggerApplication application);

  /**
   * Takes the Application the graph is built for; build() needs it set.
   */
  interface Builder {
    Builder application(Application application);

    AppComponent build();
  }
}
