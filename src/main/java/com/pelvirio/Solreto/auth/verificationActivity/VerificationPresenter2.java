/*
 * Drives a phone-code verification screen through a VerificationView. register asks the repository
 * to send a code for the value from getTitle, verify submits the typed code through one of two
 * sign-in chains, and prepareSubmission shows a countdown while scheduling one repeat code
 * request. The country prefix, code length and both delays come through setters, or all at once
 * from prepareFromDefaults. Every request runs on the io scheduler, delivers on the main thread
 * and is held in one CompositeDisposable that dispose cancels. attachView must come before any
 * call that touches the view, and phoneNumber must be set before getPhoneWithoutPlus runs.
 */
package com.pelvirio.Solreto.auth.verificationActivity;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SignInAuthResponse;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.UserMobileLoginResponse;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.VerifyMobileUserResponse;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.ErrorResponseParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;

public class VerificationPresenter2 implements VerificationPresenter {
    /**
     * Holds every subscription this presenter starts. After dispose, any later add disposes the
     * new subscription at once, so a disposed presenter starts no more work.
     */
    CompositeDisposable compositeDisposable;
    private VerificationView view;
    /**
     * Chooses the flow in verify: true sends the code through loginWithCode, false through signIn.
     */
    private boolean isExistingUser;
    private UserRepository dataManager;
    /**
     * Holds the value given to setCountryCode; getPhoneWithoutPlus strips plus signs from it on
     * each read.
     */
    private String phoneNumber;
    private String token;
    private String referralCode;
    /**
     * Seconds before prepareSubmission repeats the code request; stays 40 until setSecondsToCall
     * changes it.
     */
    private int voiceDelay = 40;
    private int codeLength;
    /**
     * Length of the visible countdown in seconds; stays 60 until setSecondsToResend changes it.
     */
    private int countDownSeconds = 60;

