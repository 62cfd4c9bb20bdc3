/*
 * Backs the track list of a playlist detail screen, in either normal or edit mode. The mode, fixed
 * in the constructor, decides which row layout is inflated and which controls each bound row wires
 * up. Edit mode wires a drag handle and a delete button; normal mode wires a menu button and a row
 * click. The adapter also acts as the ItemTouchHelperAdapter: drags swap entries in tracks and
 * swipes remove them. Every drag, delete or swipe sets the edited flag, which callers can read
 * through isEdited. Playback highlighting is kept in currentTrackIndex. Download progress is kept
 * for one row at a time in fields that updateDownloadProgress and onBindViewHolder share.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadProgressListener;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.Helper.DragStartListener;
import com.pelvirio.Solreto.mainActivity.playlists.detail.Helper.ItemTouchHelperAdapter;
import com.pelvirio.Solreto.mainActivity.playlists.detail.Helper.ItemTouchHelperViewHolder;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistTracksRecyclerViewAdapter extends
		RecyclerView.Adapter<PlaylistTracksRecyclerViewAdapter.PlaylistTrackViewHolder> implements ItemTouchHelperAdapter {

	private String userId;
	private Context mContext;
	private WeakReference<Activity> weakActivity;
	/**
	 * Position of the row shown as currently playing; -1 highlights no row.
	 */
	private int currentTrackIndex;
	private boolean offline;
	private LayoutInflater mInflater;
	private ArrayList<NVKTrack> tracks = new ArrayList<>();
	private PlaylistTrackViewHolder.TrackItemClickListener itemClickListener;
	private boolean editMode;
	private DragStartListener mDragStartListener;

	private Consumer<Integer> itemInsertListener;
	/**
	 * Becomes true after any move, delete or swipe dismissal, and nothing in this adapter sets it
	 * back.
	 */
	private boolean edited = false;

	public PlaylistTracksRecyclerViewAdapter(Activity context, boolean offline, boolean editMode, PlaylistTrackViewHolder.TrackItemClickListener itemClickListener) {
		weakActivity = new WeakReference<>(context);
		this.currentTrackIndex = -1;
		this.offline = offline;
		this.itemClickListener = itemClickListener;
		NVKCurrentUser user = SessionData.getInstance().getCurrentUser();
		if(user != null) {
			userId = user.get_id();
			// editMode is applied only when a session user exists; without one it stays false, so
			// the normal layout is used.
			this.editMode = editMode;
		}
	}

	// inflates the row layout from xml when needed
	@Override
	public PlaylistTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Context and inflater are captured here, and onBindViewHolder later uses mContext for
		// Glide; RecyclerView creates a holder before it binds one, so mContext is set by then.
		mContext = parent.getContext();
		mInflater = LayoutInflater.from(mContext);
		View view;
		if (editMode) {
			view = mInflater.inflate(R.layout.track_list_edit_item, parent, false);
		} else {
			view = mInflater.inflate(R.layout.track_list_item, parent, false);
		}

		return new PlaylistTrackViewHolder(view);
	}

	//region DownloadingProgress
	private int downloadingItemPosition = RecyclerView.NO_POSITION;
	private String downloadingItemID = "";

	/**
	 * Ignores tracks not in the list. hasDownloadingTrack records the matching row before the
	 * two-argument overload uses that row.
	 */
	public void updateDownloadProgress(NVKTrack center, int progress, boolean isDownloading) {
		//-- If this track is in the list update its download progress
		if (hasDownloadingTrack(center)) {
			updateDownloadProgress(progress, isDownloading);
		}
	}

	/**
	 * Besides answering whether the track is present, this stores its position in
	 * downloadingItemPosition as a side effect.
	 */
	public boolean hasDownloadingTrack(NVKTrack center) {
		int centerPosition = getTrackPosition(center);
		if (centerPosition >= 0) {
			downloadingItemPosition = centerPosition;
			return true;
		}

		return false;
	}

	/**
	 * Matches by id, not by object identity, and returns the first match; it returns -1 when no
	 * track has that id.
	 */
	private int getTrackPosition(NVKTrack center) {
		for (int i = 0; i < tracks.size(); i++) {
			if (tracks.get(i).get_id().equals(center.get_id())) {
				return i;
			}
		}

		return -1;
	}
	private boolean isDownloadingFlag = false;
	private int downloadProgress = 0;

	/**
	 * Acts on whatever row was last stored in downloadingItemPosition, so a track lookup must come
	 * first. While downloading, it saves the progress for onBindViewHolder. At the end it marks
	 * the file available only when progress is 100; for example, a finish reported at 40 marks it
	 * unavailable.
	 */
	public void updateDownloadProgress(int progress, boolean isDownloading) {
		if (isDownloading) {
			isDownloadingFlag = true;
			downloadProgress = progress;
		} else {
			isDownloadingFlag = false;
			tracks.get(downloadingItemPosition).setFileAvailable(progress == 100);
		}

		notifyItemChanged(downloadingItemPosition);
	}

	//endregion

	// binds the data to the view and textview in each row
	@Override
	public void onBindViewHolder(PlaylistTrackViewHolder holder, int position) {

		NVKTrack track = tracks.get(position);
		NVKAlbum album = track.get_album();

		// The bar may be absent from the inflated layout, in which case findViewById left this
		// field null.
		if (holder.downloadProgressBar != null) {
			if (isDownloadingFlag && downloadingItemPosition == position) {
				holder.downloadProgressBar.setVisibility(View.VISIBLE);
				holder.downloadProgressBar.setProgress(downloadProgress);

				// A download reaching 100 hides the bar even while the downloading flag is still
				// set.
				if (downloadProgress == 100) {
					holder.downloadProgressBar.setVisibility(View.GONE);
				}
			} else {
				holder.downloadProgressBar.setVisibility(View.GONE);
			}
		}

		if (holder.currentIndicatorImageView != null) {
			holder.currentIndicatorImageView.setVisibility(position == currentTrackIndex ? View.VISIBLE : View.GONE);
			// INVISIBLE rather than GONE keeps the number's space, so the row layout does not
			// shift when the indicator appears.
			holder.numberTextView.setVisibility(position == currentTrackIndex ? View.INVISIBLE : View.VISIBLE);
		}
		// A local image URL containing "content" is loaded directly. Otherwise, a 140-size image
		// is requested by the album's id.
		boolean isAlbumLocal = track.getLocalImageUrl() != null && track.getLocalImageUrl().contains("content");
		String artworkUrl = isAlbumLocal ? track.getLocalImageUrl() : AppUtils.getImageUrl(mContext, "album", album.get_id(), "140");

		Glide.with(mContext)
				.load(artworkUrl)
				.dontAnimate()
				.transition(DrawableTransitionOptions.withCrossFade())
				.placeholder(R.drawable.ic_disc)
				.error(R.drawable.ic_disc)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(holder.albumImageView);


		String albumTitle = album.getTitle();
		String artistsName = AppUtils.joinArtistNames(new ArrayList<>(track.get_artists()));
		String title = track.getTitle();
		final Integer duration = track.getDuration();

		// Numbers are one-based and come from the bind position, so moved or removed rows need a
		// rebind to renumber.
		holder.numberTextView.setText(Integer.valueOf(position + 1).toString());
		holder.titleTextView.setText(title);
		holder.durationTextView.setText(AppUtils.formatDuration(duration));
		holder.artistsTextView.setText(artistsName + " - " + albumTitle);

		holder.downloadedTrack.setVisibility(track.isFileAvailable() ? View.VISIBLE:View.GONE);
		// Tracks that cannot be downloaded still show the downloaded icon when the file is
		// present, but dimmed to 20% opacity.
		float downloadPermission = new DownloadPermissionChecker().isTrackDownloadable(track) ? 1f : 0.2f;
		holder.downloadedTrack.setAlpha(downloadPermission);

		if(editMode) {
			holder.dragTextView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Starting the drag on touch-down makes the handle drag at once, without the
					// long press. Returning false leaves the event unconsumed.
					if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
						// mDragStartListener is set through setOnDragListener and must be in place
						// before the handle is touched in edit mode.
						mDragStartListener.onStartDrag(holder);
					}
					return false;
				}
			});

			holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position here is the holder's current adapter position. Refreshing the
					// range after it rebinds the following rows so their numbers shift down.
					int current = holder.getAdapterPosition();
					if (current == RecyclerView.NO_POSITION) return;
					tracks.remove(current);
					notifyItemRemoved(current);
					notifyItemRangeChanged(current, tracks.size());
					edited = true;
				}
			});
		} else {
			holder.plusTextView.setOnClickListener(v -> {
				// The activity is held weakly; if it is gone, the tap opens nothing.
				Activity activity = weakActivity.get();
				if (activity != null) {
					TrackExtraDialogFragment trackExtraDialogFragment = new TrackExtraDialogFragment();
					trackExtraDialogFragment.updateData(track);
					// This position is the one captured when the row was bound, not re-read at tap
					// time.
					trackExtraDialogFragment.setPosition(position);
					trackExtraDialogFragment.setRemoveFromArchiveListener(removeFromArchiveListener);
					FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
					transaction.add(trackExtraDialogFragment, "trackPlus");
					// commitAllowingStateLoss lets the dialog be added even after the activity has
					// saved its state, instead of throwing.
					transaction.commitAllowingStateLoss();
				}
			});
			holder.setOnClickListener(new PlaylistTrackViewHolder.TrackItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// The position passed here is the holder's adapter position at click time,
					// read in PlaylistTrackViewHolder.onClick.
					itemClickListener.onItemClick(view, position);
				}
			});
		}
	}

	private DownloadProgressListener deleteListener;
	private DownloadProgressListener removeFromArchiveListener;

	// total number of rows
	@Override
	public int getItemCount() {
		return tracks.size();
	}

	@Override
	public long getItemId(int position) {
		// Derives the id from the hash of the track's id string, so tracks with equal ids share an
		// item id.
		return tracks != null ? tracks.get(position).get_id().hashCode() : 0;
	}

	public void updateData(List<NVKTrack> newTracks) {
		// An equal list is skipped. Otherwise a copy is merged through DBAdapter and replaces
		// tracks, followed by a full redraw.
		if (!newTracks.equals(tracks)) {
			this.tracks = new DBAdapter().getMergedTracks(new ArrayList<>(newTracks));
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list, so changes made through it bypass the adapter's notifications.
	 */
	public ArrayList<NVKTrack> getTracks() {
		return tracks;
	}

	public void addTracks(List<NVKTrack> addedTracks) {
		this.tracks.addAll(addedTracks);
		notifyDataSetChanged();
	}

	// stores and recycles views as they are scrolled off screen
	public static class PlaylistTrackViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, ItemTouchHelperViewHolder {
		/**
		 * Fields are filled from whichever layout was inflated; views missing from that layout
		 * stay null.
		 */
		TextView currentIndicatorImageView;
		TextView numberTextView;
		TextView titleTextView;
		TextView durationTextView;
		ImageView albumImageView;
		TextView artistsTextView;
		TextView plusTextView;
		TextView deleteTextView;
		TextView dragTextView;
		ImageView downloadedTrack;
		ProgressBar downloadProgressBar;
		private TrackItemClickListener clickListener;

		public PlaylistTrackViewHolder(View itemView) {
			super(itemView);
			currentIndicatorImageView = itemView.findViewById(R.id.trac_current);
			numberTextView = itemView.findViewById(R.id.track_number);
			titleTextView = itemView.findViewById(R.id.track_title);
			durationTextView = itemView.findViewById(R.id.track_duration);
			albumImageView = itemView.findViewById(R.id.album_picture);
			artistsTextView = itemView.findViewById(R.id.artists);
			plusTextView = itemView.findViewById(R.id.plusIcon);
			deleteTextView = itemView.findViewById(R.id.delete);
			dragTextView = itemView.findViewById(R.id.drag);
			downloadedTrack = itemView.findViewById(R.id.downloadedTrack);
			downloadProgressBar = itemView.findViewById(R.id.downloadProgressBar);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Clicks are dropped until a listener is set through setOnClickListener.
			if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
		}

		public void setOnClickListener(TrackItemClickListener itemClickListener) {
			clickListener = itemClickListener;
		}

		public interface TrackItemClickListener {
			void onItemClick(View view, int position);
		}


		@Override
		public void onItemSelected() {
			// Highlight while a drag or swipe is active; onItemClear restores a transparent
			// background.
			itemView.setBackgroundResource(R.color.backListItemLight);
		}

		@Override
		public void onItemClear() {
			itemView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setCurrentTrackIndex(int i) {
		Log.i("TAG", "updateMediaDescription setCurrentTrackIndex: I is " + i);
		// The old row is refreshed first so it hides its indicator, and then the new row so it
		// shows one.
		notifyItemChanged(currentTrackIndex);
		currentTrackIndex = i;
		notifyItemChanged(currentTrackIndex);
	}

	public void removeOneItem(int itemPosition) {
		tracks.remove(itemPosition);
		notifyItemRemoved(itemPosition);
		// Rebinding from the removed position onward renumbers the later rows. For example,
		// removing index 2 of 6 leaves 5 tracks, and rows from index 2 onward redraw with their
		// new numbers.
		notifyItemRangeChanged(itemPosition, getItemCount());
	}

	/**
	 * Does nothing when no track with that id is in the list.
	 */
	public void removeTrack(NVKTrack center) {
		int centerPosition = getTrackPosition(center);
		if (centerPosition >= 0) {
			removeOneItem(centerPosition);
		}
	}

	/**
	 * Keeps the row but clears its downloaded state, so only the downloaded icon changes.
	 */
	public void removeTrackFile(NVKTrack center) {
		int centerPosition = getTrackPosition(center);
		if (centerPosition >= 0) {
			NVKTrack track = tracks.get(centerPosition);
			track.setFileAvailable(false);
			notifyItemChanged(centerPosition);
		}
	}

	public void setOnDragListener(DragStartListener dragStartListener) {
		mDragStartListener = dragStartListener;
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// Each call swaps just the two given entries, so a drag across several rows arrives as
		// several successive swaps.
		Collections.swap(tracks, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		edited = true;
		return true;
	}

	@Override
	public void onItemMoved(int fromPos, int toPost) {
		// Both rows are rebound so their number text matches their new positions.
		notifyItemChanged(fromPos);
		notifyItemChanged(toPost);
	}

	@Override
	public void onItemDismiss(int position) {
		removeOneItem(position);
		edited = true;
	}

	public boolean isEdited() {
		return edited;
	}

	public void setItemInsertListener(Consumer<Integer> itemInsertListener) {
		this.itemInsertListener = itemInsertListener;
	}
}
