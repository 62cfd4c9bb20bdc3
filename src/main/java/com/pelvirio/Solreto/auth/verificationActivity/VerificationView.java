/*
 * Callbacks the presenter uses to drive the verification screen: title, resend countdown,
 * analytics start, and navigation to the next screen.
 */
package com.pelvirio.Solreto.auth.verificationActivity;

import com.pelvirio.Solreto.LoadingView;

public interface VerificationView extends LoadingView<VerificationPresenter> {

    void updateTitle(String title);

    void showCountDownView(boolean shouldShow);

    void updateCountDownView(String countDownString);

    void startTracking();

    void showMainActivity();

    void showNameEntrancePage();
}
