/*
 * Builds a PlayerPresenter on each get by taking the current UserRepository and MusicPlayerManager
 * from their providers and passing them to PlayerPresenterModule.providePlayerPresenter. Nothing
 * is cached, so each call yields a new presenter.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.Player.MusicPlayerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerPresenterFactory implements Factory<PlayerPresenter> {
    private final Provider<UserRepository> repositoryProvider;

    private final Provider<MusicPlayerManager> playerProvider;

    public PlayerPresenterFactory(final Provider<UserRepository> repositoryProvider, final Provider<MusicPlayerManager> playerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.playerProvider = playerProvider;
    }

    /**
     * Static creation path; it wraps the same two providers without reading them.
     */
    public static PlayerPresenterFactory create(final Provider<UserRepository> repositoryProvider, final Provider<MusicPlayerManager> playerProvider) {
        return new PlayerPresenterFactory(repositoryProvider, playerProvider);
    }

    @Override
    public PlayerPresenter get() {
        // A null result from the module method fails here through checkNotNull with the given
        // message, instead of being returned.
        return Preconditions.checkNotNull(PlayerPresenterModule.providePlayerPresenter(this.repositoryProvider.get(), this.playerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
