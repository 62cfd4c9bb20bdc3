package com.pelvirio.Solreto.mainActivity.localMusic.trackList

import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.utils.f.AppSchedulerProvider
import com.pelvirio.Solreto.utils.f.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Reads the artists of the device's music through the repository and hands them to the artists
 * tab. Loads started between subscribe and unsubscribe are cancelled by unsubscribe.
 */
class ArtistsPresenter @Inject constructor(private val repository: UserRepository) {
    private val schedulerProvider: SchedulerProvider = AppSchedulerProvider()
    private var compositeDisposable = CompositeDisposable()
    private var view: ArtistsView? = null

    fun takeView(view: ArtistsView) {
        this.view = view
    }

    fun subscribe() {
        if (compositeDisposable.isDisposed) compositeDisposable = CompositeDisposable()
    }

    fun unsubscribe() {
        compositeDisposable.dispose()
        view = null
    }

    fun loadArtists() {
        compositeDisposable.add(repository.getLocalArtists()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ artists -> view?.showArtists(artists) },
                        { view?.showMessage("در خواندن هنرمندان دستگاه خطایی رخ داد") }))
    }
}
