package com.pelvirio.Solreto.repository;

import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;

import f.b.c0.d_2;

/**
 * Stores the fetched current user through {@link UserRepository#applyCurrentUser}
 * and passes the same user on.
 */
public final class SaveUserFunction implements d_2 {

    public final UserRepository repository;

    public SaveUserFunction(UserRepository repository) {
        this.repository = repository;
    }

    /**
     * Saves the user as a side effect and passes the same object on, so the stream keeps emitting
     * it.
     */
    @Override
    public Object apply(Object user) {
        repository.applyCurrentUser((NVKCurrentUser) user);
        return user;
    }
}
