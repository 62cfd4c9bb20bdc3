/*
 * Validates the entered number and, if it passes, asks the repository for a verification code on
 * an IO thread, with results delivered on the main thread. On success it writes several response
 * values into repository settings, opens the verification screen and shows a confirmation. On
 * failure it shows the parsed error text. attachView sets the view field and detachView nulls it,
 * and both result handlers use it, so results must arrive while a view is attached.
 */
package com.pelvirio.Solreto.auth.registerPhoneActivity;

import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.UserMobileLoginResponse;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.ErrorResponseParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterPhonePresenterImpl implements RegisterPhonePresenter {

    RegisterPhoneView view;
    /**
     * Only the latest request is held; a new send replaces it, so dispose cancels just that one.
     */
    Disposable disposable;
    UserRepository dataManager;

    public RegisterPhonePresenterImpl(UserRepository dataManager) {
        this.dataManager = dataManager;
    }

    private void handleLoginSuccess(String mobileNumber, String counteryCode, UserMobileLoginResponse userMobileLoginResponse) {
        dataManager.setUserEmail(mobileNumber);
        dataManager.setUserCountry(counteryCode);
        dataManager.setDownloadCount(userMobileLoginResponse.getCodeLength());
        dataManager.setShuffleEnabled(true);
        dataManager.setRememberLogin(true);
        dataManager.setNotificationsEnabled(true);
        dataManager.setAvatarUrl(userMobileLoginResponse.getNumbers().toString());
        dataManager.setLayoutVersion(userMobileLoginResponse.getSecondsToResend());
        dataManager.setUserLevel(userMobileLoginResponse.getSecondsToCall());

        // The two boolean flags are passed as fixed false and true rather than taken from the
        // response.
        view.showVerificationActivity(mobileNumber, counteryCode,
            userMobileLoginResponse.getCodeLength(), false, true,
            userMobileLoginResponse.getNumbers().toString(),
            userMobileLoginResponse.getSecondsToCall(),
            userMobileLoginResponse.getSecondsToResend());

        view.showMessage("پیامک حاوی کد فعالسازی برای شما ارسال شد");
        dataManager.setRememberMe(true);
        view.showLoading(false);
    }

    private void handleError(Throwable th) {
        view.showLoading(false);
        view.showMessage(ErrorResponseParser.parseError(th).getErrorInfo());
    }

    @Override
    public void sendVerificationCode(String countryCode, String phoneNumber) {
        view.showLoading(true);
        // Loading is switched on first and switched off again in each rejected branch, so the
        // button is re-enabled when a validation message appears.
        if (phoneNumber.isEmpty()) {
            view.showLoading(false);
            view.showMessage("شماره تلفن همراه خود را وارد کنید");
        } else if (!AppUtils.isNumeric(phoneNumber) || phoneNumber.length() < 5) {
            view.showLoading(false);
            view.showMessage("شماره تلفن همراه وارد شده صحیح نیست");
        } else {
            disposable = dataManager.updateMobileNumber(countryCode, phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    userMobileLoginResponse -> handleLoginSuccess(phoneNumber, countryCode, userMobileLoginResponse),
                    th -> handleError(th));
        }
    }

    @Override
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(RegisterPhoneView registerPhoneView) {
        view = registerPhoneView;
    }
}
