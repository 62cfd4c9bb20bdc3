package com.pelvirio.Solreto.base

import androidx.annotation.StringRes

/**
 * Interface that contains base view methods.
 *
 */
interface BaseView {
    /**
     * Displays a progress view while executes data loading
     */
    fun showContentProgress()

    /**
     * Hides the progress view when data is fully displayed
     */
    fun hideContentProgress()

    /**
     * Displays a message
     *
     * @param messageRes must be a String resource of the message that will be showed
     */
    fun showMessage(@StringRes messageRes: Int)

    /**
     * Displays an error message
     *
     * @param errorRes must be a String resource of the error message that will be showed
     */
    fun showError(@StringRes errorRes: Int)

    /**
     * Checks if any network connection is available
     *
     * @return true if there is a connection
     */
    fun isNetworkConnected(): Boolean
}
