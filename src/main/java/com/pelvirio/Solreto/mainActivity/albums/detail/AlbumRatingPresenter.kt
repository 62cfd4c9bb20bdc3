/*
 * Sends the user's star rating for the album last passed to showAlbum and reports the outcome to
 * the attached view. submitRating first checks connectivity and that a star was picked, then calls
 * the repository's rateAlbum on the io scheduler and handles the reply on the ui scheduler.
 * showAlbum must be called with a non-null album before submitRating, or the request step throws.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail

import app.nvk.Solreto.R
import com.pelvirio.Solreto.base.BasePresenter
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.AlbumRatingResponse
import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.utils.rx.SchedulerProvider
import io.reactivex.functions.Consumer

class AlbumRatingPresenter<T : AlbumDetailView2>
    (repository: UserRepository, schedulerProvider: SchedulerProvider) :
    BasePresenter<T>(repository, schedulerProvider), AlbumDetailPresenter2<T> {
    private var album: NVKAlbum? = null

    /**
     * When no view is attached the checks and UI changes are skipped, but the request is still
     * sent.
     */
    override fun submitRating(rating: Int) {
        val view = view
        if (view != null) {
            if (!view.isNetworkConnected()) {
                view.showError(R.string.check_your_internet)
                // Leaves the rating controls usable so the user can retry once back online.
                view.makeRatingUiChange(true, R.string.empty_text, false)
                return
            }
            // A rating of 0 means no star was selected.
            if (rating == 0) {
                view.showError(R.string.error_select_one_star)
                return
            }
            // Locks the rating controls while the request is running; both callbacks below unlock
            // them.
            view.makeRatingUiChange(false, 0, true)
        }

        // The subscription goes into compositeDisposable, which the base presenter owns.
        compositeDisposable.add(dataManager.rateAlbum(album!!._id, rating)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(object : Consumer<AlbumRatingResponse> {
                    override fun accept(response: AlbumRatingResponse) {
                        val view = this@AlbumRatingPresenter.view
                        if (view != null) {
                            // Passes the server's new average, count and report together with the
                            // rating the user chose, taken from the enclosing call.
                            view.onRateUpdated(
                                response.averageUserRate!!.toFloat(), response.rateNum!!,
                                rating, response.userRateNumReport!!)
                            view.showMessage(R.string.rate_sent)
                            view.closeDialog()
                            view.makeRatingUiChange(true, R.string.empty_text, false)
                        }
                    }
                }, object : Consumer<Throwable> {
                    // Logs through handleError first, then shows a generic rate error and unlocks
                    // the controls.
                    override fun accept(throwable: Throwable) {
                        handleError(throwable)
                        val view = this@AlbumRatingPresenter.view
                        if (view != null) {
                            view.showError(R.string.error_rate)
                            view.makeRatingUiChange(true, R.string.empty_text, false)
                        }
                    }
                }))
    }



    override fun showAlbum(album: NVKAlbum?) {
        this.album = album
    }
}
