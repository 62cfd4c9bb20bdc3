/*
 * Base dialog fragment that keeps its host activity from onAttach to onDetach and uses it for
 * resource lookups and the network check. After the view is created, it hands the root view to the
 * subclass's setUp. Other view callbacks stay empty for subclasses to override, and
 * showMessage(int) must be implemented.
 */
package com.pelvirio.Solreto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.pelvirio.Solreto.utils.Utils.AppUtils;

import dagger.android.support.DaggerAppCompatDialogFragment;

public abstract class BaseDialogFragment extends DaggerAppCompatDialogFragment implements BaseView {
    /**
     * Set only when the host is an AppCompatActivity and cleared in onDetach. The three helpers
     * that use it throw a NullPointerException outside that window or under another host.
     */
    private AppCompatActivity mActivity;

    public float getResourceDimension(int dimen) {
        return mActivity.getResources().getDimension(dimen);
    }

    public String getResourceString(int string) {
        return mActivity.getString(string);
    }

    @Override
    public boolean isNetworkConnected() {
        return AppUtils.isNetworkAvailable(mActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.mActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUp runs after super, so subclasses can look up their child views there.
        setUp(view);
    }

    protected abstract void setUp(View view);

    @Override
    public void hideContentProgress() {

    }

    @Override
    public void showContentProgress() {

    }

    @Override
    public void showError(@StringRes int message) {

    }

    public void showMessage(String message) {

    }

    @Override
    public abstract void showMessage(@StringRes int resId);

    public void showLoading(boolean show) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }
}
