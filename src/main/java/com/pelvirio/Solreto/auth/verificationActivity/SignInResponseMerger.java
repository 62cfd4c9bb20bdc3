package com.pelvirio.Solreto.auth.verificationActivity;

import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SignInAuthResponse;

import io.reactivex.functions.Function;

/**
 * RxJava mapper that merges the fetched NVKCurrentUser into the held sign-in response and emits
 * that same response object.
 */
public final class SignInResponseMerger implements Function {
    public final SignInAuthResponse signInResponse;

    public SignInResponseMerger(SignInAuthResponse signInResponse) {
        this.signInResponse = signInResponse;
    }

    @Override
    public final Object apply(Object obj) {
        SignInAuthResponse signInAuthResponse = signInResponse;
        // The user object is cast unchecked, so the upstream must emit NVKCurrentUser.
        VerificationPresenter2.access$3700(signInAuthResponse, (NVKCurrentUser) obj);
        return signInAuthResponse;
    }
}
