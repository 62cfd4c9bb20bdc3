package com.pelvirio.Solreto.mainActivity.localMusic.trackList

import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.utils.rx.AppSchedulerProvider
import com.pelvirio.Solreto.utils.rx.SchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Reads the tracks of the device's music through the repository and hands them to the tracks tab.
 * Loads started between subscribe and unsubscribe are cancelled by unsubscribe.
 */
class TracksPresenter @Inject constructor(private val repository: UserRepository) {
    private val schedulerProvider: SchedulerProvider = AppSchedulerProvider()
    private var compositeDisposable = CompositeDisposable()
    private var view: TracksView? = null

    fun takeView(view: TracksView) {
        this.view = view
    }

    fun subscribe() {
        if (compositeDisposable.isDisposed) compositeDisposable = CompositeDisposable()
    }

    fun unsubscribe() {
        compositeDisposable.dispose()
        view = null
    }

    fun loadTracks() {
        // The repository reads the media store when asked for the Single, so the read is deferred
        // to the io thread and its failure reaches the error callback.
        compositeDisposable.add(Single.defer { repository.getLocalTracks() }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ tracks -> view?.showTracks(tracks) },
                        { view?.showMessage("در خواندن آهنگ‌های دستگاه خطایی رخ داد") }))
    }
}
