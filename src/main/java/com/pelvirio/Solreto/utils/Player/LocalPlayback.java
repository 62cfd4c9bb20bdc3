package com.pelvirio.Solreto.utils.Player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.File;
import java.io.IOException;

/**
 * Playback engine over android.media.MediaPlayer. An http(s) uri is streamed, a content or file
 * uri or an existing file is played as it is, and any other path is read from the offline cache's
 * two-part files through EncryptedMediaDataSourceNew.SplitFile.
 */
public class LocalPlayback implements Playback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private PlaybackCallback callback;
    private String mediaId;
    private int state = PlaybackStateCompat.STATE_NONE;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingPosition;
    private boolean streaming;
    private int bufferedPercent;
    private boolean shuffleEnabled;

    public LocalPlayback(Context context) {
        // The application context keeps the engine from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /** True while a track is loaded, prepared or not. */
    public boolean hasSource() {
        return mediaPlayer != null;
    }

    @Override
    public void release() {
        releasePlayer();
        setState(PlaybackStateCompat.STATE_NONE);
    }

    /** The engine plays the items it is given; the flag only records the queue's mode. */
    @Override
    public void setShuffleEnabled(boolean enabled) {
        this.shuffleEnabled = enabled;
    }

    /**
     * Loads item (queue position index) and starts it at position ms. With playNow false an item
     * that is already loaded keeps playing where it is; play says whether playback starts once the
     * item is ready.
     */
    @Override
    public void playItem(MediaSessionCompat.QueueItem currentItem, int item, int position, boolean playNow, boolean play) {
        String id = currentItem.getDescription().getMediaId();
        // A request for the loaded track with playNow false keeps its current position. It starts
        // only if play is true.
        if (!playNow && mediaPlayer != null && id != null && id.equals(mediaId)) {
            if (play) start();
            return;
        }
        // The old player is released first, which also clears prepared, so calls made during
        // loading use pendingPosition.
        releasePlayer();
        mediaId = id;
        playWhenReady = play;
        pendingPosition = position;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        // A finished seek is reported, so the session's state carries the new position.
        mediaPlayer.setOnSeekCompleteListener(mp -> setState(state));
        // The index is reported before the source is set, so the service's current index moves
        // even when the item fails to load.
        if (callback != null) callback.onIndexChanged(item);
        try {
            setSource(currentItem.getDescription().getMediaUri());
            setState(PlaybackStateCompat.STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            setState(PlaybackStateCompat.STATE_ERROR);
            if (callback != null) callback.onError(String.valueOf(e.getMessage()));
        }
    }

    private void setSource(Uri uri) throws IOException {
        if (uri == null) throw new IOException("No media uri");
        String scheme = uri.getScheme();
        // Only streams report partial buffering, and getBufferedPosition relies on this flag.
        streaming = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        bufferedPercent = 0;
        if (streaming) {
            mediaPlayer.setDataSource(uri.toString());
        } else if (scheme != null) {
            mediaPlayer.setDataSource(context, uri);
        } else if (new File(uri.getPath()).exists()) {
            mediaPlayer.setDataSource(uri.getPath());
        } else {
            // SplitFile.open throws FileNotFoundException, an IOException, when neither pair of
            // parts exists.
            mediaPlayer.setDataSource(new SplitFileMediaDataSource(EncryptedMediaDataSourceNew.SplitFile.open(uri.getPath())));
        }
    }

    /** Starts or resumes the loaded item; before it is prepared, it starts once ready. */
    public void start() {
        // The flag is set before the checks so that a start requested while preparing is carried
        // out in onPrepared.
        playWhenReady = true;
        if (mediaPlayer == null) return;
        if (prepared) {
            mediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (mediaPlayer == null) return;
        // MediaPlayer.pause is called only when a prepared player is playing. The state still
        // becomes PAUSED, and playWhenReady false keeps a loading item from starting.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        setState(PlaybackStateCompat.STATE_PAUSED);
    }

    /** Unloads the item; the media id stays so the last track is still known. */
    public void stop() {
        releasePlayer();
        setState(PlaybackStateCompat.STATE_STOPPED);
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public long getPosition() {
        // Before preparation, this reports the requested start or seek position.
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPosition;
    }

    /** Position up to which the item is loaded: all of it for files, the reported share for streams. */
    public long getBufferedPosition() {
        if (!prepared) return 0;
        long duration = mediaPlayer.getDuration();
        // Multiplying before dividing keeps the precision: 200000 ms at 40 percent gives 80000.
        return streaming ? duration * bufferedPercent / 100 : duration;
    }

    @Override
    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void seekTo(long position) {
        // A seek made before preparation is held and applied in onPrepared.
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        } else {
            pendingPosition = position;
        }
        // The same state is sent again so the session picks up the new position.
        setState(state);
    }

    @Override
    public boolean isPlaying() {
        // The state alone is not enough: a pause issued while the player reports PLAYING clears
        // playWhenReady first.
        return prepared && playWhenReady && state == PlaybackStateCompat.STATE_PLAYING;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A zero start needs no seek. Clearing pendingPosition does not matter once prepared,
        // because getPosition then reads the player.
        if (pendingPosition > 0) mp.seekTo((int) pendingPosition);
        pendingPosition = 0;
        if (playWhenReady) {
            mp.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        } else {
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) callback.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(PlaybackStateCompat.STATE_ERROR);
        if (callback != null) callback.onError("MediaPlayer error " + what + "/" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100.
        bufferedPercent = percent;
    }

    private void setState(int newState) {
        state = newState;
        if (callback != null) callback.onStateChanged(newState);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clearing prepared makes getPosition and getBufferedPosition stop reading the released
        // player.
        prepared = false;
    }

    /** MediaPlayer source over the original bytes of an offline-cache file. */
    private static final class SplitFileMediaDataSource extends MediaDataSource {
        private final EncryptedMediaDataSourceNew.SplitFile file;

        SplitFileMediaDataSource(EncryptedMediaDataSourceNew.SplitFile file) {
            this.file = file;
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            // -1 at the end of the file tells MediaPlayer the stream has ended.
            return file.read(position, buffer, offset, size);
        }

        @Override
        public long getSize() {
            return file.length();
        }

        @Override
        public void close() throws IOException {
            // MediaPlayer calls this when it is done with the source, and both parts close.
            file.close();
        }
    }
}
