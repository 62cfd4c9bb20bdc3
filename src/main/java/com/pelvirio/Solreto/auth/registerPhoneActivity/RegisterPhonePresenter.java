/*
 * Presenter contract: request a verification code and cancel the pending request.
 */
package com.pelvirio.Solreto.auth.registerPhoneActivity;

import com.pelvirio.Solreto.BasePresenter2;

public interface RegisterPhonePresenter extends BasePresenter2<RegisterPhoneView> {
    void sendVerificationCode(String countryCode, String phone);

    void dispose();
}
