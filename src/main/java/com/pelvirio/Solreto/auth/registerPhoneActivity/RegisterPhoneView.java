/*
 * Screen contract the presenter drives, adding a call that opens verification with values from the
 * code request.
 */
package com.pelvirio.Solreto.auth.registerPhoneActivity;

import com.pelvirio.Solreto.LoadingView;

public interface RegisterPhoneView extends LoadingView<RegisterPhonePresenter> {
    void showVerificationActivity(String mobileNumber, String countryCode, int resendTime, boolean emailForcing, boolean mobVerify, String verifyCode, int socialIntroLimit, int changeVersion);
}
