/*
 * Same shared loading and error overlay as BaseFragment, but built on DaggerFragment so the
 * fragment can receive injected dependencies, and without an API client. A subclass assigns
 * convertView and calls setupProgressLayout before using the show and hide methods or
 * setOnRefreshListener. Button clicks go to the private refresh and openArchive helpers.
 * showLoadingError takes a flag, so a single call can either show or hide the error panel.
 */
package com.pelvirio.Solreto;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.squareup.leakcanary.RefWatcher;

import dagger.android.support.DaggerFragment;

public class BaseFragmentDagger extends DaggerFragment {

    public View convertView;
    /**
     * Tracked only if it is set before onCreate runs.
     */
    public String screenName;
    public View loadingErrorLayout;
    public TextView loadingErrorTextView;
    public View contentProgressLayout;
    public Button refreshButton;
    public Button myArchiveButton;

    public void hideContentProgress() {

        AppUtils.fadeOut(loadingErrorLayout);
        AppUtils.fadeOut(contentProgressLayout);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Lets the fragment add items to the options menu.
        setHasOptionsMenu(true);

        if (null != screenName) {
            AnalyticsManager.getSharedInstance().trackScreen(getActivity(), screenName);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        RefWatcher refWatcher = SolretoApplication.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    /**
     * The buttons must already be bound by setupProgressLayout. The listener is captured for later
     * clicks.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {

        myArchiveButton.setOnClickListener(v -> {
            openArchive(v);
        });

        refreshButton.setOnClickListener(v -> {
            refresh(listener, v);
        });
    }

    /**
     * Order: the screen reloads first, then the user is fetched with a null callback, and finally
     * the sliding menu is updated. The cast fails unless the host is MainActivity.
     */
    private void refresh(OnRefreshListener listener, View v) {
        listener.onRefresh();
        SessionData.getInstance().fetchCurrentUser(getActivity(), null);
        ((MainActivity)getActivity()).updateSlidingMenu();
    }

    /**
     * Asks MainActivity to show the archive, passing -1.
     */
    private void openArchive(View v) {
        ((MainActivity)getActivity()).switchFragmentArchive(-1);
    }

    public void setupProgressLayout() {

        refreshButton = (Button)convertView.findViewById(R.id.btn_something_went_wrong);
        myArchiveButton = (Button)convertView.findViewById(R.id.btn_my_archive);
        loadingErrorLayout = convertView.findViewById(R.id.something_went_wrong_linear_layout);
        loadingErrorTextView = (TextView)convertView.findViewById(R.id.something_went_wrong_tv);
        contentProgressLayout = convertView.findViewById(R.id.content_progress_relative_layout);

    }

    public void showContentProgress() {

        AppUtils.fadeOut(loadingErrorLayout);
        AppUtils.fadeIn(contentProgressLayout);

    }

    /**
     * When visible is false the message is ignored and only the error panel fades out. The
     * progress overlay is left as it is.
     */
    public void showLoadingError(boolean visible, String message) {

        if (visible) {
            loadingErrorTextView.setText(message);
            AppUtils.fadeIn(loadingErrorLayout);
            AppUtils.fadeOut(contentProgressLayout);
        } else {
            AppUtils.fadeOut(loadingErrorLayout);
        }

    }

    public interface OnRefreshListener {

        void onRefresh();

    }
}
