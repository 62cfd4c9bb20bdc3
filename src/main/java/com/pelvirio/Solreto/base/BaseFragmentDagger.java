/*
 * Base fragment that wires a shared loading and error layout. onViewCreated finds the progress,
 * error and button views by id and then calls the subclass's setUp, and the show and hide methods
 * fade those views in and out. onCreate reports the screen to analytics when getScreenName is
 * non-null, onDestroy unbinds views and hands the fragment to the leak watcher, and onDetach drops
 * every held view and the context. The archive and refresh buttons need the host activity to be a
 * MainActivity.
 */
package com.pelvirio.Solreto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Unbinder;

import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.squareup.leakcanary.RefWatcher;

import dagger.android.support.DaggerFragment;

public abstract class BaseFragmentDagger extends DaggerFragment implements BaseView {
    public TextView loadingErrorTextView;
    public View loadingErrorLayout;
    public Button refreshButton;
    public View contentProgressLayout;
    public Button myArchiveButton;
    /**
     * Application context taken in onAttach, so the network check holds no activity; null after
     * onDetach.
     */
    private Context parentContext;
    private Unbinder unbinder;

    private void onArchiveClick(View v) {
        ((MainActivity) getActivity()).switchFragmentArchive(-1);
    }

    private void onRefreshClick(BaseFragmentDagger.OnRefreshListener listener, View v) {
        // The listener runs first, then the current user is fetched again with no callback, then
        // the sliding menu updates; the cast needs a MainActivity host.
        listener.onRefresh();
        SessionData.getInstance().fetchCurrentUser(getActivity(),
                null);
        ((MainActivity) getActivity()).updateSlidingMenu();
    }

    private void setupProgressLayout(View view) {
        // findViewById returns null for any id the layout lacks, leaving that field null for the
        // later fade and text calls.
        refreshButton = (Button) view.findViewById(R.id.imageView_loading_error_icon);
        myArchiveButton = (Button) view.findViewById(R.id.myArchive);
        loadingErrorLayout = view.findViewById(R.id.layout_loading_error);
        loadingErrorTextView = (TextView) view.findViewById(R.id.tv_loading_error_textView);
        contentProgressLayout = view.findViewById(R.id.layout_content_type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Tracking runs once per fragment creation, before any view exists.
        if (getScreenName() != null)
            AnalyticsManager.getSharedInstance().trackScreen(getActivity(), getScreenName());
    }

    public float getResourceDimension(int dimen) {
        return getActivity().getResources().getDimension(dimen);
    }

    public String getResourceString(int string) {
        return getActivity().getString(string);
    }

    @Override
    public boolean isNetworkConnected() {
        return AppUtils.isNetworkAvailable(parentContext);
    }

    @Override
    public void onDestroy() {
        // unbinder stays null unless setUnBinder was called, and unbinding happens before
        // super.onDestroy.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
        // LeakCanary's watcher gets the fragment after destruction, so a fragment still reachable
        // later is reported as a leak.
        RefWatcher refWatcher = SolretoApplication.getRefWatcher(getActivity());
        if (refWatcher != null)
            refWatcher.watch(this);
    }

    @Override
    public void onDetach() {
        refreshButton = null;
        myArchiveButton = null;
        loadingErrorLayout = null;
        loadingErrorTextView = null;
        contentProgressLayout = null;
        parentContext = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupProgressLayout(view);
        setUp(view);
    }

    protected abstract void setUp(View view);

    @Nullable
    protected abstract String getScreenName();

    /**
     * Call only after onViewCreated, since both buttons are null before it.
     */
    public void setOnRefreshListener(BaseFragmentDagger.OnRefreshListener listener) {
        myArchiveButton.setOnClickListener(v -> onArchiveClick(v));
        refreshButton.setOnClickListener(v -> onRefreshClick(listener, v));
    }

    public void setUnBinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void hideContentProgress() {
        // Hides both the error and the progress layouts.
        AppUtils.fadeOut(loadingErrorLayout);
        AppUtils.fadeOut(contentProgressLayout);
    }

    @Override
    public void showContentProgress() {
        AppUtils.fadeOut(loadingErrorLayout);
        AppUtils.fadeIn(contentProgressLayout);
    }

    public void showLoadingError(boolean show, String error) {
        // Showing the error also fades out progress, so the two never show together; hiding leaves
        // progress as it was.
        if (show) {
            loadingErrorTextView.setText(error);
            AppUtils.fadeIn(loadingErrorLayout);
            AppUtils.fadeOut(contentProgressLayout);
        } else {
            AppUtils.fadeOut(loadingErrorLayout);
        }
    }

    @Override
    public void showError(int message) {

    }

    public void showMessage(String message) {

    }

    @Override
    public void showMessage(int message) {

    }

    public void showLoading(boolean show) {

    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
