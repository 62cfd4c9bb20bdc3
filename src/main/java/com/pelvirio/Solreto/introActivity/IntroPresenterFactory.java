/*
 * Dagger factory for IntroPresenter. Each get pulls a UserRepository from the provider and passes
 * it to IntroPresenterModule.providePresenter, which builds a new IntroPresenterImpl every time,
 * so nothing is cached here.
 */
package com.pelvirio.Solreto.introActivity;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IntroPresenterFactory implements Factory<IntroPresenter> {
  private final Provider<UserRepository> dataManagerProvider;

  public IntroPresenterFactory(Provider<UserRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public IntroPresenter get() {
    // A null result throws with the given message instead of reaching the activity.
    return Preconditions.checkNotNull(IntroPresenterModule.providePresenter(dataManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static IntroPresenterFactory create(Provider<UserRepository> dataManagerProvider) {
    return new IntroPresenterFactory(dataManagerProvider);
  }
}
