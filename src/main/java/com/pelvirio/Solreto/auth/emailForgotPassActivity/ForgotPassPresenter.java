package com.pelvirio.Solreto.auth.emailForgotPassActivity;

import com.pelvirio.Solreto.BasePresenter2;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.Utils.ErrorResponseParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server to email a password reset link to the given address.
 */
public class ForgotPassPresenter implements BasePresenter2<ForgotPassView> {
    private final UserRepository repository;
    private ForgotPassView view;
    /**
     * Holds only the latest request, which is the one disposeRequests cancels.
     */
    private Disposable disposable;

    ForgotPassPresenter(UserRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(ForgotPassView view) {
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

    public void sendResetEmail(String email) {
        // Assumes an attached view; only the callbacks check for null.
        view.showLoading(true);
        // The request runs on the io scheduler, and results come back on the main thread, where
        // the view is touched.
        disposable = repository.sendPasswordResetEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResetEmailSent, this::onResetError);
    }

    private void onResetEmailSent() {
        // The view is null after detachView, and the result is then dropped.
        if (view != null) {
            view.showLoading(false);
            view.showResetEmailSent();
        }
    }

    private void onResetError(Throwable throwable) {
        if (view != null) {
            view.showLoading(false);
            view.showMessage(ErrorResponseParser.parseError(throwable).getErrorInfo());
        }
    }
}
