/*
 * Builds and maintains the foreground media-playback notification for MusicService by following
 * the service's media session through a MediaControllerCompat. It renders custom small and big
 * RemoteViews, and turns button taps into package-scoped broadcasts that this same receiver
 * handles and forwards to the session's transport controls. startNotification relies on the
 * controller made when the constructor found a session token. It snapshots metadata and playback
 * state, registers the controller callback and this receiver, and promotes the service to
 * foreground. Controller callbacks then rebuild and re-post the notification under one id, stop
 * states and the stop action tear it down through stopNotification2, and Glide fills in album art
 * afterwards.
 */
package com.pelvirio.Solreto.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.Player.MusicService;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

/**
 * Keeps track of a notification and updates it automatically for a given MediaSession.
 */
public class MediaNotificationManager extends BroadcastReceiver {

    /**
     * Broadcast actions for the notification buttons; the constructor scopes each intent to this
     * app's package, and startNotification registers this receiver for all six.
     */
    private static final String ACTION_PAUSE = "com.pelvirio.Solreto.pause";
    private static final String ACTION_PLAY = "com.pelvirio.Solreto.play";
    private static final String ACTION_PREV = "com.pelvirio.Solreto.prev";
    private static final String ACTION_NEXT = "com.pelvirio.Solreto.next";
    private static final String ACTION_STOP = "com.pelvirio.Solreto.stop";
    private static final String ACTION_STOP_CASTING = "com.pelvirio.Solreto.stop_cast";
    /**
     * Channel used for every build; on API 26+ it is created on first use by
     * createNotificationChannel.
     */
    private static final String MUSIC_CHANNEL_ID = "com.pelvirio.Solreto.MUSIC_CHANNEL_ID";
    /**
     * Request code of the content intent. The broadcast PendingIntents pass the same literal 100
     * but stay distinct because their Intents differ by action.
     */
    private static final int REQUEST_CODE = 100;

    private final MusicService service;
    private final NotificationManager notificationManager;
    private final PendingIntent pausePendingIntent;
    private final PendingIntent playPendingIntent;
    private final PendingIntent nextPendingIntent;
    private final PendingIntent prevPendingIntent;
    private final PendingIntent stopPendingIntent;
    /**
     * Accent colour applied to each built notification.
     */
    private final int notificationColor;
    /**
     * Both Glide targets are replaced on every build so they point at the newest Notification and
     * RemoteViews.
     */
    private NotificationTarget compactTarget;
    private NotificationTarget expandedTarget;
    /**
     * Shared by startForeground, notify, cancel and both Glide targets, so all of them act on the
     * same notification.
     */
    private static final int NOTIFICATION_ID = 412;
    /**
     * True between a successful startNotification (or a callback-driven promotion) and
     * stopNotification2. It gates re-entry, callback registration and the ongoing flag.
     */
    private boolean isForeground = false;
    private MediaSessionCompat.Token mediaSessionToken;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;
    /**
     * Snapshots read by buildNotification; both are null until startNotification and are then
     * updated by the controller callback.
     */
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;


