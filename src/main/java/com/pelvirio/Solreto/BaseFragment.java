/*
 * Base fragment that gives subclasses a shared loading overlay, an error panel with refresh and
 * archive buttons, and an API client. A subclass assigns convertView and then calls
 * setupProgressLayout, which finds the panels and buttons by id. The show and hide methods and
 * setOnRefreshListener all dereference those fields, so they must come after that call. onCreate
 * records a screen view and builds the client, and onDestroy hands the fragment to the
 * application's leak watcher when one exists.
 */
package com.pelvirio.Solreto;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.squareup.leakcanary.RefWatcher;

public class BaseFragment extends Fragment {

    /**
     * Root view of the subclass's layout. It must be assigned before setupProgressLayout, which
     * searches inside it.
     */
    public View convertView;
    /**
     * Only reported to analytics if it is set before onCreate runs, for example in the subclass
     * constructor or before calling super.onCreate.
     */
    public String screenName;
    public View loadingErrorLayout;
    public TextView loadingErrorTextView;
    public View contentProgressLayout;
    public Button refreshButton;
    public Button myArchiveButton;
    /**
     * Null until onCreate, so requests must not be built before that point.
     */
    public ApiClient client;

    /**
     * Hides both the error panel and the progress overlay, leaving the content visible.
     */
    public void hideContentProgress() {

        AppUtils.fadeOut(loadingErrorLayout);
        AppUtils.fadeOut(contentProgressLayout);

    }

    public void hideLoadingError() {

        AppUtils.fadeOut(loadingErrorLayout);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Lets this fragment contribute items to the activity's options menu.
        setHasOptionsMenu(true);

        if (null != screenName) {
            AnalyticsManager.getSharedInstance().trackScreen(getActivity(), screenName);
        }

        // Built from the host activity, which is attached by the time onCreate runs.
        client = new ApiClient(getActivity());
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Watching happens only when the application supplies a watcher.
        RefWatcher refWatcher = SolretoApplication.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    /**
     * Needs setupProgressLayout to have run first, or both buttons are null. The handlers cast the
     * host to MainActivity, so any other host activity throws ClassCastException on click.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {

        myArchiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).switchFragmentArchive(-1);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener reloads the screen first. The current user is then fetched again
                // with no callback, and the sliding menu is redrawn.
                listener.onRefresh();
                SessionData.getInstance().fetchCurrentUser(getActivity(), null);
                ((MainActivity)getActivity()).updateSlidingMenu();
            }
        });
    }

    /**
     * findViewById returns null for any id that is missing from convertView's layout. The later
     * show, hide and listener calls would then throw.
     */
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
     * Shows the message in the error panel and replaces the progress overlay with it.
     */
    public void showLoadingError(String message) {

        loadingErrorTextView.setText(message);
        AppUtils.fadeIn(loadingErrorLayout);
        AppUtils.fadeOut(contentProgressLayout);

    }

    public interface OnRefreshListener {

        void onRefresh();

    }
}
