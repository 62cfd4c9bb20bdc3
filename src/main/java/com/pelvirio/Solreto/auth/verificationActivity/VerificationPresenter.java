/*
 * Contract between VerificationActivity and its presenter. The setters or prepareFromDefaults
 * supply the number, code length, prefix, sender list and timers. The activity then starts the
 * countdown and calls verify, register or submitMobileNumberUpdate, and it calls dispose before
 * detaching.
 */
package com.pelvirio.Solreto.auth.verificationActivity;

import com.pelvirio.Solreto.BasePresenter2;

public interface VerificationPresenter extends BasePresenter2<VerificationView> {
    void register();

    void verify(String verificationCode);

    void prepareSubmission();

    void startCountDown();

    void dispose();

    void prepareFromDefaults();

    void submitMobileNumberUpdate();

    int getCodeLength();

    String getPrefix();

    String getTitle();

    boolean isEmailUser();

    String getSenderNumbers();

    void setSecondsToResend(int secondsToResend);

    void setMobileNumber(String mobileNumber);

    void setSecondsToCall(int secondsToCall);

    void setInitialized(boolean initialized);

    void setSenderNumbers(String senderNumbers);

    void setCountryCode(String countryCode);

    void setTitle(String title);

    void setPrefix(String prefix);

    void setCodeLength(int codeLength);

    void setOldUserWithEmail(boolean isOldUserWithEmail);
}
