package com.pelvirio.Solreto.auth.nameEntranceActivity;

import com.pelvirio.Solreto.LoadingView;

/**
 * View side of name entry: told when the name is saved or refused, and when the signed-up user is
 * loaded and the main screen may open.
 */
public interface NameEntranceView extends LoadingView<NameEntrancePresenter> {
    /**
     * Reports the name save only; avatar upload results never reach the view.
     */
    void showNameSaved();

    void showNameError();

    void showMainActivity();
}
