/*
 * Declares the initial screen's presenter operations: phone or token sign-in, switching to login,
 * setup, and cancelling pending requests.
 */
package com.pelvirio.Solreto.auth.initialActivity;

import com.pelvirio.Solreto.BasePresenter2;

public interface InitialPresenter extends BasePresenter2<InitialView> {
    void requestVerificationCode(String mobileNumber, String countryCode, String screenSize,String deviceUudid,String flavor);
    void signInWithToken(String tLoginToken, String screenSize);
    void openLoginPage();
    void initialize();
    void disposeRequests();
}
