/*
 * Declares the screens the initial presenter can navigate to, on top of the inherited loading-view
 * methods.
 */
package com.pelvirio.Solreto.auth.initialActivity;

import com.pelvirio.Solreto.LoadingView;

public interface InitialView extends LoadingView<InitialPresenter> {
    void showLoginPage();
    void showMainActivity();
    void showVerificationPage(String mobileNumber, String countryCode, int codeLength, String prefix, String numbers, int secondsToCall, int secondsToResend);
}
