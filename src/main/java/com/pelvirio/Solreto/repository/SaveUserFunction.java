package com.pelvirio.Solreto.repository;

import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;

import io.reactivex.functions.Function;

/**
 * Stores the fetched current user through {@link UserRepository#applyCurrentUser}
 * and passes the same user on.
 */
public final class SaveUserFunction implements Function {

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
