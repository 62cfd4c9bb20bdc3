/*
 * Dagger module that provides IntroPresenter as a new IntroPresenterImpl built over the injected
 * UserRepository.
 */
package com.pelvirio.Solreto.introActivity;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class IntroPresenterModule {

    @Provides
    static IntroPresenter providePresenter(UserRepository dataManager) {
        return new IntroPresenterImpl(dataManager);
    }
}
