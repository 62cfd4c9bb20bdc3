/*
 * Declares what a home presenter can ask its view to do: fill the pager and the rows, show
 * load-more and error states, flag unread notifications, switch fragments, and start playback.
 */
package com.pelvirio.Solreto.mainActivity.home

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.pelvirio.Solreto.base.BaseView
import com.pelvirio.Solreto.data.model.Entities.NVKRowData
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.data.model.Entities.NVKTrialScenario

interface HomeView : BaseView {
    /**
     * Items are typed as Any, so the view must handle whatever element types the presenter passes.
     */
    fun updateRecyclerViewPagerContent(items: List<Any>)
    fun updateRecyclerViewRowsContent(rows: List<NVKRowData>)
    fun clearDynamicRecyclerViewItems()
    fun showRecyclerViewLoadMore(isVisible: Boolean)
    fun isRecyclerViewInLoadMoreState(): Boolean
    fun onLoadMoreError()
    fun showInboxIconNotification(isUnreadNotificationsAvailable: Boolean)
    fun switchFragment(fragment: Fragment)
    fun showLoadingError(showError: Boolean, errorText: String?)
    fun showTrialPage(nvkTrialScenario: NVKTrialScenario?)
    /**
     * firstItemPosition indexes into tracks, and the last argument is marked as a string resource
     * ID.
     */
    fun playTracks(tracks: List<NVKTrack>, firstItemPosition: Int, shuffle: Boolean, pageName: String?, trackCollectionName: String?, @StringRes shareCollectionTypeId: Int)
    fun showSamsungInitialDialog()

}
