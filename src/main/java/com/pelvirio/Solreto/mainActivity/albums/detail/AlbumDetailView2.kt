/*
 * Defines the callbacks a rating presenter drives: new rating figures, closing the dialog, and the
 * save button's state and progress.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail

import androidx.annotation.StringRes
import com.pelvirio.Solreto.base.BaseView

interface AlbumDetailView2 : BaseView {
    fun onRateUpdated(rating: Float, ratingNum: Int, userRateNum: Int, rateReport: IntArray)
    fun closeDialog()
    fun makeRatingUiChange(enabled: Boolean, @StringRes textRes: Int, showProgress: Boolean)
}
