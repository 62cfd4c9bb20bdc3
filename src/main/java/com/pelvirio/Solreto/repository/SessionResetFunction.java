/*
 * One shared, stateless instance is used as an RxJava map step in
 * UserRepository.requestCurrentUser, where it runs on the main thread before the user is saved.
 */
package com.pelvirio.Solreto.repository;

import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.utils.SessionData;

import io.reactivex.functions.Function;

/**
 * Clears the session data and passes the fetched user on unchanged.
 */
public final class SessionResetFunction implements Function {

    public static final SessionResetFunction instance = new SessionResetFunction();

    private SessionResetFunction() {
    }

    @Override
    public Object apply(Object user) {
        // The cast throws ClassCastException if the stream carries anything other than
        // NVKCurrentUser.
        NVKCurrentUser currentUser = (NVKCurrentUser) user;
        SessionData.getInstance().disposeAll();
        return currentUser;
    }
}
