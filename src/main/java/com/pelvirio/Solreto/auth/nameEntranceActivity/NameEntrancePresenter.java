package com.pelvirio.Solreto.auth.nameEntranceActivity;

import com.pelvirio.Solreto.BasePresenter2;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.Utils.ErrorResponseParser;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves a new user's display name and avatar, then loads the current user so the main screen can
 * open. Results arrive on the main thread; dispose() cancels whatever is still running.
 */
public class NameEntrancePresenter implements BasePresenter2<NameEntranceView> {
    private static final String TAG = LogUtils.getTag(NameEntrancePresenter.class);
    private final UserRepository repository;
    /**
     * Every request is added here, so one clear cancels all of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private NameEntranceView view;

    NameEntrancePresenter(UserRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(NameEntranceView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void dispose() {
        // clear() rather than dispose() keeps the container usable, so requests added later still
        // run.
        disposables.clear();
    }

    /**
     * This call does not touch the loading state; the view is only told whether the save worked.
     */
    public void submitName(String name) {
        disposables.add(repository.updateProfileDisplayName(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Results are dropped once the view is detached.
                    if (view != null) view.showNameSaved();
                }, error -> {
                    if (view != null) view.showNameError();
                }));
    }

    /**
     * Posts the image file to the profile avatar endpoint; the outcome is only logged.
     */
    public void uploadAvatar(String filePath) {
        // sendActivationEmail posts the file at the given path through the API's uploadAvatar call.
        disposables.add(repository.sendActivationEmail(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> LogUtils.logDebug(TAG, "upload success"),
                        error -> LogUtils.logDebug(TAG, "upload failed " + error.getMessage())));
    }

    /**
     * Loads and stores the current user, then opens the main screen.
     */
    public void loadCurrentUser() {
        // No subscribeOn is set here; only the result is moved to the main thread.
        disposables.add(repository.getCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserLoaded, this::onUserError));
    }

    private void onUserLoaded(NVKCurrentUser user) {
        // The analytics user id is set even when the view is gone; only the screen change needs
        // the view.
        AnalyticsManager.getSharedInstance().setUserId(user.get_id());
        if (view != null) view.showMainActivity();
    }

    private void onUserError(Throwable error) {
        if (view != null) {
            // None of this presenter's calls show loading; this path only hides it.
            view.showLoading(false);
            view.showMessage(ErrorResponseParser.parseError(error).getErrorInfo());
        }
    }
}
