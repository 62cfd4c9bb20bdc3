/*
 * Supplies the PlayerPresenter binding by constructing a new PlayerPresenter2 from the repository
 * and player on every call.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.Player.MusicPlayerManager;

public abstract class PlayerPresenterModule {
    static PlayerPresenter providePlayerPresenter(UserRepository repository, MusicPlayerManager player) {
        return new PlayerPresenter2(repository, player);
    }
}
