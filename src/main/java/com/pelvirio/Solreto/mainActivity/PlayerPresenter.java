package com.pelvirio.Solreto.mainActivity;

import android.content.Context;

import com.pelvirio.Solreto.BasePresenter2;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Player operations behind MainActivity, covering the queue, playback modes and the music service
 * connection.
 */
public interface PlayerPresenter extends BasePresenter2<PlayerView2> {

	void setQueue(ArrayList<NVKTrack> queue);

	void connectToService();

	/**
	 * Plays the given tracks starting at id; the three strings are passed on as analytics context
	 * for the playback.
	 */
	void playTracks(List<NVKTrack> tracks, int id, boolean shuffle, String analyticsPlaybackContext, String analyticsPlaybackSearchResultId, String analyticsPlaybackSearchRowId);

	boolean isQueueEmpty();

	void setRepeatEnabled(boolean repeatMode);

	void setShuffleEnabled(boolean shuffleMode);

	boolean isRepeatEnabled();

	boolean isShuffleEnabled();

	void setRepeatOne(boolean repeatOne);

	List<NVKTrack> getTracks();

	/**
	 * Binding takes a Context; unbinding and disconnecting take none, so they act on whatever was
	 * bound before.
	 */
	void bindMusicService(Context context);

	void unbindMusicService();

	void disconnectFromService();

	void pauseMusic();

	void selectQueueItem(int position);

	List<NVKTrack> getQueue();

	void clearQueue();

	void setPlayingState(boolean playing);

	void skipToNext();

	void skipToPrevious();

	void seekTo(int position);

	void setSeekEnabled(boolean seekEnabled);

	void playFromUrl(String url);

	void setupServiceCallbacks();

	void removeServiceCallbacks();

	void notifyLastPlayback();

	void startPlayback();

	void stopPlayback();

	void toggleShuffle();

	int indexOfTrack(String selectedTrackId);

	void resetPlayer();

	boolean isServiceConnected();

	boolean hasQueue();

	NVKTrack getCurrentTrack();

	int getCurrentIndex();
}
