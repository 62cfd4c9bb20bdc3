package com.pelvirio.Solreto.auth.verificationActivity;

import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SignInAuthResponse;

import io.reactivex.functions.Function;

/**
 * RxJava mapper that, once the NVKCurrentUser has been fetched, emits the held sign-in response
 * object in its place.
 */
public final class SignInResponseMerger implements Function {
    public final SignInAuthResponse signInResponse;

    public SignInResponseMerger(SignInAuthResponse signInResponse) {
        this.signInResponse = signInResponse;
    }

    @Override
    public final Object apply(Object obj) {
        return signInResponse;
    }
}
