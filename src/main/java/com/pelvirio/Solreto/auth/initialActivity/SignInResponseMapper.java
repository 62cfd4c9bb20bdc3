/*
 * Lets a current-user fetch sit inside a chain that must still emit the sign-in response: apply
 * ignores the user and returns the stored response.
 */
package com.pelvirio.Solreto.auth.initialActivity;

import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SignInAuthResponse;

import io.reactivex.functions.Function;

/**
 * Keeps emitting the sign-in response once the current user has been loaded.
 */
public final class SignInResponseMapper implements Function<NVKCurrentUser, SignInAuthResponse> {
    public final SignInAuthResponse response;

    @Override
    public final SignInAuthResponse apply(NVKCurrentUser user) {
        return response;
    }

    public SignInResponseMapper(SignInAuthResponse response) {
        this.response = response;
    }
}
