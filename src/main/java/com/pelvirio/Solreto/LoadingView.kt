/*
 * Contract for views that toggle loading and show optional messages.
 */
package com.pelvirio.Solreto

interface LoadingView<T> {
    fun showLoading(isLoading: Boolean)
    fun showMessage(message: String?)
}
