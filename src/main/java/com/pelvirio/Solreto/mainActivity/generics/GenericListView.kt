/*
 * Contract the presenter uses to drive a paged grid list: adding, replacing and clearing items,
 * toggling the trailing loading row, reporting errors, showing dialogs and switching screens.
 */
package com.pelvirio.Solreto.mainActivity.generics

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.pelvirio.Solreto.base.BaseView

interface GenericListView : BaseView {

    fun getItemType(): Int

    fun isRecyclerViewInLoadMoreState(): Boolean

    fun onLoadMoreError()

    fun showLoadingError()

    fun showRecyclerViewLoadMore(loadingMore: Boolean)

    fun switchFragment(fragment: Fragment)

    fun showDialogFragment(dialogFragment: DialogFragment, tag: String)

    fun updateData(items: List<Any>)

    fun addData(items: List<Any>)

    fun clearRecyclerViewItems()

    fun setupRefreshListener(showProgress: Boolean)

}
