/*
 * Drives the initial screen: it validates a phone number and requests a verification code, or
 * signs in with a token. Repository calls run on the I/O scheduler and report back on the main
 * thread. Results are written into the repository and then shown through the attached view, which
 * is held between attachView and detachView. Callbacks check the view for null because a request
 * can finish after detachView, but the request methods call the view directly, so attachView must
 * come first. Only the latest subscription is kept, in one field, which disposeRequests cancels.
 */
package com.pelvirio.Solreto.auth.initialActivity;

import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SignInAuthResponse;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.UserMobileLoginResponse;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.ErrorResponseParser;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InitialPresenterImpl implements InitialPresenter {
    private UserRepository repository;
    private InitialView view;
    /**
     * Overwritten by each request, so disposeRequests cancels only the most recent one.
     */
    private Disposable disposable;

    InitialPresenterImpl(UserRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(InitialView view) {
        this.view = view;
    }

    @Override
    public void requestVerificationCode(final String MobileNumber, final String CountryCode, String screenSize, String deviceUudid, String flavor) {
        AnalyticsManager.getSharedInstance().track(AnalyticsEvent.loggedInWithPhone());
        view.showLoading(true);
        // Loading is switched on before validation, so each rejecting branch must switch it back
        // off.
        if (MobileNumber.isEmpty()) {
            view.showLoading(false);
            view.showMessage("\u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        } else if (AppUtils.isNumeric(MobileNumber) && MobileNumber.length() >= 4) {
            // Reached only for input that AppUtils.isNumeric accepts and that has at least four
            // characters; "12" fails the length test and gets the else branch's message instead.
            disposable = repository.signInWithMobile(MobileNumber, CountryCode,screenSize,deviceUudid,flavor)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onMobileLoginSuccess(MobileNumber, CountryCode, response),
                            this::showMobileLoginError);
        } else {
            view.showLoading(false);
            view.showMessage("\u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a");
        }
    }

    @Override
    public void signInWithToken(String tLoginToken, String screenSize) {
        view.showLoading(true);
        // subscribeOn applies to the whole chain, so both the token sign-in and checkRegistration,
        // including saveAuthResponse, run on the I/O scheduler.
        disposable = repository.signInWithTelegramHash(tLoginToken, screenSize)
                .flatMap(this::checkRegistration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignInSuccess,
                        this::showSignInError);
    }

    private void showSignInError(Throwable throwable) {
        if (view != null) {
            view.showLoading(false);
            view.showMessage(ErrorResponseParser.parseError(throwable).getErrorInfo());
        }
    }

    @Override
    public void initialize() {
        repository.setAutoPlay(true);
    }

    @Override
    public void disposeRequests() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void openLoginPage() {
        AnalyticsManager.getSharedInstance().track(AnalyticsEvent.loggedInWithEmail());
        view.showLoginPage();
    }

    private void onMobileLoginSuccess(String MobileNumber, String CountryCode, UserMobileLoginResponse response) {
        // Stores the number, the country and the response fields through these repository setters
        // before the view sees them; getNumbers() is stored and passed on in its string form.
        repository.setUserEmail(MobileNumber);
        repository.setUserCountry(CountryCode);
        repository.setDownloadCount(response.getCodeLength());
        repository.setUserName(response.getPrefix());
        repository.setAvatarUrl(response.getNumbers().toString());
        repository.setLayoutVersion(response.getSecondsToResend());
        repository.setUserLevel(response.getSecondsToCall());
        if (view != null) {
            view.showMessage("\u067e\u06cc\u0627\u0645\u06a9 \u062d\u0627\u0648\u06cc \u06a9\u062f \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
            view.showVerificationPage(MobileNumber, CountryCode, response.getCodeLength(), response.getPrefix(), response.getNumbers().toString(), response.getSecondsToCall(), response.getSecondsToResend());
        }
        // Remember-me is set true on the phone path, while onSignInSuccess sets it false on the
        // token path.
        repository.setRememberMe(true);
        if (view != null) {
            view.showLoading(false);
        }

    }

    private void showMobileLoginError(Throwable throwable) {
        if (view != null) {
            view.showLoading(false);
            view.showMessage(ErrorResponseParser.parseError(throwable).getErrorInfo());
        }
    }

    private void onRegistrationCheckError(Throwable e) {
        // Runs only as a side effect: doOnError lets the error continue on to showSignInError.
        repository.setDownloadAllowed(false);
    }

    private void onSignInSuccess(SignInAuthResponse response) {
        repository.setRememberMe(false);
        if (view != null) {
            view.showMainActivity();
            view.showLoading(false);
        }
    }

    /**
     * Saves the auth response, then for registered users loads the current user before emitting,
     * so a failed load fails the whole sign-in; unregistered users get the response at once.
     */
    private SingleSource<SignInAuthResponse> checkRegistration(SignInAuthResponse response) {
        repository.saveAuthResponse(response);
        if (response.getRegistered()) {
            return repository.getCurrentUser()
                    .map(new SignInResponseMapper(response))
                    .doOnError(this::onRegistrationCheckError);
        } else {
            return Single.just(response);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