    /**
     * The session token is resolved first so that mediaController and transportControls exist
     * before any notification work. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with
     * the same action. cancelAll removes every notification this app has posted.
     */
    public MediaNotificationManager(MusicService service) throws RemoteException {
        this.service = service;
        updateSessionToken();
        notificationColor = Color.DKGRAY;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        String pkg = service.getPackageName();
        pausePendingIntent = PendingIntent.getBroadcast(service, 100, new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        playPendingIntent = PendingIntent.getBroadcast(service, 100, new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        prevPendingIntent = PendingIntent.getBroadcast(service, 100, new Intent(ACTION_PREV).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        nextPendingIntent = PendingIntent.getBroadcast(service, 100, new Intent(ACTION_NEXT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        stopPendingIntent = PendingIntent.getBroadcast(service, 100, new Intent(ACTION_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent.getBroadcast(service, 100, new Intent(ACTION_STOP_CASTING).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager.cancelAll();
    }

    // Returns the index of the play/pause action.
    private int addPlayPauseActions(@NonNull final NotificationCompat.Builder notificationBuilder, @NonNull final RemoteViews bigNotificationView
            , @NonNull final RemoteViews smallNotificationView) {
        LogUtils.logFormat("Medificnager2", "updatePlayPauseAction");

        // numActions counts the actions added so far, so it also gives the play/pause slot. When
        // skip-to-previous is allowed, the order is prev 0, play/pause 1, next 2, and 1 is
        // returned; otherwise play/pause is at 0.
        int numActions = 0;
        boolean isPlaying;
        int playPauseActionIndex;


        // Becomes true only above Android Q (API 30 and later), and then selects the 24dp icons
        // instead of the 48dp ones.
        boolean isPieOrHigher = false;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            isPieOrHigher = true;
        }

        // The previous button is added only when the session advertises the
        // ACTION_SKIP_TO_PREVIOUS bit.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {

            // The isradio key must be present, because getString returns null for a missing key.
            // For radio, the previous action is added with no intent, so it still takes slot 0 but
            // fires nothing.
            boolean isRadioMetadata = metadata.getString("com.pelvirio.Solreto.isradio").equals("ISRADIO");
            if (isRadioMetadata) {
                notificationBuilder.addAction(
                        new NotificationCompat.Action(isPieOrHigher ? R.drawable.ic_skip_previous_white_push_24dp : R.drawable.ic_skip_previous_white_push_48dp
                                , service.getString(R.string.action_prev_content_description)
                                , null));


            } else {
                notificationBuilder.addAction(
                        new NotificationCompat.Action(isPieOrHigher ? R.drawable.ic_skip_previous_circle_outline_black_24dp : R.drawable.ic_skip_previous_circle_outline_black_48dp
                                , service.getString(R.string.action_prev_content_description)
                                , prevPendingIntent));
            }


            numActions++;
        }


        // Buffering counts as playing, so the pause button shows while audio is loading. In both
        // branches, the custom views swap their play and pause buttons to match.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                || playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            isPlaying = true;
            playPauseActionIndex = numActions;
            bigNotificationView.setViewVisibility(R.id.bigPlay, View.GONE);
            bigNotificationView.setViewVisibility(R.id.bigPause, View.VISIBLE);
            smallNotificationView.setViewVisibility(R.id.smallPlay, View.GONE);
            smallNotificationView.setViewVisibility(R.id.smallPause, View.VISIBLE);
        } else {
            isPlaying = false;
            playPauseActionIndex = numActions;
            bigNotificationView.setViewVisibility(R.id.bigPlay, View.VISIBLE);
            bigNotificationView.setViewVisibility(R.id.bigPause, View.GONE);
            smallNotificationView.setViewVisibility(R.id.smallPlay, View.VISIBLE);
            smallNotificationView.setViewVisibility(R.id.smallPause, View.GONE);
        }

        // The nested ternary picks the pause icon, label and intent while playing and the play
        // ones otherwise, each in the 24dp or 48dp size chosen above.
        notificationBuilder.addAction(
                new NotificationCompat.Action(
                        isPlaying ? isPieOrHigher ? R.drawable.ic_pause_white_push_24dp :
                                R.drawable.ic_pause_white_push_48dp : isPieOrHigher ? R.drawable.ic_play_white_push_24dp :
                                R.drawable.ic_play_white_push_48dp,
                        isPlaying ? service.getString(R.string.action_pause_content_description)
                                : service.getString(R.string.action_play_content_description),
                        isPlaying ? pausePendingIntent : playPendingIntent));
        numActions++;
        // The next button is added only when the session advertises ACTION_SKIP_TO_NEXT; it
        // follows play/pause, so it does not change the returned index.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            notificationBuilder.addAction(
                    new NotificationCompat.Action(
                            isPieOrHigher ? R.drawable.ic_skip_next_white_24dp
                                    : R.drawable.ic_skip_next_white_push_48dp,
                            service.getString(R.string.action_next_content_description),
                            nextPendingIntent));
            numActions++;
        }
        return playPauseActionIndex;
    }

    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        Intent openUI = new Intent(service, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already at the top of the task instead of stacking
        // another, and FLAG_CANCEL_CURRENT replaces any earlier content intent.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(service, REQUEST_CODE, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Notification buildNotification(boolean overrideImages) {
        LogUtils.logFormat("Medificnager2", "updateNotificationMetadata. mMetadata=" + metadata);
        // Returns null until startNotification or a callback has supplied both snapshots; every
        // caller checks for null before posting.
        if (metadata == null
                || playbackState == null) {
            return null;
        }

        MediaDescriptionCompat description = metadata.getDescription();


        // Fresh RemoteViews are inflated on each build, so no state carries over from the previous
        // notification except what is set below.
        RemoteViews smallNotificationView = new RemoteViews(service.getPackageName(), R.layout.closed_notification);
        RemoteViews bigNotificationView = new RemoteViews(service.getPackageName(), R.layout.fullsize_notification);


        smallNotificationView.setTextViewText(R.id.musicNameText, description.getTitle());
        smallNotificationView.setTextViewText(R.id.artistNameText, description.getSubtitle());
        bigNotificationView.setTextViewText(R.id.musicNameText, description.getTitle());
        bigNotificationView.setTextViewText(R.id.artistNameText, description.getSubtitle());

        // The compact layout gets only play and pause; the big layout also gets next, previous and
        // close, with close sending the stop broadcast.
        smallNotificationView.setOnClickPendingIntent(R.id.smallPlay, playPendingIntent);
        smallNotificationView.setOnClickPendingIntent(R.id.smallPause, pausePendingIntent);
        bigNotificationView.setOnClickPendingIntent(R.id.bigPlay, playPendingIntent);
        bigNotificationView.setOnClickPendingIntent(R.id.bigPause, pausePendingIntent);
        bigNotificationView.setOnClickPendingIntent(R.id.bigNext, nextPendingIntent);
        bigNotificationView.setOnClickPendingIntent(R.id.bigPrevious, prevPendingIntent);
        bigNotificationView.setOnClickPendingIntent(R.id.bigClose, stopPendingIntent);

        // Radio streams hide the previous button and show the stop view in the big layout; other
        // media show previous and hide stop.
        if (metadata.getString("com.pelvirio.Solreto.isradio").equals("ISRADIO")) {
            bigNotificationView.setViewVisibility(R.id.bigPrevious, View.GONE);
            bigNotificationView.setViewVisibility(R.id.bigStop, View.VISIBLE);
        } else {
            bigNotificationView.setViewVisibility(R.id.bigPrevious, View.VISIBLE);
            bigNotificationView.setViewVisibility(R.id.bigStop, View.GONE);
        }

        // When true, both views show the default image while Glide loads the new track's art,
        // instead of the layout's own image.
        if (overrideImages) {
            smallNotificationView.setImageViewResource(R.id.notificationAlbumArt, R.drawable.image_default);
            bigNotificationView.setImageViewResource(R.id.notificationAlbumArt, R.drawable.image_default);
        }


        // On API 26+ a notification needs its channel to exist before it is posted, so the channel
        // is made before the builder is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, MUSIC_CHANNEL_ID);


        // Despite its name, this holds the play/pause action's index, which is passed to
        // setShowActionsInCompactView so the compact media view shows only that button.
        int numActions =
                addPlayPauseActions(notificationBuilder, bigNotificationView, smallNotificationView);


        // setMediaSession links the notification to the session. The cancel button and the delete
        // intent on swipe both send the stop broadcast, which ends up in onReceive's stop branch.
        notificationBuilder
                .setStyle(
                        new androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(
                                        numActions)
                                // only show play/pause in compact view
                                .setShowCancelButton(true).setCancelButtonIntent(stopPendingIntent)
                                .setMediaSession(mediaSessionToken))
                .setCustomContentView(smallNotificationView).setCustomBigContentView(bigNotificationView)
                .setSmallIcon(R.drawable.ic_accountimage_icon_push)
                .setDeleteIntent(stopPendingIntent)
                .setColor(notificationColor)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent(description));

        // While not foreground (including the first build from startNotification), this runs
        // stopForeground(true) and leaves ongoing unset. Once foreground, it marks the
        // notification ongoing only while STATE_PLAYING.
        updateNotificationPlaybackState(notificationBuilder);


        Notification not = notificationBuilder.build();
        // Each target holds the built Notification and NOTIFICATION_ID. When Glide delivers the
        // bitmap, the target sets it into its RemoteViews and re-posts that notification, so art
        // arrives after posting.
        compactTarget = new NotificationTarget(
                service,
                R.id.notificationAlbumArt,
                smallNotificationView,
                not,
                NOTIFICATION_ID);

        expandedTarget = new NotificationTarget(
                service,
                R.id.notificationAlbumArt,
                bigNotificationView,
                not,
                NOTIFICATION_ID);

        String imageURL;
        // An art URI containing "content" is loaded as is; any other value is replaced by a URL
        // built from the album id. Both metadata keys must be present.
        if (metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).contains("content")) {
            imageURL = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
        } else {
            imageURL = AppUtils.getImageUrl(service
                    , "album",
                    metadata.getString("com.pelvirio.Solreto.album.id"), "default");
        }
        // Loads are asynchronous and started once per view, so the compact and expanded art can
        // update at different moments.
        Glide.with(service).asBitmap().load(imageURL).into(compactTarget);

        Glide.with(service).asBitmap().load(imageURL).into(expandedTarget);
        return not;


    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Creation is skipped when the channel already exists, so the channel's settings are only
        // set the first time. IMPORTANCE_LOW posts without sound.
        if (notificationManager.getNotificationChannel(MUSIC_CHANNEL_ID) == null) {
            NotificationChannel mChannel =
                    new NotificationChannel(MUSIC_CHANNEL_ID, service.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.setDescription(service.getString(R.string.notification_channel_description));
            notificationManager.createNotificationChannel(mChannel);
        }

    }

    private void updateNotificationPlaybackState(NotificationCompat.Builder builder) {
        LogUtils.logFormat("Medificnager2", "updateNotificationPlaybackState. mPlaybackState=" + playbackState);
        if (playbackState == null || !isForeground) {
            LogUtils.logFormat("Medificnager2", "updateNotificationPlaybackState. cancelling notification!");
            Log.d("Medificnager2", "mService.stopForeground() called from setNotificationPlaybackState");
            service.stopForeground(true);

            return;
        }

        builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    // Re-creates the media controller when the service's session token has changed.
    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        // A change means null to a token, or a token to a different token or to null. Only then is
        // the old controller's callback removed and a new controller built.
        if (mediaSessionToken == null && freshToken != null ||
                mediaSessionToken != null && !mediaSessionToken.equals(freshToken)) {
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
            mediaSessionToken = freshToken;
            if (mediaSessionToken != null) {
                mediaController = new MediaControllerCompat(service, mediaSessionToken);
                transportControls = mediaController.getTransportControls();
                // The callback is registered here only while foreground, because startNotification
                // registers it otherwise. Registering in both places would register it twice.
                if (isForeground) {
                    mediaController.registerCallback(controllerCallback);
                }
            }
        }
    }

    public void startNotification() {
        // Does nothing while already foreground. If buildNotification returns null, nothing is
        // registered and isForeground stays false, so a later call can try again.
        if (!isForeground) {
            metadata = mediaController.getMetadata();
            playbackState = mediaController.getPlaybackState();
            Notification notification = buildNotification(false);
            if (notification != null) {
                mediaController.registerCallback(controllerCallback);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_NEXT);
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_PREV);
                filter.addAction(ACTION_STOP);
                filter.addAction(ACTION_STOP_CASTING);

                service.registerReceiver(this, filter);

                // The service is promoted with the freshly built notification, and the flag is set
                // only afterwards, after registration succeeded.
                service.startForeground(NOTIFICATION_ID, notification);
                isForeground = true;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d("Medificnager2", "Received intent with action " + action);
        switch (action) {
            case ACTION_PAUSE:
                transportControls.pause();
                break;
            case ACTION_PLAY:
                transportControls.play();
                break;
            case ACTION_NEXT:
                transportControls.skipToNext();

                break;
            case ACTION_PREV:
                // The position is in milliseconds. Within the first three seconds the tap goes to
                // the previous item (2500 → skipToPrevious); later it restarts the current one
                // (4000 → seekTo(0)).
                if (mediaController.getPlaybackState().getPosition() < 3000) {
                    transportControls.skipToPrevious();

                } else {
                    transportControls.seekTo(0);
                }
                break;
            case ACTION_STOP_CASTING:
                Log.d("Medificnager2", "ACTION_STOP_CASTING");
                // Stop casting is not handled here; MusicService receives it as an ACTION_CMD
                // intent with CMD_NAME "CMD_STOP_CASTING".
                Intent i = new Intent(context, MusicService.class);
                i.setAction("com.pelvirio.Solreto.Player.action.ACTION_CMD");
                i.putExtra("CMD_NAME", "CMD_STOP_CASTING");
                service.startService(i);
                break;
            case ACTION_STOP:
                Log.d("Medificnager2", "stopNotification() called from onReceive() ACTION_STOP");
                // The notification is torn down first, which unregisters the controller callback.
                // The playback change caused by the following pause command therefore does not
                // rebuild or re-post it.
                stopNotification2();
                Intent in = new Intent(context, MusicService.class);
                in.setAction("com.pelvirio.Solreto.Player.action.ACTION_CMD");
                in.putExtra("CMD_NAME", "CMD_PAUSE");
                service.startService(in);

                break;

            default:
                LogUtils.logFormat("Medificnager2", "Unknown intent ignored. Action=", action);
                break;

        }
    }

    public void stopNotification2() {
        // Does nothing unless foreground. Clearing the flag first makes repeated stop paths
        // (broadcast, STOPPED state) run the teardown only once.
        if (isForeground) {
            isForeground = false;
            mediaController.unregisterCallback(controllerCallback);
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                // If unregisterReceiver throws IllegalArgumentException, the catch swallows it.
                // stopForeground(true) below still runs, and it also removes the notification.
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
            Log.d("Medificnager2", "mService.stopForeground() called from stopNotification()");
            service.stopForeground(true);
        }
    }

    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    // Rebuilds only when the media id changes, so metadata updates for the same
                    // item are ignored. The stored metadata and both ids must be non-null, e.g.
                    // ids "a" → "b" rebuild while "a" → "a" does nothing.
                    if (!MediaNotificationManager.this.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
                        MediaNotificationManager.this.metadata = metadata;
                        // Passing true shows the default image until the new item's art is loaded.
                        Notification notification = buildNotification(true);
                        if (notification != null) {
                            notificationManager.notify(NOTIFICATION_ID, notification);
                        }
                    }
                }

                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    // The new state is stored before branching, because buildNotification,
                    // addPlayPauseActions and updateNotificationPlaybackState all read the field.
                    playbackState = state;
                    // STOPPED or NONE removes the notification and leaves foreground; any other
                    // state re-posts it with buttons matching the new state.
                    if (state.getState() == PlaybackStateCompat.STATE_STOPPED
                            || state.getState() == PlaybackStateCompat.STATE_NONE) {
                        Log.d("Medificnager2", "stopNotification() called from onPlaybackStateChanged() state=" + state.getState());
                        stopNotification2();
                    } else {
                        Notification notification = buildNotification(false);

                        if (notification != null) {
                            notificationManager.notify(NOTIFICATION_ID, notification);

                            // When not foreground, the service is started as a foreground service
                            // and promoted with this notification, after which the flag is set.
                            if (!isForeground) {
                                ContextCompat.startForegroundService(service.getApplicationContext(), new Intent(service.getApplicationContext(), MusicService.class));
                                service.startForeground(NOTIFICATION_ID, notification);
                                isForeground = true;
                            }

                        }
                    }
                }

                @Override
                public void onSessionDestroyed() {
                    // On session loss, the token is re-read from the service. If it has a new
                    // token, the controller is rebuilt; if it is unchanged, nothing happens. A
                    // RemoteException is only logged.
                    super.onSessionDestroyed();
                    LogUtils.logFormat("Medificnager2", "Session was destroyed, resetting to the new session token");
                    try {
                        updateSessionToken();
                    } catch (RemoteException e) {
                        LogUtils.logDebugWithThrowable("Medificnager2", "could not connect media controller", e);
                    }
                }
            };
}
