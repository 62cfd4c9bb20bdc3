/*
 * Contract for the player presenter, bound to PlayerView2 through BasePresenter2: playback
 * control, the queue, seeking and the seek bar timer, repeat and shuffle, sharing, and hooks for
 * view pause, resume and close. It declares no state itself; implementations hold the current
 * track, index and queue that its getters return.
 */
package com.pelvirio.Solreto.mainActivity;

import android.content.Context;

import com.pelvirio.Solreto.BasePresenter2;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;

import java.util.ArrayList;
import java.util.List;

public interface PlayerPresenter extends BasePresenter2<PlayerView2> {

	void addToQueue(ArrayList<NVKTrack> queue);

	void onTrackPlusClicked();

	/**
	 * Takes the track list, an int id, a shuffle flag and three strings named for analytics
	 * playback context; the interface does not fix how they are used.
	 */
	void playTracks(List<NVKTrack> tracks, int id, boolean shuffle, String analyticsPlaybackContext, String analyticsPlaybackSearchResultId, String analyticsPlaybackSearchRowId);

	boolean isPaused();

	void setPlayerLayoutVisible(boolean repeatMode);

	void skipToPrevious(boolean shuffleMode);

	boolean isSeekDisabled();

	boolean isSharingDisabled();

	void setSeeking(boolean repeatOne);

	List<NVKTrack> getPagerTracks();

	/**
	 * Takes a Context for the offline cache, whose files are checked against the local store.
	 */
	void syncOfflineFiles(Context context);

	void onHideQueueClicked();

	void toggleRepeat();

	void pauseMusic();

	void playQueueItem(int position);

	List<NVKTrack> getQueue();

	void skipToNext();

	void setPaused(boolean playing);

	void scheduleSeekBarUpdate();

	void onViewPaused();

	void seekTo(int position);

	void setForeground(boolean seekEnabled);

	void uploadUserImage(String url);

	void initialize();

	void destroy();

	void onViewResumed();

	void onPlayerCloseClicked();

	void playMusic();

	void shareCurrentTrack();

	int getTrackIndex(String selectedTrackId);

	void onShowQueueClicked();

	boolean isForeground();

	boolean isQueueLocked();

	NVKTrack getCurrentTrack();

	int getCurrentIndex();

	void onTrackExtraClicked();

	void stopSeekBarUpdate();

	void toggleShuffle();
}
