/*
 * Shows two lists: tracks already downloaded, read from a live Realm query, and tracks still
 * waiting in the download queue. Downloaded tracks can also be selected and deleted in an edit
 * mode. onCreate opens Realm and the sorted query, and onViewCreated builds both adapters and
 * wires the clicks. Each onResume attaches the downloaded adapter after a one-second timer,
 * rebuilds the queue snapshot and subscribes to download and Realm events; onPause undoes each of
 * these. After every list change, checkTrackTabVisibilities recomputes the empty-state, header and
 * edit-icon visibility from both lists. onDestroy closes the Realm that every query depends on.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.nvk.Solreto.R

import com.pelvirio.Solreto.result.ArchiveManager
import com.pelvirio.Solreto.data.DownloadManager.Adapters.DownloadingQueueAdapter
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadQueueListener
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.archive.adapters.DownloadedTracksRecyclerViewAdapter
import com.pelvirio.Solreto.utils.Libraries.CustomSimpleRealmRecyclerView
import com.shamanland.fonticon.FontIconView

import dagger.android.support.DaggerFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DownloadedTracksFragment : DaggerFragment(), View.OnClickListener,
    DownloadQueueListener {

    private var downloadEventDisposable: Disposable? = null
    private var downloadQueueEventDisposable: Disposable? = null
    private var downloadedTracksAdapter: DownloadedTracksRecyclerViewAdapter? = null
    private var downloadingQueueAdapter: DownloadingQueueAdapter? = null
    /**
     * Holds the queue from DownloadQueueManager, which may contain non-track items; only
     * setItemsInDownloadQueue reads it, filtering it into tracksInQueueList.
     */
    private var itemsInDownloadQueueList: MutableList<Any> = ArrayList()
    /**
     * Declared val because this same instance is given to DownloadingQueueAdapter; it is refilled
     * in place and never replaced.
     */
    private val tracksInQueueList: ArrayList<NVKTrack> = ArrayList()
    private var archiveEventDisposable: Disposable? = null
    private var loadingDownloadedArchiveDisposable: Disposable? = null
    /**
     * Live results sorted newest first by downloadedAt, usable only while realm stays open (until
     * onDestroy).
     */
    private var downloadedTracks: RealmResults<NVKTrack>? = null
    private var realm: Realm? = null
    /**
     * While true, taps on downloaded rows do not start playback.
     */
    private var isTrackEditMode: Boolean = false

    /**
     * Empty state shows only when both lists are empty, the queue header only when the queue has
     * tracks, the downloaded header only when both lists have items, and the edit icon only when
     * there are downloads and the queue is empty. Example: 3 downloaded and 1 queued shows both
     * headers and hides the empty state and edit icon. The NullPointerException catch covers calls
     * made with no view or no query yet.
     */
    private fun checkTrackTabVisibilities() {
        try {
            view!!.findViewById<LinearLayout>(R.id.noDownloadedTracksContainer)?.visibility =
                    if (downloadedTracks!!.isEmpty() && tracksInQueueList.isEmpty())
                        View.VISIBLE
                    else View.GONE
            view!!.findViewById<TextView>(R.id.trackQueueTextView)?.visibility =
                    if (tracksInQueueList.isEmpty()) View.GONE else View.VISIBLE
            view!!.findViewById<TextView>(R.id.downloadedTracksTextView)?.visibility =
                    if (!downloadedTracks!!.isEmpty() && !tracksInQueueList.isEmpty())
                        View.VISIBLE else View.GONE

            view!!.findViewById<FontIconView>(R.id.downloadTrackEditIconView)?.visibility = if (!downloadedTracks!!.isEmpty() && tracksInQueueList.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps only NVKTrack items and drops repeats using contains, so [A, other, A, B] becomes [A,
     * B].
     */
    private fun setItemsInDownloadQueue() {
        this.tracksInQueueList.clear()

        if (!itemsInDownloadQueueList.isEmpty()) {
            for (i in 0 until itemsInDownloadQueueList.size) {
                itemsInDownloadQueueList[i].apply {
                    if (this is NVKTrack && !tracksInQueueList.contains(this))
                        tracksInQueueList.add(this)
                }
            }
        }
    }

    /**
     * Redraws the whole downloaded list whenever a broadcast arrives.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (downloadedTracksAdapter != null) {
                downloadedTracksAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * With a retained instance, onCreate and onDestroy do not rerun on configuration changes, so
     * realm and the query survive them.
     */
    init {
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(2131492992, container, false)

    /**
     * Realm opened here is closed only in onDestroy, matching the retained lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realm = Realm.getDefaultInstance()
        downloadedTracks = DBAdapter(realm).getRealmOfflineTracks()
            .sort("downloadedAt", Sort.DESCENDING)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The label stays up until the layout listener below sees a visible row, which happens
        // only after onResume attaches the adapter.
        if (downloadedTracks!!.size > 0) {
            requireView().findViewById<TextView>(R.id.loadingLabel)?.visibility = View.VISIBLE
        }

        downloadingQueueAdapter = DownloadingQueueAdapter(tracksInQueueList)

        //downloadingQueueItems
        requireView().findViewById<RecyclerView>(R.id.downloadingQueueRV)?.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.downloadingQueueRV)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.downloadingQueueRV)?.setItemAnimator(DefaultItemAnimator())
        requireView().findViewById<RecyclerView>(R.id.downloadingQueueRV)?.setAdapter(downloadingQueueAdapter)
        (requireView().findViewById<RecyclerView>(R.id.downloadingQueueRV)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        //offline Tracks List
        requireView().findViewById<CustomSimpleRealmRecyclerView>(R.id.downloadedTracksRV)?.isNestedScrollingEnabled = false
        requireView().findViewById<CustomSimpleRealmRecyclerView>(R.id.downloadedTracksRV)?.setItemAnimator(DefaultItemAnimator())
        downloadedTracksAdapter =
                DownloadedTracksRecyclerViewAdapter(realm, activity!!, downloadedTracks,
                    true, false, object : DownloadedTracksRecyclerViewAdapter.PlaylistTrackViewHolder.ClickListener {
                    override fun onItemClick(v: View?, position: Int) {
                        // Playback gets an unmanaged copy of every downloaded track, plus the
                        // tapped position as the start index.
                        if (!isTrackEditMode)
                            (activity as MainActivity).playTracks(
                                if (realm != null) realm!!.copyFromRealm(downloadedTracks!!)?.let { ArrayList(it) } else null,
                                position, false,
                                "downloads", "", activity?.getString(2131624091))
                    }
                })
        requireView().findViewById<CustomSimpleRealmRecyclerView>(R.id.downloadedTracksRV)?.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // A value above -1 means at least one row is laid out, so loading has
                    // finished.
                    val firstVisiblePosition = requireView().findViewById<CustomSimpleRealmRecyclerView>(R.id.downloadedTracksRV)!!.firstVisibleItemPosition
                    if (firstVisiblePosition > -1) {
                        requireView().findViewById<TextView>(R.id.loadingLabel)?.visibility = View.GONE
                    }
                }
            })

        requireView().findViewById<FontIconView>(R.id.downloadTrackEditIconView)?.setOnClickListener(this)
        requireView().findViewById<FontIconView>(R.id.downloadedTracksDeleteIconView)?.setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.selectAllTracksCheckBox)?.setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.selectAllTracksCheckBox)?.setOnCheckedChangeListener { _, isChecked ->
            downloadedTracksAdapter?.setAllChecked(isChecked)
        }


        // Takes the queue before the first visibility check so the initial layout reflects queued
        // tracks.
        itemsInDownloadQueueList = DownloadQueueManager.getInstance().queue
        setItemsInDownloadQueue()
        checkTrackTabVisibilities()
    }

    /**
     * Adapter index errors are caught and logged so a queue callback cannot crash the screen.
     */
    override fun onDownloadQueueItemAdded(item: Any) {
        if (item is NVKTrack) {
            try {
                downloadingQueueAdapter?.insertItem(item)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }

    override fun onDownloadQueueItemRemoved(item: Any) {
        // With an empty snapshot there is nothing the adapter could remove.
        if (item is NVKTrack && !tracksInQueueList.isEmpty()) {
            try {
                downloadingQueueAdapter?.removeItem(item)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
        checkTrackTabVisibilities()
    }

    /**
     * Subscribes to per-track status and queue changes; both are disposed in onPause and recreated
     * in onResume. Status events are ignored while the queue is empty or the adapter is missing.
     */
    private fun setupDownloadObserver() {
        downloadEventDisposable = DownloadQueueManager.getInstance().subscribeToTrackStatus { trackDownloadEvent ->
            if (itemsInDownloadQueueList.size != 0 && downloadingQueueAdapter != null) {
                // Type 0 passes the reported progress with true, type 1 sets 100 with false, type
                // 2 resets to 0 with false, and any other type is ignored.
                when (trackDownloadEvent.type) {
                    0 -> downloadingQueueAdapter
                        ?.updateItem(trackDownloadEvent.progress, true, 0)

                    1 -> downloadingQueueAdapter
                        ?.updateItem(100, false, 0)

                    2 -> downloadingQueueAdapter
                        ?.updateItem(0, false, 0)
                }
            }
        }

        downloadQueueEventDisposable = DownloadQueueManager.getInstance().subscribeToTrackQueue { queueEvent ->

            if (downloadingQueueAdapter != null) {
                // Type 0 inserts the event's track and type 1 removes it; either way visibility is
                // rechecked afterwards because the queue header and edit icon depend on it.
                when (queueEvent.type) {
                    0 -> {
                        // add item
                        try {
                            downloadingQueueAdapter?.insertItem(queueEvent.track)
                        } catch (e: IndexOutOfBoundsException) {
                            e.printStackTrace()
                        }
                        checkTrackTabVisibilities()
                    }

                    1 -> {
                        // complete item
                        if (!tracksInQueueList.isEmpty()) {
                            try {
                                downloadingQueueAdapter?.removeItem(queueEvent.track)
                            } catch (e: IndexOutOfBoundsException) {
                                e.printStackTrace()
                            }
                        }
                        checkTrackTabVisibilities()
                    }
                }
            }
        }
    }

    /**
     * Flips edit mode, showing the delete icon and select-all box only while it is on, and passes
     * the new state to the adapter.
     */
    private fun toggleTrackEditModeEnabled() {
        if (isTrackEditMode) {
            isTrackEditMode = false
            requireView().findViewById<FontIconView>(R.id.downloadedTracksDeleteIconView)?.visibility = View.GONE
            requireView().findViewById<CheckBox>(R.id.selectAllTracksCheckBox)?.visibility = View.GONE
            downloadedTracksAdapter?.setEditMode(isTrackEditMode)
        } else {
            isTrackEditMode = true
            requireView().findViewById<FontIconView>(R.id.downloadedTracksDeleteIconView)?.visibility = View.VISIBLE
            requireView().findViewById<CheckBox>(R.id.selectAllTracksCheckBox)?.visibility = View.VISIBLE
            downloadedTracksAdapter?.setEditMode(isTrackEditMode)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.downloadedTracksDeleteIconView -> {
                if (downloadedTracksAdapter == null) return
                // Selected rows are copied out of Realm so the list stays readable after the rows
                // are deleted; when realm is null the list is null.
                val tracksToDelete = if (downloadedTracksAdapter!!.editList.isNotEmpty())
                    if (realm != null) {
                        val list = realm!!.copyFromRealm(downloadedTracksAdapter?.editList)
                        if (list != null) {
                            ArrayList(list)
                        } else null
                    } else null
                else {
                    // An empty selection shows a message and stops before any dialog.
                    Toast.makeText(activity, "آهنگی برای حذف انتخاب نشده است", Toast.LENGTH_SHORT).show()
                    return
                }

                // Deletion only happens on the positive button, which also leaves edit mode,
                // clears all checks and rechecks visibility.
                Handler(Looper.getMainLooper()).post {
                    AlertDialog.Builder(v.context).setTitle("حذف آهنگ ها").setMessage(
                        "آیا مایلید آهنگ های انتخاب شده را حذف کنید؟")
                        .setPositiveButton(2131624106) { _, _ ->
                            ArchiveManager.getInstance().deleteTracks(tracksToDelete)
                            toggleTrackEditModeEnabled()
                            downloadedTracksAdapter?.setAllChecked(false)
                            checkTrackTabVisibilities()
                        }.setNegativeButton(2131624049, NoOpDialogClickListener).show()
                }
            }

            R.id.downloadTrackEditIconView -> toggleTrackEditModeEnabled()
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter is attached one second after resume on the main thread; pausing before the
        // timer fires cancels it, and errors are only printed.
        loadingDownloadedArchiveDisposable = Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { requireView().findViewById<CustomSimpleRealmRecyclerView>(R.id.downloadedTracksRV)?.setAdapter(downloadedTracksAdapter) },
                ErrorPrintingConsumer
            )

        // Queue events are not received while paused, so the track list is rebuilt from the queue.
        setItemsInDownloadQueue()
        // Queue events are not delivered while paused, so the adapter is redrawn from the rebuilt
        // snapshot.
        downloadingQueueAdapter?.notifyDataSetChanged()
        checkTrackTabVisibilities()

        setupDownloadObserver()

        // The live results call back when downloads are added or deleted, keeping the headers and
        // empty state in step.
        downloadedTracks?.addChangeListener(RealmChangeListener<RealmResults<NVKTrack>> {
            checkTrackTabVisibilities()
        })
    }

    /**
     * Each active subscription is disposed and the Realm listener removed, pairing with onResume
     * so resumes do not stack duplicate subscriptions.
     */
    override fun onPause() {
        super.onPause()

        if (downloadEventDisposable != null && !downloadEventDisposable!!.isDisposed)
            downloadEventDisposable!!.dispose()

        if (downloadQueueEventDisposable != null && !downloadQueueEventDisposable!!.isDisposed)
            downloadQueueEventDisposable!!.dispose()

        if (archiveEventDisposable != null && !archiveEventDisposable!!.isDisposed)
            archiveEventDisposable!!.dispose()

        if (loadingDownloadedArchiveDisposable != null && !loadingDownloadedArchiveDisposable!!.isDisposed)
            loadingDownloadedArchiveDisposable!!.dispose()

        downloadedTracks?.removeAllChangeListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing here makes downloadedTracks and any managed rows unusable afterwards.
        realm?.close()
    }
}
