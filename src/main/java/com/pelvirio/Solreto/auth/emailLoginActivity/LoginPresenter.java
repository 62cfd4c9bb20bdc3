package com.pelvirio.Solreto.auth.emailLoginActivity;

import com.pelvirio.Solreto.BasePresenter2;
import com.pelvirio.Solreto.auth.initialActivity.SignInResponseMapper;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SignInAuthResponse;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.Utils.ErrorResponseParser;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs in with email and password (OAuth2 password grant). A registered user's profile is loaded
 * before the main screen opens; an unregistered one goes on to name entry.
 */
public class LoginPresenter implements BasePresenter2<LoginView> {
    /**
     * OAuth2 grant type sent along with the email and password.
     */
    private static final String GRANT_TYPE = "password";
    private final UserRepository repository;
    private LoginView view;
    private Disposable disposable;

    LoginPresenter(UserRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(LoginView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void disposeRequests() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Saving the tokens and loading the user in checkRegistration both run on the io scheduler,
     * ahead of the main-thread result.
     */
    public void login(String email, String password) {
        // Assumes an attached view; only the callbacks check for null.
        view.showLoading(true);
        // getUserEmail returns the stored client id and getDisplayName the client secret.
        disposable = repository.signInWithOAuth2(GRANT_TYPE, repository.getUserEmail(),
                repository.getDisplayName(), email, password, repository.getPlatformName(),
                repository.getStoredDeviceId())
                .flatMap(this::checkRegistration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignInSuccess, this::onSignInError);
    }

    public void openForgotPassPage() {
        view.showForgotPassPage();
    }

    /**
     * Saves the tokens, then loads the current user when the account is already registered.
     */
    private SingleSource<SignInAuthResponse> checkRegistration(SignInAuthResponse response) {
        // Saved first for both outcomes, before any further request.
        repository.saveAuthResponse(response);
        if (response.getRegistered()) {
            // Mapped back to a SignInAuthResponse so both branches emit one type. A failed user
            // load fails the whole sign-in.
            return repository.getCurrentUser().map(new SignInResponseMapper(response));
        }
        return Single.just(response);
    }

    private void onSignInSuccess(SignInAuthResponse response) {
        if (view == null) {
            return;
        }
        view.showLoading(false);
        if (response.getRegistered()) {
            // The flag is set in both branches, so no earlier value carries over.
            repository.setRememberMe(false);
            view.showMainActivity();
        } else {
            // Keeps activation pending until a name is entered.
            repository.setRememberMe(true);
            view.showNameEntrancePage();
        }
    }

    private void onSignInError(Throwable throwable) {
        // The view is null after detachView, and the error is then dropped.
        if (view != null) {
            view.showLoading(false);
            view.showMessage(ErrorResponseParser.parseError(throwable).getErrorInfo());
        }
    }
}
