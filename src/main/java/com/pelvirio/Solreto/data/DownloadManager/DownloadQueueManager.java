/*
 * Downloads tracks and videos one at a time through the Android DownloadManager, from a single
 * mixed queue whose head is the item in progress. Each enqueue method checks storage permission,
 * network and download rights, adds items, and calls startNextDownload only when the queue was
 * empty before. startNextDownload enqueues the request, registers the completion receiver and
 * starts a 200 ms progress poller; the receiver then encrypts or splits the finished file, marks
 * it available in the database, drops the head and starts the next item. Progress and queue
 * changes reach subscribers through four Rx subjects and the notification receiver through
 * broadcasts, while downloadId, scheduler, lastProgress and stopRequested tie these paths
 * together.
 */
package com.pelvirio.Solreto.data.DownloadManager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadQueueListener;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadStopListener;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKLocalNotification;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.model.Entities.NVKVideoDownloadQuality;
import com.pelvirio.Solreto.data.remote.api.ServerHost;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.utils.PermissionHelper;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class DownloadQueueManager {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static DownloadQueueManager instance;
    /**
     * Holds NVKTrack and NVKVideo objects in arrival order. Index 0 is the item whose download was
     * started or is about to be, and the receiver, the stop path and isCurrentDownload all treat
     * it that way; branches that test instanceof skip any other type.
     */
    private ArrayList<Object> queue = new ArrayList<>();
    /**
     * Assigned in startNextDownload, so it stays null until the first download starts;
     * stopCurrentDownload checks for that before calling remove.
     */
    DownloadManager downloadManager;
    /**
     * The activity current at construction, kept for the life of the singleton and used for
     * toasts, system services, broadcasts, preferences and Glide.
     */
    Activity activity;
    private Context context;
    private OfflineCache mediaStorage;
    private File downloadDir;
    private DBAdapter dbAdapter;
    private NVKCurrentUser currentUser;
    private DownloadStopListener listener;
    private DownloadQueueListener queueListener;
    /**
     * Set by stopCurrentDownload so that the completion broadcast caused by removing the download
     * is routed to the stop path in the receiver rather than handled as a finished file.
     */
    private boolean stopRequested = false;
    /**
     * Guards registerCompletionReceiver so the receiver is registered at most once per instance.
     */
    private boolean receiverRegistered = false;
    /**
     * A BehaviorSubject, so a new subscriber receives the latest progress, completion or cancel
     * event at once.
     */
    BehaviorSubject<TrackProgressEvent> trackStatusSubject;
    /**
     * A PublishSubject: subscribers only see queue additions and removals made after they
     * subscribed.
     */
    private PublishSubject<TrackTypeEvent> trackQueueSubject;
    BehaviorSubject<VideoProgressEvent> videoStatusSubject;
    private PublishSubject<VideoTypeEvent> videoQueueSubject;
    /**
     * Id returned by the most recent DownloadManager.enqueue call; the poller and the receiver
     * query by this value, not by the queued item.
     */
    long downloadId;
    /**
     * Replaced by a new one-thread executor on each startProgressPolling call and shut down on
     * completion, on an error status and on stop.
     */
    ScheduledExecutorService scheduler;
    /**
     * Last percentage seen by the poller; a new progress event is sent only when the percentage
     * rises above it.
     */
    int lastProgress = 0;

    static {
        // Calls LogUtils.getTag once at class load; the returned value is not stored.
        LogUtils.getTag(DownloadQueueManager.class);
    }

    public DownloadQueueManager() {
        // Needs an activity at construction time, because activity.getApplicationContext() is
        // called straight away. The first getInstance() call therefore has to happen while
        // SolretoApplication has a current activity.
        activity = SolretoApplication.getCurrentActivity();
        context = activity.getApplicationContext();
        // The receiver looks for each finished file at this directory plus the item id, then hands
        // it to mediaStorage for encryption.
        mediaStorage = OfflineCache.getInstance(context);
        downloadDir = new File(mediaStorage.getCacheDirectory());
        dbAdapter = new DBAdapter();
        // Read once here; buildTrackUrl and buildVideoUrl read the session user again at each call
        // instead.
        currentUser = SessionData.getInstance().getCurrentUser();

        trackStatusSubject = BehaviorSubject.create();
        trackStatusSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Track queue events are emitted before the item is added to the list and before it is
        // removed, so subscribers see the item that is changing.
        trackQueueSubject = PublishSubject.create();
        trackQueueSubject.observeOn(AndroidSchedulers.mainThread());

        videoStatusSubject = BehaviorSubject.create();
        videoStatusSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        videoQueueSubject = PublishSubject.create();
        videoQueueSubject.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Registered for ACTION_DOWNLOAD_COMPLETE. On the normal path it does not compare the
     * broadcast's id; it reads the status of downloadId and attributes the result to the head of
     * the queue.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty queue means there is no item the broadcast could belong to; only a pending
            // stop is cleared.
            if (!queue.isEmpty()) {
                if (!stopRequested) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    // When the cursor is null or has no row, no completed or cancelled event is
                    // sent, yet the head is still removed below and the next download is started.
                    Cursor cursor = downloadManager.query(query);
                    if (queue.get(0) instanceof NVKTrack) {
                        NVKTrack track = (NVKTrack) queue.get(0);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int colIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                // Only STATUS_FAILED counts as failure here; every other status is
                                // handled as a finished file.
                                if (cursor.getInt(colIndex) == DownloadManager.STATUS_FAILED) {
                                    Toast.makeText(activity, R.string.download_error, Toast.LENGTH_LONG).show();
                                    trackStatusSubject.onNext(TrackProgressEvent.trackCancelled(track));
                                } else {
                                    String filename = downloadDir + "/" + track.get_id();
                                    File trackFile = new File(filename);
                                    // Tracks of a premium album go through splitTrackFileAsEnc and
                                    // all others through encryptTrackFile; either way the database
                                    // row is then marked available with the trial flag and the
                                    // quality set at enqueue time.
                                    if (track.get_album().isPremium()) {
                                        mediaStorage.splitTrackFileAsEnc(trackFile, track);
                                    } else {
                                        mediaStorage.encryptTrackFile(trackFile, track);
                                    }
                                    dbAdapter.updateTrackFileAvailability(track.get_id(), true, track.isTrialDownload(), track.getDownloadedQuality());
                                    trackStatusSubject.onNext(TrackProgressEvent.trackCompleted(track));
                                }
                                cursor.close();
                            }
                        }
                        // Stops the progress poller for the download that just ended, so it no
                        // longer queries an id that is about to be replaced.
                        scheduler.shutdown();
                        showDownloadFinishedNotification(track);
                        if (queueListener != null) {
                            if (!queue.isEmpty()) {
                                queueListener.onDownloadQueueItemRemoved(queue.get(0));
                            }
                        }
                        if (!queue.isEmpty()) {
                            trackQueueSubject.onNext(TrackTypeEvent.trackRemoved((NVKTrack) queue.get(0)));
                        }
                        // Removing index 0 makes the next waiting item the head; startNextDownload
                        // is only called when one remains, because it reads queue.get(0).
                        queue.remove(0);
                        if (!queue.isEmpty()) {
                            startNextDownload();
                        }
                    } else if (queue.get(0) instanceof NVKVideo) {
                        NVKVideo video = (NVKVideo) queue.get(0);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int colIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                if (cursor.getInt(colIndex) == DownloadManager.STATUS_FAILED) {
                                    Toast.makeText(activity, R.string.download_error, Toast.LENGTH_LONG).show();
                                    videoStatusSubject.onNext(VideoProgressEvent.videoCancelled(video));
                                } else {
                                    String filename = downloadDir + "/" + video.get_id();
                                    File videoFile = new File(filename);
                                    // Videos have only the encryptVideoFile path; there is no
                                    // premium split as for tracks.
                                    mediaStorage.encryptVideoFile(videoFile, video);
                                    dbAdapter.updateVideoFileAvailability(video.get_id(), true, video.getDownloadedQuality());
                                    videoStatusSubject.onNext(VideoProgressEvent.videoCompleted(video));
                                }
                                cursor.close();
                            }
                        }
                        scheduler.shutdown();
                        showDownloadFinishedNotification(video);
                        if (queueListener != null) {
                            if (!queue.isEmpty()) {
                                queueListener.onDownloadQueueItemRemoved(queue.get(0));
                            }
                        }
                        if (!queue.isEmpty()) {
                            videoQueueSubject.onNext(VideoTypeEvent.videoRemoved((NVKVideo) queue.get(0)));
                        }
                        queue.remove(0);
                        if (!queue.isEmpty()) {
                            startNextDownload();
                        }
                    }
                } else {
                    // Stop path. stopCurrentDownload has already removed the head and reported it
                    // as cancelled, so queue.get(0) here is the next item. It is started by
                    // startNextDownload unless an enqueue call has already started a newer download.
                    stopRequested = false;
                    // A missing EXTRA_DOWNLOAD_ID reads as -1.
                    if (!queue.isEmpty() && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                        startNextDownload();
                    }
                }
            } else {
                // The stop of the last queued item ends here, so the next download's broadcast is
                // handled as a finished file.
                stopRequested = false;
            }
        }
    };
    /**
     * Opens the archive screen at index 0. When MainActivity is in the foreground it switches
     * fragments directly; otherwise it first starts MainActivity with FLAG_ACTIVITY_NEW_TASK,
     * needed when starting from a non-activity context, and ACTION_VIEW_DOWNLOADS. The stored
     * activity must be a MainActivity for the casts to succeed.
     */
    private BroadcastReceiver onClick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            if (activity != null) {
                if (((MainActivity) activity).isForeground()) {
                    ((MainActivity) activity).switchFragmentArchive(0);
                } else {
                    Intent i = new Intent(ctxt, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    ctxt.startActivity(i);
                    ((MainActivity) activity).switchFragmentArchive(0);
                }
            }
        }
    };

    /**
     * Lazy creation with no locking; the constructor needs a current activity, so the first call
     * decides which activity the instance keeps.
     */
    public static DownloadQueueManager getInstance() {
        if (instance == null) {
            instance = new DownloadQueueManager();
        }
        return instance;
    }

    /**
     * Picks one of three URL shapes, each with the Android id as udid. A premium user with the
     * download feature gets the cache path at the preferred quality from PreferenceData. Anyone
     * else gets the cache path at low quality when the album grants permanent download access, or
     * else the free link at low quality. Premium albums add enc=true on both cache paths but never
     * on the free link. The result goes through ServerHost.resolve.
     */
    private String buildTrackUrl(NVKTrack track) {
        String url = "";
        if (SessionData.getInstance().getCurrentUser().isPremium() && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
            url = "?udid=" + AppUtils.getAndroidId(activity);
            if (track.get_album().isPremium()) {
                url += "&enc=true";
            }
            url = "https://api-host.example/api/tracks/" + track.get_id() + "/cache/" + PreferenceData.getDownloadQuality(activity) + "/" + url;
        } else {
            // This condition is the negation of the one above, so every call that reaches the else
            // branch enters it.
            if (!SessionData.getInstance().getCurrentUser().isPremium() || !SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
                if (track.get_album().hasPermanentDownloadAccess()) {
                    url = "?udid=" + AppUtils.getAndroidId(activity);
                    if (track.get_album().isPremium()) {
                        url += "&enc=true";
                    }
                    url = "https://api-host.example/api/tracks/" + track.get_id() + "/cache/low/" + url;
                } else {
                    url = "?udid=" + AppUtils.getAndroidId(activity);
                    url = "https://api-host.example/api/tracks/" + track.get_id() + "/free/link/low/" + url;
                }
            }
        }
        return ServerHost.resolve(url);
    }

    /**
     * Only a premium user with the download feature gets a cache URL, at the quality passed in;
     * for anyone else the initial value is passed unchanged to ServerHost.resolve.
     */
    private String buildVideoUrl(NVKVideo video, String quality) {
        String url = "";
        if (SessionData.getInstance().getCurrentUser().isPremium() && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
            url = "?udid=" + AppUtils.getAndroidId(activity);
            url = "https://api-host.example/api/videos/" + video.get_id() + "/cache/" + quality + "/" + url;
        }
        return ServerHost.resolve(url);
    }

    /**
     * Linear scan comparing ids, including the head that is downloading now; video entries are
     * skipped. An equal id in another NVKTrack object still counts as queued.
     */
    private boolean isTrackQueued(NVKTrack track) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i) instanceof NVKTrack) {
                if (track.get_id().equals(((NVKTrack) queue.get(i)).get_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isTrackQueued, matching video ids only.
     */
    private boolean isVideoQueued(NVKVideo video) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i) instanceof NVKVideo) {
                if (video.get_id().equals(((NVKVideo) queue.get(i)).get_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    private String saveBitmap(Bitmap bitmap, File f) {
        String filename = null;
        filename = f.getAbsolutePath();
        try {
            OutputStream stream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            return filename;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the scheduler thread every 200 ms. The item is fixed at creation, so events name the
     * item that was the head when polling started, while the query always uses the current
     * downloadId.
     */
    class ProgressPoller implements Runnable {
        final Object item;

        ProgressPoller(Object item) {
            this.item = item;
        }

        @Override
        public void run() {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // The cursor is closed at the end of each run whenever it is not null, including when
            // it has no row.
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));

                    // an error code in the status column ends the polling
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.ERROR_CANNOT_RESUME
                            || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.ERROR_HTTP_DATA_ERROR
                            || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.ERROR_FILE_ERROR
                            || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.ERROR_UNHANDLED_HTTP_CODE) {
                        // The cancel event is posted to the UI thread; this path does not remove
                        // the item from the queue, which only the receiver or a stop does.
                        activity.runOnUiThread(new ErrorStateNotifier(this));
                        scheduler.shutdown();
                    } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PAUSED
                            || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PENDING
                            || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_RUNNING
                            || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        // Multiplying by 100 in long arithmetic before dividing keeps the
                        // percentage exact: 3,500,000 of 7,000,000 bytes gives 350,000,000 /
                        // 7,000,000 = 50, while dividing first would give 0.
                        int progress = (int) (bytes_downloaded * 100L / bytes_total);
                        // lastProgress is overwritten even when the value falls, so after 50 then
                        // 40 a later 45 is reported again.
                        if (progress > lastProgress) {
                            // The subject event is posted to the UI thread, but the progress
                            // notification broadcast is sent from the scheduler thread.
                            activity.runOnUiThread(new ProgressUpdater(this, progress));
                            showDownloadProgressNotification(item, progress);
                        }
                        lastProgress = progress;
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Carries one percentage from the poller to the UI thread and publishes it on the track or
     * video status subject depending on the polled item's type.
     */
    class ProgressUpdater implements Runnable {
        final ProgressPoller poller;
        final int progress;

        ProgressUpdater(ProgressPoller poller, int progress) {
            this.poller = poller;
            this.progress = progress;
        }

        @Override
        public void run() {
            if (poller.item instanceof NVKTrack) {
                trackStatusSubject.onNext(TrackProgressEvent.trackProgress((NVKTrack) poller.item, progress));
            } else if (poller.item instanceof NVKVideo) {
                videoStatusSubject.onNext(VideoProgressEvent.videoProgress((NVKVideo) poller.item, progress));
            }
        }
    }

    /**
     * Turns an error status seen by the poller into a cancelled event on the matching subject, run
     * through activity.runOnUiThread.
     */
    class ErrorStateNotifier implements Runnable {
        final ProgressPoller poller;

        ErrorStateNotifier(ProgressPoller poller) {
            this.poller = poller;
        }

        @Override
        public void run() {
            if (poller.item instanceof NVKTrack) {
                trackStatusSubject.onNext(TrackProgressEvent.trackCancelled((NVKTrack) poller.item));
            } else if (poller.item instanceof NVKVideo) {
                videoStatusSubject.onNext(VideoProgressEvent.videoCancelled((NVKVideo) poller.item));
            }
        }
    }

    /**
     * Resets lastProgress so the first percentage of the new download is reported, then starts
     * polling at once with no initial delay and repeats every 200 ms.
     */
    private void startProgressPolling(Object item) {
        lastProgress = 0;
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(new ProgressPoller(item), 0, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends an explicit broadcast to DownloadNotificationReceiver with an NVKLocalNotification
     * under the extra "download notification". The finished notice uses type 8, progress 0 and
     * only the item title; an item that is neither track nor video sends nothing.
     */
    private void showDownloadFinishedNotification(Object item) {
        Intent notificationIntent = new Intent(activity, DownloadNotificationReceiver.class);
        if (item instanceof NVKTrack) {
            NVKLocalNotification notification = new NVKLocalNotification();
            notification.setLocalNotificationTitile(((NVKTrack) item).getTitle());
            notification.setLocalNotificationBody("دانلود به پایان رسید");
            notification.setLocalNotificationImage(R.drawable.ic_launcher);
            notification.setLocalNotificationType(8);
            notification.setProgress(0);
            notification.setDownloadType("track");
            notificationIntent.putExtra("download notification", notification);
            activity.sendBroadcast(notificationIntent);
        } else if (item instanceof NVKVideo) {
            NVKLocalNotification notification = new NVKLocalNotification();
            notification.setLocalNotificationTitile(((NVKVideo) item).getTitle());
            notification.setLocalNotificationBody("دانلود به پایان رسید");
            notification.setLocalNotificationImage(R.drawable.ic_launcher);
            notification.setLocalNotificationType(8);
            notification.setProgress(0);
            notification.setDownloadType("video");
            notificationIntent.putExtra("download notification", notification);
            activity.sendBroadcast(notificationIntent);
        }
    }

    /**
     * Same broadcast with type 6 and progress 0; the title adds the album title for a track or the
     * artists string for a video, joined with " - ".
     */
    private void showDownloadStartedNotification(Object item) {
        Intent notificationIntent = new Intent(activity, DownloadNotificationReceiver.class);
        if (item instanceof NVKTrack) {
            NVKLocalNotification notification = new NVKLocalNotification();
            NVKTrack track = (NVKTrack) item;
            notification.setLocalNotificationTitile(track.getTitle() + " - " + track.get_album().getTitle());
            notification.setLocalNotificationBody("درحال دانلود");
            notification.setLocalNotificationImage(R.drawable.ic_launcher);
            notification.setLocalNotificationType(6);
            notification.setProgress(0);
            notification.setDownloadType("track");
            notificationIntent.putExtra("download notification", notification);
            activity.sendBroadcast(notificationIntent);
        } else if (item instanceof NVKVideo) {
            NVKLocalNotification notification = new NVKLocalNotification();
            NVKVideo video = (NVKVideo) item;
            notification.setLocalNotificationTitile(video.getTitle() + " - " + video.getArtistsString());
            notification.setLocalNotificationBody("درحال دانلود");
            notification.setLocalNotificationImage(R.drawable.ic_launcher);
            notification.setLocalNotificationType(6);
            notification.setProgress(0);
            notification.setDownloadType("video");
            notificationIntent.putExtra("download notification", notification);
            activity.sendBroadcast(notificationIntent);
        }
    }

    /**
     * Sent by the poller on every rise in percentage, with type 7 and the current progress; titles
     * are built as in the started notice.
     */
    void showDownloadProgressNotification(Object item, int progress) {
        Intent notificationIntent = new Intent(activity, DownloadNotificationReceiver.class);
        if (item instanceof NVKTrack) {
            NVKTrack track = (NVKTrack) item;
            NVKLocalNotification notification = new NVKLocalNotification();
            notification.setLocalNotificationTitile(track.getTitle() + " - " + track.get_album().getTitle());
            notification.setLocalNotificationBody("درحال دانلود");
            notification.setLocalNotificationImage(R.drawable.ic_launcher);
            notification.setLocalNotificationType(7);
            notification.setProgress(progress);
            notification.setDownloadType("track");
            notificationIntent.putExtra("download notification", notification);
            activity.sendBroadcast(notificationIntent);
        } else if (item instanceof NVKVideo) {
            NVKVideo video = (NVKVideo) item;
            NVKLocalNotification notification = new NVKLocalNotification();
            notification.setLocalNotificationTitile(video.getTitle() + " - " + video.getArtistsString());
            notification.setLocalNotificationBody("درحال دانلود");
            notification.setLocalNotificationImage(R.drawable.ic_launcher);
            notification.setLocalNotificationType(7);
            notification.setProgress(progress);
            notification.setDownloadType("video");
            notificationIntent.putExtra("download notification", notification);
            activity.sendBroadcast(notificationIntent);
        }
    }

    /**
     * Cancelled notice with type 9 and progress 0, titled with the item title only; called from
     * stopCurrentDownload.
     */
    private void showDownloadCancelledNotification(Object item) {
        Intent notificationIntent = new Intent(activity, DownloadNotificationReceiver.class);
        if (item instanceof NVKTrack) {
            NVKLocalNotification notification = new NVKLocalNotification();
            notification.setLocalNotificationTitile(((NVKTrack) item).getTitle());
            notification.setLocalNotificationBody("دانلود لغو شد");
            notification.setLocalNotificationImage(R.drawable.ic_launcher);
            notification.setLocalNotificationType(9);
            notification.setProgress(0);
            notification.setDownloadType("track");
            notificationIntent.putExtra("download notification", notification);
            activity.sendBroadcast(notificationIntent);
        } else if (item instanceof NVKVideo) {
            NVKLocalNotification notification = new NVKLocalNotification();
            notification.setLocalNotificationTitile(((NVKVideo) item).getTitle());
            notification.setLocalNotificationBody("دانلود لغو شد");
            notification.setLocalNotificationImage(R.drawable.ic_launcher);
            notification.setLocalNotificationType(9);
            notification.setProgress(0);
            notification.setDownloadType("video");
            notificationIntent.putExtra("download notification", notification);
            activity.sendBroadcast(notificationIntent);
        }
    }

    /**
     * Precondition: the queue is not empty. When AppUtils.checkDownloadManagerEnabled refuses, nothing
     * starts and the queue stays as it is.
     */
    private void startNextDownload() {
        if (AppUtils.checkDownloadManagerEnabled(activity, true)) {
            // mkdirs creates any missing parent folders as well.
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            if (queue.get(0) instanceof NVKTrack) {
                NVKTrack track = (NVKTrack) queue.get(0);
                // The DownloadManager reference is fetched again on each start and kept in the
                // field for the receiver, the poller and stopCurrentDownload.
                downloadManager = (DownloadManager) activity.getSystemService(activity.DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(buildTrackUrl(track));

                // Roaming is disallowed while Wi-Fi and mobile data are allowed. The system
                // notification is hidden, and progress is shown through the app's own broadcasts.
                // The request carries the Authorization and Client headers, and the file is named
                // by the item id in the app's external files directory.
                DownloadManager.Request request = new DownloadManager.Request(downloadUri)
                        .setAllowedOverRoaming(false)
                        .setTitle(track.getTitle())
                        .addRequestHeader("Authorization", AppUtils.getAuthorizationHeader(activity))
                        .addRequestHeader("Client", "androidMobileApp")
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                        .setDestinationInExternalFilesDir(context, "", track.get_id());
                // The started notice is sent before enqueue; if enqueue throws, the notice is
                // still out but no id is stored.
                showDownloadStartedNotification(track);
                // From here on the receiver and the poller refer to this download; the previous id
                // is no longer used.
                downloadId = downloadManager.enqueue(request);
                IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // The receiver is registered once, so each broadcast reaches it once.
                registerCompletionReceiver(downloadFilter);
                // Album covers are fetched through Glide alongside the download and are not waited
                // for.
                cacheAlbumCover(track);
                cacheBlurredAlbumCover(track);
                // A 0% event is sent right away so status subscribers switch to the new head
                // before the first poll result arrives.
                trackStatusSubject.onNext(TrackProgressEvent.trackProgress((NVKTrack) queue.get(0), 0));
                startProgressPolling(track);
            } else if (queue.get(0) instanceof NVKVideo) {
                NVKVideo video = (NVKVideo) queue.get(0);
                downloadManager = (DownloadManager) activity.getSystemService(activity.DOWNLOAD_SERVICE);
                // The video URL uses the quality chosen when the video was queued.
                Uri downloadUri = Uri.parse(buildVideoUrl(video, video.getDownloadedQuality().getQuality()));

                DownloadManager.Request request = new DownloadManager.Request(downloadUri)
                        .setAllowedOverRoaming(false)
                        .setTitle(video.getTitle())
                        .addRequestHeader("Authorization", AppUtils.getAuthorizationHeader(activity))
                        .addRequestHeader("Client", "androidMobileApp")
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                        .setDestinationInExternalFilesDir(context, "", video.get_id());
                showDownloadStartedNotification(video);
                downloadId = downloadManager.enqueue(request);
                IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                registerCompletionReceiver(downloadFilter);
                // Only the video thumbnail is cached; videos have no blurred background image.
                cacheVideoThumbnail(video);
                videoStatusSubject.onNext(VideoProgressEvent.videoProgress((NVKVideo) queue.get(0), 0));
                startProgressPolling(video);
            }
        }
    }

    /**
     * Registers the completion receiver on the application context the first time only; a second
     * registration would deliver every broadcast to it twice.
     */
    private void registerCompletionReceiver(IntentFilter downloadFilter) {
        if (!receiverRegistered) {
            context.registerReceiver(receiver, downloadFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Does nothing while the activity is null or finishing. Otherwise Glide loads the image as a
     * Bitmap into a minimal Target that writes it to the file in onResourceReady; load failures
     * and clears are ignored, so a failed image leaves no file and no error.
     */
    private void loadImageToFile(final String imageUrl, final File file) {
        if (activity != null && !activity.isFinishing()) {
            Glide.with(activity).asBitmap().load(imageUrl).into(new Target<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    saveBitmap(resource, file);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable errorDrawable) {
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                }

                @Override
                public void removeCallback(@NonNull SizeReadyCallback cb) {
                }

                @Override
                public void getSize(@NonNull SizeReadyCallback cb) {
                    // Requests the original image size.
                    cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                }

                @Override
                public void setRequest(@Nullable Request request) {
                }

                @Nullable
                @Override
                public Request getRequest() {
                    return null;
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onDestroy() {
                }
            });
        }
    }

    /**
     * Caches the album image in the "bold-iphone" style as "<albumId>-bg.jpg"; every track of an
     * album writes the same file again.
     */
    private void cacheBlurredAlbumCover(NVKTrack track) {
        String url = AppUtils.getImageUrl(context, "album", track.get_album().get_id(), "bold-iphone");
        loadImageToFile(url, mediaStorage.getCacheFile(track.get_album().get_id() + "-bg.jpg", false, false));
    }

    /**
     * Caches the album image in the "default" style as "<albumId>.jpg", rewritten for each track
     * of the same album.
     */
    private void cacheAlbumCover(NVKTrack track) {
        String url = AppUtils.getImageUrl(activity, "album", track.get_album().get_id(), "default");
        loadImageToFile(url, mediaStorage.getCacheFile(track.get_album().get_id() + ".jpg", false, false));
    }

    /**
     * Caches the video image in the "default" style as "<videoId>.jpg".
     */
    private void cacheVideoThumbnail(NVKVideo video) {
        String url = AppUtils.getImageUrl(activity, "video", video.get_id(), "default");
        loadImageToFile(url, mediaStorage.getCacheFile(video.get_id() + ".jpg", false, false));
    }

    /**
     * Checks storage permission first and returns if it is not granted, then network, then
     * canDownloadPlaylist. The playlist row is stored once if absent. Each track that is not yet
     * available and not already queued is announced, given the current preferred quality, and
     * added to the end of the queue.
     */
    public void enqueuePlaylist(NVKPlaylist playlist) {
        if (!PermissionHelper.requestStoragePermission(activity, true)) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(SolretoApplication.getCurrentActivity())) {
            Toast.makeText(SolretoApplication.getCurrentActivity(), R.string.offline_warning_msg, Toast.LENGTH_LONG).show();
        } else {
            if (new DownloadPermissionChecker().canDownloadPlaylist(playlist, true)) {
                if (dbAdapter.getPlaylist(playlist.get_id()) == null) {
                    dbAdapter.insertOrUpdatePlaylist(playlist);
                }
                // Captured before the loop: a download is started only when the queue was empty,
                // because otherwise the running download's completion will reach the new items.
                // For example, with an empty queue and four tracks of which one is available,
                // three are queued and the first starts at once.
                boolean isQueueEmpty = queue.isEmpty();
                boolean anyTracksEnqueued = false;
                for (int i = 0; i < playlist.get_tracks().size(); i++) {
                    NVKTrack track = playlist.get_tracks().get(i);
                    if (!track.isFileAvailable()) {
                        if (!isTrackQueued((track))) {
                            anyTracksEnqueued = true;
                            if (queueListener != null) {
                                queueListener.onDownloadQueueItemAdded(track);
                            }
                            trackQueueSubject.onNext(TrackTypeEvent.trackQueued(track));
                            track.setDownloadedQuality(PreferenceData.getDownloadQuality(activity));
                            queue.add(track);
                        }
                    }
                }
                if (anyTracksEnqueued && isQueueEmpty) {
                    startNextDownload();
                }
                if (anyTracksEnqueued) {
                    Toast.makeText(activity, "لیست " + playlist.getTitle() + " به صف دانلود اضافه شد", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.playlist_already_downloaded, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Same flow as enqueuePlaylist, with canDownloadAlbum and the album row; the confirmation text
     * depends on album.isSingle().
     */
    public void enqueueAlbum(NVKAlbum album) {
        if (!PermissionHelper.requestStoragePermission(activity, true)) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(SolretoApplication.getCurrentActivity())) {
            Toast.makeText(SolretoApplication.getCurrentActivity(), R.string.offline_warning_msg, Toast.LENGTH_LONG).show();
        } else {
            if (new DownloadPermissionChecker().canDownloadAlbum(album, true)) {
                if (dbAdapter.getAlbum(album.get_id()) == null) {
                    dbAdapter.insertOrUpdateAlbum(album);
                }
                boolean isQueueEmpty = queue.isEmpty();
                boolean anyTracksEnqueued = false;
                for (int i = 0; i < album.get_tracks().size(); i++) {
                    NVKTrack track = album.get_tracks().get(i);
                    if (!track.isFileAvailable()) {
                        if (!isTrackQueued((track))) {
                            anyTracksEnqueued = true;
                            if (queueListener != null) {
                                queueListener.onDownloadQueueItemAdded(track);
                            }
                            trackQueueSubject.onNext(TrackTypeEvent.trackQueued(track));
                            track.setDownloadedQuality(PreferenceData.getDownloadQuality(activity));
                            queue.add(track);
                        }
                    }
                }
                if (anyTracksEnqueued && isQueueEmpty) {
                    startNextDownload();
                }
                if (anyTracksEnqueued) {
                    Toast.makeText(activity, (album.isSingle() ? "تک آهنگ" : "آلبوم") + " " + album.getTitle() + " به صف دانلود اضافه شد", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.album_already_downloaded, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The duplicate check comes before the network check, so a queued track is reported as
     * downloading even offline.
     */
    public void enqueueTrack(NVKTrack track) {
        if (!PermissionHelper.requestStoragePermission(activity, true)) {
            return;
        }
        if (isTrackQueued(track)) {
            Toast.makeText(activity, "آهنگ " + track.getTitle() + " در حال دانلود است", Toast.LENGTH_LONG).show();
        } else {
            if (!AppUtils.isNetworkAvailable(SolretoApplication.getCurrentActivity())) {
                Toast.makeText(SolretoApplication.getCurrentActivity(), R.string.offline_warning_msg, Toast.LENGTH_LONG).show();
            } else {
                if (new DownloadPermissionChecker().canDownloadTrack(track, true)) {
                    // A free download uses up one unit of the stored allowance: with 3 left, 2 is
                    // saved and shown; with 0 or less the method returns before anything is
                    // queued. The track is flagged as a trial so that a removal or a stop gives
                    // the unit back.
                    if (new DownloadPermissionChecker().isFreeDownloadAvailable(track)) {
                        int freeDownloadCount = PreferenceData.getRemainingFreeDownloadCount(activity);
                        if (freeDownloadCount <= 0) {
                            Toast.makeText(activity, "حجم دانلود رایگان شما به پایان رسیده است", Toast.LENGTH_LONG).show();
                            return;
                        }
                        PreferenceData.setRemainingFreeDownloadCount(activity, --freeDownloadCount);
                        Toast.makeText(activity, " از حجم دانلود رایگان شما " + freeDownloadCount + " آهنگ باقی مانده است ", Toast.LENGTH_LONG).show();
                        track.setTrialDownload(true);
                    }
                    // Quality is set before the database insert and before queueing, and the
                    // receiver later stores it with the file availability.
                    track.setDownloadedQuality(PreferenceData.getDownloadQuality(activity));
                    if (dbAdapter.getTrack(track.get_id()) == null) {
                        dbAdapter.insertOrUpdateTrack(track, true);
                    }
                    if (queueListener != null) {
                        queueListener.onDownloadQueueItemAdded(track);
                    }
                    trackQueueSubject.onNext(TrackTypeEvent.trackQueued(track));
                    // Adds the track and starts it when the queue was empty; otherwise it waits
                    // for the completion receiver.
                    if (queue.isEmpty()) {
                        queue.add(track);
                        startNextDownload();
                    } else {
                        queue.add(track);
                    }
                    Toast.makeText(activity, "آهنگ " + track.getTitle() + " به صف دانلود اضافه شد", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Queues a video at the chosen quality; startNextDownload builds the URL from it.
     */
    public void enqueueVideo(NVKVideo video, NVKVideoDownloadQuality downloadQuality) {
        if (!PermissionHelper.requestStoragePermission(activity, true)) {
            return;
        }
        if (isVideoQueued(video)) {
            Toast.makeText(activity, "ویدیو " + video.getTitle() + " در حال دانلود است", Toast.LENGTH_LONG).show();
        } else {
            if (!AppUtils.isNetworkAvailable(SolretoApplication.getCurrentActivity())) {
                Toast.makeText(SolretoApplication.getCurrentActivity(), R.string.offline_warning_msg, Toast.LENGTH_LONG).show();
            } else {
                // Unlike tracks, videos have no free-download allowance; only canDownloadVideo
                // decides.
                if (new DownloadPermissionChecker().canDownloadVideo(video, true)) {
                    video.setDownloadedQuality(downloadQuality);
                    if (dbAdapter.getVideo(video.get_id()) == null) {
                        dbAdapter.insertOrUpdateVideo(video, true);
                    }
                    if (queueListener != null) {
                        queueListener.onDownloadQueueItemAdded(video);
                    }
                    videoQueueSubject.onNext(VideoTypeEvent.videoQueued(video));
                    // As for tracks, only an empty queue starts the download immediately.
                    if (queue.isEmpty()) {
                        queue.add(video);
                        startNextDownload();
                    } else {
                        queue.add(video);
                    }
                    Toast.makeText(activity, "ویدیو " + video.getTitle() + " به صف دانلود اضافه شد", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the live list itself, so any change a caller makes alters the manager's queue.
     */
    public ArrayList<Object> getQueue() {
        return queue;
    }

    /**
     * True only when the head and the argument are the same type with equal ids; false for an
     * empty queue or mismatched types.
     */
    public boolean isCurrentDownload(Object object) {
        if (queue.size() > 0) {
            if (queue.get(0) instanceof NVKTrack && object instanceof NVKTrack) {
                return ((NVKTrack) queue.get(0)).get_id().equals(((NVKTrack) object).get_id());
            } else if (queue.get(0) instanceof NVKVideo && object instanceof NVKVideo) {
                return ((NVKVideo) queue.get(0)).get_id().equals(((NVKVideo) object).get_id());
            }
        }
        return false;
    }

    /**
     * index counts only items of the selected kind: type 175 selects tracks and 469 videos, and
     * any other value removes nothing. With a queue of T1, V1, T2, removeFromQueue(1, 175) skips
     * V1 and removes T2. A trial track gives back one free download, and the item is announced to
     * the listener and subject before removal.
     */
    public void removeFromQueue(int index, int type) {
        int j = 0;
        for (int i = 0; i < queue.size(); i++) {
            if (type == 175) {
                if (queue.get(i) instanceof NVKTrack) {
                    if (j == index) {
                        if (((NVKTrack) queue.get(i)).isTrialDownload()) {
                            int count = PreferenceData.getRemainingFreeDownloadCount(activity);
                            PreferenceData.setRemainingFreeDownloadCount(activity, ++count);
                            Toast.makeText(activity, " از حجم دانلود رایگان شما " + count + " آهنگ باقی مانده است ", Toast.LENGTH_LONG).show();
                        }
                        if (queueListener != null) {
                            queueListener.onDownloadQueueItemRemoved(queue.get(i));
                        }
                        trackQueueSubject.onNext(TrackTypeEvent.trackRemoved((NVKTrack) queue.get(i)));
                        queue.remove(i);
                        break;
                    }
                    j++;
                }
            } else if (type == 469) {
                if (queue.get(i) instanceof NVKVideo) {
                    if (j == index) {
                        if (queueListener != null) {
                            queueListener.onDownloadQueueItemRemoved(queue.get(i));
                        }
                        videoQueueSubject.onNext(VideoTypeEvent.videoRemoved((NVKVideo) queue.get(i)));
                        queue.remove(i);
                        break;
                    }
                    j++;
                }
            }
        }
    }

    /**
     * A single listener; a later call replaces the earlier one.
     */
    public void setListener(DownloadStopListener listener) {
        this.listener = listener;
    }

    /**
     * The caller owns the returned Disposable. Being a BehaviorSubject, the stream starts with the
     * last track status event, if any.
     */
    public Disposable subscribeToTrackStatus(Consumer<TrackProgressEvent> consumer) {
        return trackStatusSubject.subscribe(consumer);
    }

    /**
     * Delivers only queue changes that happen after subscription.
     */
    public Disposable subscribeToTrackQueue(Consumer<TrackTypeEvent> consumer) {
        return trackQueueSubject.subscribe(consumer);
    }

    public Disposable subscribeToVideoStatus(Consumer<VideoProgressEvent> consumer) {
        return videoStatusSubject.subscribe(consumer);
    }

    public Disposable subscribeToVideoQueue(Consumer<VideoTypeEvent> consumer) {
        return videoQueueSubject.subscribe(consumer);
    }

    /**
     * Sets stopRequested before removing the download so the completion broadcast this triggers is
     * routed to the receiver's stop path, which starts the next item; nothing here starts it. The
     * listener always receives a new empty NVKTrack, whatever is downloading.
     */
    public void stopCurrentDownload(int position) {
        stopRequested = true;
        if (listener != null) {
            listener.onDownloadStop(new NVKTrack());
        }
        // Only acts when a download was started at least once and the queue has a head; otherwise
        // only the flag and the listener call take effect.
        if (downloadManager != null && !queue.isEmpty()) {
            downloadManager.remove(downloadId);
            scheduler.shutdown();
            if (queue.get(0) instanceof NVKTrack) {
                NVKTrack track = (NVKTrack) queue.get(0);
                // A trial track being stopped gives back its free download, the same refund as
                // removeFromQueue.
                if (track.isTrialDownload()) {
                    int count = PreferenceData.getRemainingFreeDownloadCount(activity);
                    PreferenceData.setRemainingFreeDownloadCount(activity, ++count);
                    Toast.makeText(activity, " از حجم دانلود رایگان شما " + count + " آهنگ باقی مانده است ", Toast.LENGTH_LONG).show();
                }
                trackStatusSubject.onNext(TrackProgressEvent.trackCancelled(track));
                showDownloadCancelledNotification(track);
                if (queueListener != null) {
                    if (!queue.isEmpty()) {
                        queueListener.onDownloadQueueItemRemoved(queue.get(0));
                    }
                }
                if (!queue.isEmpty()) {
                    trackQueueSubject.onNext(TrackTypeEvent.trackRemoved((NVKTrack) queue.get(0)));
                }
                queue.remove(0);
            } else if (queue.get(0) instanceof NVKVideo) {
                NVKVideo video = (NVKVideo) queue.get(0);
                videoStatusSubject.onNext(VideoProgressEvent.videoCancelled(video));
                showDownloadCancelledNotification(video);
                if (queueListener != null) {
                    if (!queue.isEmpty()) {
                        queueListener.onDownloadQueueItemRemoved(queue.get(0));
                    }
                }
                if (!queue.isEmpty()) {
                    videoQueueSubject.onNext(VideoTypeEvent.videoRemoved((NVKVideo) queue.get(0)));
                }
                // Removes the stopped head before the broadcast arrives, which is why the
                // receiver's stop path treats queue.get(0) as the next item.
                queue.remove(0);
            }
        }
    }
}
