package com.pelvirio.Solreto.utils.rx;

/**
 * The factory is a shared singleton, but get() builds a new provider on every call.
 */
public final class AppSchedulersFactory implements dagger.internal.Factory<AppSchedulerProvider> {
  private static final AppSchedulersFactory INSTANCE = new AppSchedulersFactory();

  @Override
  public AppSchedulerProvider get() {
    return new AppSchedulerProvider();
  }

  public static AppSchedulersFactory create() {
    return INSTANCE;
  }
}