    VerificationPresenter2(UserRepository userRepository) {
        dataManager = userRepository;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Builds the repeat code request for requestVoiceCall without subscribing to it; the caller's
     * subscription starts it, and the result arrives on the main thread.
     */
    private Single<ResponseBody> createUserObservable() {
        return dataManager.requestMobileCode(getTitle(),
                getPhoneWithoutPlus(), dataManager.getDeviceLanguage(),
                dataManager.getStoredDeviceId(), dataManager.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void detachView() {
        // Only drops the view reference; subscriptions stay alive until dispose is called.
        view = null;
    }

    @Override
    public void setInitialized(boolean initialized) {

    }

    @Override
    public void setSenderNumbers(String sender) {
        referralCode = sender;
    }

    @Override
    public void register() {
        // Loading shows before validation, so the failing branch has to hide it again.
        view.showLoading(true);
        // Passes only when AppUtils.isNumeric accepts the value and it has at least 10 characters.
        // A 10-character value goes on to signInWithMobile, while a 9-character one gets the
        // message without any request.
        if (AppUtils.isNumeric(getTitle()) && getTitle().length() >= 10) {
            compositeDisposable.add(dataManager.signInWithMobile(getTitle(),
                    getPhoneWithoutPlus(), dataManager.getDeviceLanguage(),
                    dataManager.getStoredDeviceId(),
                    dataManager.getDeviceId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onLoginCodeSent(response), error -> onMobileLoginError(error)));
        } else {
            view.showLoading(false);
            view.showMessage("شماره تلفن همراه وارد شده صحیح نیست");
        }
    }

    @Override
    public void verify(String code) {
        // code must be non-null; an empty code shows a message and sends nothing.
        if (code.isEmpty())
            view.showMessage("کد فعالسازی را وارد کنید");
        else
            if (isEmailUser()) loginWithCode(code);
            else signIn(code);
    }

    /**
     * Sends the code as an MD5 hash along with device details. verifyAndRegister runs on the io
     * thread inside the same chain, and the result or any error reaches onSignInSuccess or
     * onSignInError on the main thread.
     */
    private void signIn(String code) {
        view.showLoading(true);
        compositeDisposable.add(dataManager.signInWithCredentials(getPhoneWithoutPlus(),
                getTitle(), dataManager.getPlatformName(), AppUtils.md5(code),
                dataManager.getLoginType(), dataManager.getDeviceLanguage(),
                dataManager.getDisplayName(), dataManager.getTokenType(), dataManager.getDeviceId())
                .flatMap(response -> verifyAndRegister(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSignInSuccess(response), error -> onSignInError(error)));
    }

    /**
     * Verifies the hashed code, then ignores the verify response and loads the current user, which
     * onUserLoggedIn receives.
     */
    private void loginWithCode(String code) {
        view.showLoading(true);
        compositeDisposable.add(dataManager.verifyMobileUser(getTitle(),
                getPhoneWithoutPlus(), AppUtils.md5(code))
                .flatMap(response -> fetchCurrentUser(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> onUserLoggedIn(user), error -> onVerifyError(error)));
    }

    private SingleSource<NVKCurrentUser> fetchCurrentUser(VerifyMobileUserResponse response) {
        return dataManager.getCurrentUser();
    }

    private SingleSource<SignInAuthResponse> verifyAndRegister(SignInAuthResponse response) {
        // Saved first, so the auth response is stored even if the later user fetch fails.
        dataManager.saveAuthResponse(response);
        // Only registered accounts fetch the user and start tracking. A failed fetch both clears
        // the download flag through onRegisterError and reaches onSignInError.
        if (response.getRegistered()) {
            // Loads the current user, then passes the sign-in response on
            return dataManager.getCurrentUser()
                    .map(user -> response)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(response1 -> onTrackingStarted(response1))
                    .doOnError(error -> onRegisterError(error));
        } else {
            return Single.just(response);
        }
    }

    private void onTrackingStarted(SignInAuthResponse response) {
        // Runs on the main thread because of the observeOn before it, and can fire after
        // detachView, so the view is checked first.
        if (view != null) view.startTracking();
    }

    private void onRegisterError(Throwable error) {
        // Side effect only; the error is not swallowed and still ends in onSignInError.
        dataManager.setDownloadAllowed(false);
    }

    private void onUserLoggedIn(NVKCurrentUser user) {
        // Matches the registered branch of onSignInSuccess: remember-me off, then the main screen.
        dataManager.setRememberMe(false);
        view.showMainActivity();
        view.showLoading(false);
    }

    private void onSignInError(Throwable throwable) {
        throwable.printStackTrace();
        view.showLoading(false);
        // ErrorResponseParser turns the throwable into the shown text; onVerifyError,
        // onMobileLoginError and onResendError show errors the same way.
        view.showMessage(ErrorResponseParser.parseError(throwable).getErrorInfo());
    }

    private void onVerifyError(Throwable error) {
        error.printStackTrace();
        view.showLoading(false);
        view.showMessage(ErrorResponseParser.parseError(error).getErrorInfo());
    }

    private void onMobileLoginError(Throwable error) {
        view.showLoading(false);
        view.showMessage(ErrorResponseParser.parseError(error).getErrorInfo());
    }

    @Override
    public void setCountryCode(String countryCode) {
        phoneNumber = countryCode;
    }

    @Override
    public String getPrefix() {
        return token;
    }

    @Override
    public void prepareFromDefaults() {
        // Fills the presenter from stored repository values through its own setters, as a caller
        // would one by one.
        setMobileNumber(dataManager.getRefreshToken());
        setCountryCode(dataManager.getUserPhone());
        setCodeLength(dataManager.getPlayCount());
        setPrefix(dataManager.getAccessToken());
        setSenderNumbers(dataManager.getDeviceLanguage());
        setSecondsToCall(dataManager.getDownloadCount());
        setSecondsToResend(dataManager.getMaxDownloads());
        setOldUserWithEmail(dataManager.isUserLoggedIn());
        setInitialized(true);
    }

    @Override
    public void setMobileNumber(String number) {
    }

    @Override
    public String getSenderNumbers() {
        return referralCode;
    }

    @Override
    public void setSecondsToCall(int seconds) {
        voiceDelay = seconds;
    }

    @Override
    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
    }

    @Override
    public void dispose() {
        // Cancels the countdown, the repeat request and any pending network call together.
        if (compositeDisposable != null) compositeDisposable.dispose();
    }

    @Override
    public void submitMobileNumberUpdate() {
        view.showLoading(true);
        // Only null or empty is rejected here, unlike register, which also checks for digits and
        // length.
        if (getTitle() != null && !getTitle().isEmpty())
            compositeDisposable.add(dataManager.updateMobileNumber(getPhoneWithoutPlus(),
                    getTitle()).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(response -> onMobileLoginSuccess(response), error -> onResendError(error)));
        else {
            view.showLoading(false);
            view.showMessage("شماره تلفن همراه خود را وارد کنید");
        }
    }

    @Override
    public void setPrefix(String prefix) {
        token = prefix;
    }

    @Override
    public void startCountDown() {
        prepareSubmission();

    }

    private void onLoginCodeSent(UserMobileLoginResponse response) {
        // Stores the number, the stripped prefix and the code length from the response before
        // telling the user a code was sent.
        dataManager.setUserEmail(getTitle());
        dataManager.setUserCountry(getPhoneWithoutPlus());
        dataManager.setDownloadCount(response.getCodeLength());
        view.showMessage("پیامک حاوی کد فعالسازی برای شما ارسال شد");
        dataManager.setRememberMe(true);
        view.showLoading(false);
    }

    private void onMobileLoginSuccess(UserMobileLoginResponse response) {
        // Same as onLoginCodeSent except that the prefix is not stored.
        dataManager.setUserEmail(getTitle());
        dataManager.setDownloadCount(response.getCodeLength());
        view.showMessage("پیامک حاوی کد فعالسازی برای شما ارسال شد");
        dataManager.setRememberMe(true);
        view.showLoading(false);
    }

    private void onResendError(Throwable error) {
        view.showLoading(false);
        view.showMessage(ErrorResponseParser.parseError(error).getErrorInfo());
    }

    private void updateCountDown(int seconds, Long time) {
        // time counts ticks from 0, so with 60 seconds the label reads 60 at the first tick and 1
        // at the last.
        view.updateCountDownView(String.valueOf(seconds - time));
    }

    private void hideCountDown() {
        view.showCountDownView(false);
    }

    @Override
    public void setSecondsToResend(int seconds) {
        this.countDownSeconds = seconds;
    }

    private ObservableSource<ResponseBody> requestVoiceCall(Long time) {
        // The timer value is ignored; each call builds a new request.
        return createUserObservable().toObservable();
    }

    @Override
    public void attachView(VerificationView view) {
        this.view = view;
    }

    @Override
    public int getCodeLength() {
        return codeLength;
    }

    @Override
    public void prepareSubmission() {
        // Copies the settings into locals, so setter calls made while the timers run don't change
        // them.
        int seconds = countDownSeconds;
        // Drives the single repeat request below. It runs apart from the countdown, so with the
        // defaults it goes out at 40 seconds while the countdown still runs to 60.
        int voiceSeconds = voiceDelay;
        view.showCountDownView(true);
        // Shows the full value at once, one second before the first tick.
        view.updateCountDownView(String.valueOf(seconds));
        // take(seconds) emits ticks 0 to seconds-1, and completion hides the countdown; with
        // seconds 0 it completes at once.
        compositeDisposable.add(Observable.interval(1L, TimeUnit.SECONDS)
                .take(seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> updateCountDown(seconds, time),
                        Throwable::printStackTrace,
                        () -> hideCountDown()));

        // Requests the code again once the call delay has passed
        compositeDisposable.add(Observable.timer(voiceSeconds, TimeUnit.SECONDS)
                .flatMap(time -> requestVoiceCall(time))
                .subscribe(d -> System.out.print("Voice called"),
                        error -> error.printStackTrace()));
    }

    @Override
    public boolean isEmailUser() {
        // Returns the flag from setOldUserWithEmail that steers verify.
        return isExistingUser;
    }

    private void onSignInSuccess(SignInAuthResponse response) {
        dataManager.setUserEmail(getTitle());
        // The verified and registered flags are stored first. Registered accounts then go to the
        // main screen with remember-me off, and others go to the name entry page.
        dataManager.setShuffleEnabled(response.getVerified());
        dataManager.setRememberLogin(response.getRegistered());
        if (response.getRegistered()) {
            dataManager.setRememberMe(false);
            view.showMainActivity();
        } else
            view.showNameEntrancePage();
        view.showLoading(false);
    }

    @Override
    public void setOldUserWithEmail(boolean oldUser) {
        isExistingUser = oldUser;
    }

    @Override
    public void setTitle(String title) {
        // The regex removes leading zeros but keeps a lone zero: "0912" becomes "912", while "000"
        // becomes "0" because the lookahead stops the match before the end.
        view.updateTitle("کد فعالسازی که برای شماره " + (title.replaceFirst("^0+(?!$)", "")) + " " +
                "پیامک شده را وارد کنید تا حساب کاربری شما فعال شود.");
    }

    public String getPhoneWithoutPlus() {
        // For example "+12" gives "12"; a null value throws a NullPointerException here.
        return phoneNumber.replace("+", "");
    }

    @Override
    public String getTitle() {
        // Reads the repository's getRefreshToken on each call, so register and both sign-in flows
        // use whatever it returns at that moment.
        return dataManager.getRefreshToken();
    }
}
