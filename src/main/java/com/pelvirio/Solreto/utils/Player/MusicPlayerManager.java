/*
 * Keeps a play queue for the MediaControllerCompat attached to an activity, and keeps local copies
 * of the shuffle and repeat state. Tracks stay in load order in tracks. queue holds QueueItems in
 * play order, and each item's id is its queue position. indexMap links the two lists. loadTracks,
 * addTracksToQueue and toggleShuffle each rebuild or extend queue, push per-track info to the
 * application's tracker, then send the whole queue in a Bundle through prepareFromMediaId followed
 * by playFromMediaId. The read methods ask the controller for the active item, metadata and state,
 * and map positions back through indexMap. Most methods assume a controller is already attached to
 * the activity.
 */
package com.pelvirio.Solreto.utils.Player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.Nullable;

import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicPlayerManager {

    /**
     * Every transport and query call goes through the controller attached to this activity, which
     * is set once in the constructor.
     */
    private Activity activity;

    /**
     * Queue position that was active just before toggleShuffle rebuilt the queue. While the
     * session keeps reporting that position, getCurrentIndex answers 0; the first different
     * position resets this to -1.
     */
    private int savedIndex = -1;
    /**
     * Queue items in play order. Each id is the item's position at insertion, so the session's
     * active queue item id can be used as an index into this list.
     */
    private List<MediaSessionCompat.QueueItem> queue;
    /**
     * Items as loaded and appended, in load order; toggleShuffle rebuilds queue but leaves this
     * list unchanged.
     */
    private List<MediaSessionCompat.QueueItem> originalQueue;
    /**
     * Context strings set by loadTracks. Path and id go into every queue Bundle; a type of "radio"
     * turns repeat off, skips shuffle on load and marks each entry ISRADIO.
     */
    private String contextType;
    private String contextPath;
    private String contextId;
    /**
     * Tracks in load order, extended by addTracksToQueue; toggleShuffle always starts from this
     * order, never from the shuffled queue.
     */
    private List<NVKTrack> tracks;
    /**
     * indexMap.get(i) is the queue position of tracks.get(i), and indexOf goes the other way.
     * Example: tracks [A,B,C] shuffled to queue [C,A,B] gives [1,2,0], so queue position 0 maps
     * back to track index 2.
     */
    private List<Integer> indexMap;
    private boolean shuffled = false;
    /**
     * Start position from loadTracks, held only during that call so toggleShuffle puts that track
     * first; -1 otherwise.
     */
    private int startIndex = -1;
    /**
     * Local copy of the mode last sent to the session through setRepeatMode.
     */
    private int repeatMode = 0; // 0: off, 1: one, 2: all

    public MusicPlayerManager(MainActivity mainActivity) {
        activity = mainActivity;
        queue = new ArrayList<>();
        originalQueue = new ArrayList<>();
        indexMap = new ArrayList<>();
        tracks = new ArrayList<>();
    }

    /**
     * Adds one QueueInfoBuilder entry per track, in the play order given, and hands the result to
     * the application's tracker. Each entry carries the track's index in tracks (indexMap.indexOf
     * of its queue position), so indexMap must already match the order passed in. With queue
     * [C,A,B] above, C at position 0 is reported as 2.
     */
    private void updateTrackMetadata(List<NVKTrack> nvkTracks) {

        QueueInfoBuilder queueInfoBuilder = new QueueInfoBuilder();
        DownloadPermissionChecker permissionChecker = new DownloadPermissionChecker();
        // The preview marker is decided from the first track's album alone and applied to every
        // entry; an empty list gives false without reaching get(0).
        boolean isAlbumDownloadable = nvkTracks.size() > 0 && permissionChecker.checkAlbumAccess(nvkTracks.get(0), true);

        int index = 0;
        for (NVKTrack track : nvkTracks) {
            // Local tracks use their own image; remote ones get an album image URL built from the
            // album id.
            String albumArtPath = track.isTrackLocal() ? track.getLocalImageUrl() : AppUtils.getImageUrl(activity, "album", track.get_album().get_id(), "default");
            // Duration is scaled by 1000 (215 becomes 215000). The string markers record
            // availability, preview access, radio context and source type for each entry.
            queueInfoBuilder.add(track.get_id(), track.getTitle(), track.get_album().getTitle(), track.getArtistsString(), "GENRE", getTrackUri(track), track.get_album().get_id(), track.get_album().getTitle(), albumArtPath,
                    indexMap.indexOf(index), nvkTracks.size(), track.getDuration() * 1000,
                    isTrackAvailable(track) ? "AVAILABLE":"NOTAVAILABLE",
                    isAlbumDownloadable ? "PREVIEWAVAILABLE":"PREVIEWNOTAVAILABLE",
                    "radio".equals(contextType)? "ISRADIO" : "ISNOTRADIO",
                    track.isTrackLocal() ? PlayerConstants.LOCAL_SOURCE : PlayerConstants.REMOTE_SOURCE, track.getDisplayName(), track.getMimeType(), track.getFileSize());
            index++;
        }
        ((SolretoApplication) activity.getApplicationContext()).getTracker().addQueueInfo(queueInfoBuilder);
    }

    /**
     * Picks the playable location. Local tracks use their local source path, and tracks the
     * checker won't allow downloading get a stream URL. Downloadable tracks point at a file named
     * by the track id in the offline cache directory, e.g. id "abc" gives the cache directory +
     * "/abc".
     */
    private String getTrackUri(NVKTrack track) {
        // Return the URI of the audio track
        if (track.isTrackLocal()) {
            return track.getLocalSourcePath();
        }

        DownloadPermissionChecker permissionChecker = new DownloadPermissionChecker();
        if (!permissionChecker.isTrackDownloadable(track))
            return AppUtils.getTrackStreamUrl(activity, track, true);

        OfflineCache cache = OfflineCache.getInstance(activity.getApplicationContext());
        return cache.getCacheDirectory() + "/" + track.get_id();
    }

    /**
     * Same rule as isTrackPlayable: the track is local, or the checker allows downloading it.
     */
    private boolean isTrackAvailable(NVKTrack track) {
        // Return whether the track is local or available offline
    if (track.isTrackLocal()) {
        return true;
    }
    DownloadPermissionChecker permissionChecker = new DownloadPermissionChecker();
    if (permissionChecker.isTrackDownloadable(track)) {
        return true;
    }

    return false;
    }

    /**
     * Turns repeat off on the session and locally at once so the two stay in step.
     */
    private void resetRepeatMode() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        MediaControllerCompat.TransportControls controls = controller.getTransportControls();
        controls.setRepeatMode(0);
        repeatMode = 0;
    }

    /**
     * progress is passed straight to the session's seekTo as a position.
     */
    public void seekTo(int progress) {
        MediaControllerCompat.getMediaController(activity).getTransportControls().seekTo(progress);
    }

    /**
     * Reads the custom ispreview key from the session's current metadata and gives false when
     * there is no metadata; the key must be present because its value is compared directly.
     */
    public boolean isPreviewAvailable() {
        MediaMetadataCompat metadata = getCurrentMetadata();
        return metadata != null && metadata.getString("com.pelvirio.Solreto.ispreview").equals("PREVIEWAVAILABLE");
    }

    public boolean isShuffleEnabled() {
        return shuffled;
    }

    public boolean isRepeatEnabled() {
        return repeatMode != 0;
    }

    public boolean isRepeatOne() {
        return repeatMode == 1;
    }

    /**
     * Sends each new mode to the session before storing it; a stored value outside 0–2 matches no
     * case and nothing changes.
     */
    public void cycleRepeatMode() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        switch (repeatMode) {
            case 0: // off to all
            mediaController.getTransportControls().setRepeatMode(2);
            repeatMode = 2;
            break;
            case 1: // one to off
            mediaController.getTransportControls().setRepeatMode(0);
            repeatMode = 0;
            break;
            case 2: // all to one
            mediaController.getTransportControls().setRepeatMode(1);
            repeatMode = 1;
            break;
        }
    }

    /**
     * Flips shuffle and rebuilds the queue from tracks. Turning it on gives a shuffled copy with
     * the current track moved to the front; turning it off gives load order, with the current
     * track at its own index. indexMap and the tracker info are then rebuilt, and the session is
     * asked to prepare and play the current track. Returns the new play order, or an empty list
     * when there are no tracks.
     */
    public List<NVKTrack> toggleShuffle() {
        if (tracks.isEmpty()) {
            return new ArrayList<>();
        }
        // Toggle the shuffle mode

        String currentId = getCurrentTrackId();
        int currentIndex = getCurrentVisibleIndex();

        if (startIndex >= 0) { // a start index pending from loadTracks takes precedence
            // Lets loadTracks choose the track that leads the new queue, even before the session
            // reports metadata for it.
            currentId = tracks.get(startIndex).get_id();
            currentIndex = startIndex;
        }


        List<NVKTrack> latestShuffled = new ArrayList<>();
        latestShuffled.addAll(tracks); // when toggling shuffle mode, always refer to tracks not to the shuffled tracks

        // create a shuffled list
        if (!shuffled){
            shuffled = true;
            Collections.shuffle(latestShuffled);
        } else {
            shuffled = false;
        }

        // determine the new index of the new queue
        for (int i = 0; i < latestShuffled.size(); i++) {
            if (latestShuffled.get(i).get_id().equals(currentId)) {
                currentIndex = i;
                break;
            }
        }

        // A fresh shuffle always starts from the current track; e.g. [B,D,A,C] with A current
        // becomes [A,B,D,C].
        if (shuffled) {
            // place current track at the beginning of the new queue
        NVKTrack currentTrack = latestShuffled.get(currentIndex);
        latestShuffled.remove(currentIndex);
        latestShuffled.add(0, currentTrack);
        currentIndex = 0;
        }

        // copy the latest shuffled list to the queue
        savedIndex = getCurrentIndex();
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        queue.clear();
        indexMap.clear();
        for (NVKTrack track : latestShuffled) {
            Log.i("MusicPlayerManager2", "toggleShuffleMode: " + track.getTitle());
            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
            builder.setMediaId(track.get_id());
            builder.setMediaUri(Uri.parse(getTrackUri(track)));
            builder.setTitle(track.getTitle());
            builder.setSubtitle(track.getArtistsString());
            builder.setDescription(track.get_album().getTitle());

            // Convert Track to MediaDescription.
            MediaDescriptionCompat trackDescription = builder.build();

            // Ids come from the growing list size, so they run 0, 1, 2… in the new order.
            MediaSessionCompat.QueueItem queueItem = new MediaSessionCompat.QueueItem(trackDescription, queue.size());
            queue.add(queueItem);
        }

        LogUtils.logDebugNoop("MusicPlayerManager2", "queueNVKList");
        LogUtils.logDebugNoop("MusicPlayerManager2", String.valueOf(tracks));
        // For each track in load order, finds the first unused position in the new queue with the
        // same id. The contains check stops duplicate tracks from mapping to one position; the
        // search is quadratic in the track count.
        for (int i = 0; i < tracks.size(); i++) {
            for (int j = 0; j < latestShuffled.size(); j++) {
                if (tracks.get(i).get_id().equals(latestShuffled.get(j).get_id()) && !indexMap.contains(j)) {
                    indexMap.add(j);
                    break;
                }
            }
        }

        // Must run after indexMap is rebuilt, since it maps queue positions back through it.
        updateTrackMetadata(latestShuffled);

        Bundle queueOptions = new Bundle();
        queueOptions.setClassLoader(MediaSessionCompat.QueueItem.class.getClassLoader());
        queueOptions.putParcelableArray("track_list", queue.toArray(new MediaSessionCompat.QueueItem[queue.size()]));
        queueOptions.putString("context_path", contextPath);
        queueOptions.putString("context_id", contextId);
        // resetPlaying is set when a start index from loadTracks is pending. playNow is set in
        // that case or when the session is already playing, so a toggle while paused sends playNow
        // false.
        queueOptions.putBoolean("com.pelvirio.Solreto.resetPlaying", startIndex >= 0);
        queueOptions.putBoolean("com.pelvirio.Solreto.cameFromShuffle", true);
        queueOptions.putBoolean("com.pelvirio.Solreto.playNow", startIndex >= 0 || mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // Both calls carry the same Bundle and the id of the track at currentIndex in the new
        // queue.
        mediaController.getTransportControls().prepareFromMediaId(queue.get(currentIndex).getDescription().getMediaId(), queueOptions);
        mediaController.getTransportControls().playFromMediaId(queue.get(currentIndex).getDescription().getMediaId(), queueOptions);

           LogUtils.logDebugNoop("MusicPlayerManager2", String.valueOf(queue));
           LogUtils.logDebugNoop("MusicPlayerManager2", String.valueOf(indexMap));

        return latestShuffled;
    }

    /**
     * Appends to the ends of both tracks and queue, so each new track maps to its own queue
     * position even while shuffled. It then resends the whole queue and re-prepares the active
     * item, or item 0 when none is active.
     */
    public void addTracksToQueue(ArrayList<NVKTrack> nvkTracks) {
        // Append the tracks to the end of the queue
        boolean isWasEmpty = queue.size() == 0;

        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        for (NVKTrack track : nvkTracks) {
                MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                builder.setMediaId(track.get_id());
                builder.setMediaUri(Uri.parse(getTrackUri(track)));
                builder.setTitle(track.getTitle());
                builder.setSubtitle(track.getArtistsString());
                builder.setDescription(track.get_album().getTitle());

                // Convert Track to MediaDescription.
                MediaDescriptionCompat trackDescription = builder.build();

                MediaSessionCompat.QueueItem queueItem = new MediaSessionCompat.QueueItem(trackDescription, queue.size());

                queue.add(queueItem);
                originalQueue.add(queueItem);
                // The new item is at the last queue position, and this track's index in tracks
                // maps to it.
                indexMap.add(queue.size() - 1);
                tracks.add(track);
        }

        // Tracker info is rebuilt for the whole queue in play order, not just the new tracks.
        updateTrackMetadata(getOrderedTracks());

        LogUtils.logDebugNoop("MusicPlayerManager2", String.valueOf(queue));
        LogUtils.logDebugNoop("MusicPlayerManager2", String.valueOf(indexMap));

        Bundle queueOptions = new Bundle();
        queueOptions.setClassLoader(MediaSessionCompat.QueueItem.class.getClassLoader());
        queueOptions.putParcelableArray("track_list", queue.toArray(new MediaSessionCompat.QueueItem[queue.size()]));
        queueOptions.putString("context_path", contextPath);
        queueOptions.putString("context_id", contextId);
        queueOptions.putBoolean("com.pelvirio.Solreto.resetPlaying", false);
        queueOptions.putBoolean("com.pelvirio.Solreto.cameFromShuffle", false);
        queueOptions.putBoolean("com.pelvirio.Solreto.playNow", isWasEmpty);
        // An active id of -1 falls back to the first item, so the queue must hold at least one
        // item here.
        mediaController.getTransportControls().prepareFromMediaId(queue.get(getCurrentIndex() == -1 ? 0 : getCurrentIndex()).getDescription().getMediaId(), queueOptions);
        mediaController.getTransportControls().playFromMediaId(queue.get(getCurrentIndex() == -1 ? 0 : (getCurrentIndex())).getDescription().getMediaId(), queueOptions);
    }

    /**
     * Returns the session's active queue item id, which equals a queue position because every
     * build method assigns ids by position. While that id equals savedIndex it returns 0; any
     * other id clears savedIndex and is returned as is. Example: with savedIndex 3, active id 3
     * gives 0, and active id 5 gives 5 and sets savedIndex to -1.
     */
    public int getCurrentIndex() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        PlaybackStateCompat playbackStateCompat = controller.getPlaybackState();
        controller.getQueue();
        int currentIndex = (int)playbackStateCompat.getActiveQueueItemId();
        LogUtils.logDebugNoop("MusicPlayerManager2", "current index is " + currentIndex);

        if (currentIndex == savedIndex)
            return 0;


        savedIndex = -1;

        return currentIndex;
    }

    public MediaMetadataCompat getCurrentMetadata() {
         MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);

         return controller.getMetadata();
    }

    /**
     * Lists tracks in play order: for each queue position i it takes the track whose indexMap
     * entry is i, so with [1,2,0], position 0 gives tracks[2]. Every position from 0 to n-1 must
     * appear in indexMap, or indexOf yields -1 and get throws.
     */
    public List<NVKTrack> getOrderedTracks() {
        List<NVKTrack> orderedTracks = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            orderedTracks.add(tracks.get(indexMap.indexOf(i)));
        }
        return orderedTracks;
    }

    /**
     * Maps the active queue position through indexMap to tracks. It throws when that position
     * isn't mapped, for example when there is no active item (-1).
     */
    public NVKTrack getCurrentTrack() {
        return tracks.get(getCurrentVisibleIndex());
    }

    /**
     * Returns "" when no controller is attached or there is no current metadata, so callers can
     * compare ids without a null check.
     */
    public String getCurrentTrackId() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        if (mediaController == null || mediaController.getMetadata() == null)
            return "";
        return mediaController.getMetadata().getDescription().getMediaId();
    }

    /**
     * Converts the active queue position to its index in tracks; -1 when the position isn't
     * mapped.
     */
    public int getCurrentVisibleIndex() {
       LogUtils.logDebugNoop("MusicPlayerManager2", "current visible index is " + indexMap.indexOf(getCurrentIndex()));
        return indexMap.indexOf(getCurrentIndex());
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter the state this
     * class works from.
     */
    public List<NVKTrack> getTracks () {
        return tracks;
    }


    public long getPlaybackPosition() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        return controller.getPlaybackState().getPosition();
    }

    public PlaybackStateCompat getPlaybackState() {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            return controller.getPlaybackState();
    }

    @Nullable
    public MediaControllerCompat getMediaController() {
        // Return the MediaControllerCompat for the player
            return MediaControllerCompat.getMediaController(activity);
    }

    // Return if the current album art is local
    public boolean hasLocalAlbumArt() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        return (controller.getMetadata() != null && controller.getMetadata().getString("android.media.metadata.ALBUM_ART_URI") != null
                && controller.getMetadata().getString("android.media.metadata.ALBUM_ART_URI").contains("content"));
    }

    // Return if a track is playable
    public boolean isTrackPlayable(NVKTrack track) {
        // Local tracks are always playable; remote ones only when the checker allows downloading.
        if (track.isTrackLocal()) {
            return true;
        }

        DownloadPermissionChecker permissionChecker = new DownloadPermissionChecker();
        return permissionChecker.isTrackDownloadable(track);
    }

    // Return if a track is playing
    public boolean isPlaying() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        return controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
    }
    /**
     * True only when metadata exists and its custom isradio key holds ISRADIO, the same marker
     * updateTrackMetadata sets for a radio context.
     */
    public boolean isRadio() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        if (mediaController.getMetadata() != null)
            return mediaController.getMetadata().getString("com.pelvirio.Solreto.isradio").equals("ISRADIO");
        else
            return false;
    }

    // Pause if the track is playing
    public void pauseIfPlaying() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        MediaControllerCompat.TransportControls transportControls = MediaControllerCompat.getMediaController(activity).getTransportControls();
        PlaybackStateCompat state = mediaController.getPlaybackState();
        // A missing playback state counts as STATE_NONE, which doesn't trigger a pause.
        int stateCode = state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
        switch (stateCode) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                transportControls.pause();
            }
    }

    public void setPlaying(boolean playing) {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        if (playing) {
            mediaController.getTransportControls().skipToPrevious();
        } else {
            mediaController.getTransportControls().seekTo(0);
        }
    }

    // Resume if the track is paused
    public void resumeIfPaused() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        MediaControllerCompat.TransportControls transportControls = MediaControllerCompat.getMediaController(activity).getTransportControls();
        PlaybackStateCompat state = mediaController.getPlaybackState();
        // A missing state counts as STATE_NONE, so play is sent; stopped and error states also get
        // play.
        int stateCode = state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
        switch (stateCode) {
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_ERROR:
                    transportControls.play();
            }
    }

    // Skip to a specific position
    public void skipToPosition(int queueIndex) {
       MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        // queueIndex is an index in tracks and is turned into a queue position through indexMap
        // before skipping.
        controller.getTransportControls().skipToQueueItem(indexMap.get(queueIndex));
        // When the visible index read afterwards equals the request, the item is rewound to 0, so
        // choosing the current track restarts it.
        if (getCurrentVisibleIndex() == queueIndex) {
            controller.getTransportControls().seekTo(0);
        }
    }

    // Skip to the next track
    public void stop() {
        MediaControllerCompat.getMediaController(activity).getTransportControls().skipToNext();
    }


    /**
     * Replaces the whole queue with nvkTracks in their given order and stores the context strings
     * used by later Bundles. contextType must be non-null, and startIndex must be a valid position
     * in nvkTracks.
     */
    public void loadTracks(List<NVKTrack> nvkTracks, int startIndex, boolean shuffled, final String contextPath, final String contextId, final String contextType) {
        this.contextPath = contextPath;
        this.contextId = contextId;
        this.contextType = contextType;

        nvkTracks.equals(this.tracks);
        // All four lists are cleared together so tracks, queue and indexMap line up again from
        // position 0.
        queue.clear();
        tracks.clear();
        originalQueue.clear();
        indexMap.clear();

        this.startIndex = startIndex;

    MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);

        for (NVKTrack track : nvkTracks) {

            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
            builder.setMediaId(track.get_id());
            builder.setMediaUri(Uri.parse(getTrackUri(track)));
            builder.setTitle(track.getTitle());
            builder.setSubtitle(track.getArtistsString());
            builder.setDescription(track.get_album().getTitle());

            // Convert Track to MediaDescription.
            MediaDescriptionCompat trackDescription = builder.build();

            MediaSessionCompat.QueueItem queueItem = new MediaSessionCompat.QueueItem(trackDescription, queue.size());

            queue.add(queueItem);
            tracks.add(track);
            // Identity mapping: unshuffled, track i sits at queue position i.
            indexMap.add(queue.size() - 1);
        }

        // Radio contexts always start with repeat off.
        if (contextType.equals("radio"))
            resetRepeatMode();

        originalQueue.addAll(queue);

        // Reads the shuffle field. When it is on, it is cleared and toggleShuffle turns it on
        // again, reshuffling the new tracks with the start track first. Radio contexts always take
        // the unshuffled path and leave the field as it was.
        if (this.shuffled && !contextType.equals("radio")) {
            this.shuffled = false;
            toggleShuffle();
        } else {
            updateTrackMetadata(getOrderedTracks());
            Bundle queueOptions = new Bundle();
            queueOptions.setClassLoader(MediaSessionCompat.QueueItem.class.getClassLoader());
            queueOptions.putParcelableArray("track_list", queue.toArray(new MediaSessionCompat.QueueItem[queue.size()]));
            queueOptions.putString("context_path", contextPath);
            queueOptions.putString("context_id", contextId);
            // An unshuffled load always sets resetPlaying and playNow, and prepares and plays the
            // item at startIndex.
            queueOptions.putBoolean("com.pelvirio.Solreto.resetPlaying", true);
            queueOptions.putBoolean("com.pelvirio.Solreto.cameFromShuffle", false);
            queueOptions.putBoolean("com.pelvirio.Solreto.playNow", true);
            mediaController.getTransportControls().prepareFromMediaId(queue.get(startIndex).getDescription().getMediaId(), queueOptions);
            mediaController.getTransportControls().playFromMediaId(queue.get(startIndex).getDescription().getMediaId(), queueOptions);
        }
        // Cleared after either path so later toggleShuffle calls follow the session's current
        // track.
        this.startIndex = -1;
    }
}
