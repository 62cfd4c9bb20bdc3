/*
 * Binds MainActivity's player and content views from a view tree, routes every clickable control
 * to MainActivity.onClick, and undoes all of it in unbind. The constructor resolves each id with a
 * required lookup. The lookup throws, naming the field, if the id is absent or, for typed fields,
 * if the view has the wrong class. Clickable controls get a debouncing listener that passes the
 * clicked view to the single onClick method. The binding keeps its own reference to each clickable
 * view, so unbind can detach the listeners after it has nulled the activity's fields.
 */
package com.pelvirio.Solreto.mainActivity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvirio.Solreto.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Holds one activity's bindings; after unbind it cannot be reused.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; null afterwards marks the binding as spent.
   */
  private MainActivity target;

  /**
   * These view fields mirror the activity's clickable fields, so listeners can still be removed
   * once those fields are nulled.
   */
  private View viewMiniPlayButton;

  private View viewMiniPauseButton;

  private View viewPlayerCloseButton;

  private View viewPlayButton;

  private View viewPauseButton;

  private View viewAlbumImage;

  private View viewNextButton;

  private View viewPrevButton;

  private View viewShuffleButton;

  private View viewShareButton;

  private View viewTrackPlusButton;

  private View viewTrackExtraButton;

  private View viewRepeatButton;

  private View viewShowQueueButton;

  private View viewHideQueueButton;

  /**
   * Runs on the UI thread. Lookups go top to bottom and the first that fails throws, leaving the
   * fields assigned before it already filled.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable control; it holds the found view while that view is cast, stored
    // and given a listener.
    View view;
    // Typed lookup: a view of another class under this id throws here instead of failing later.
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'playerLayout'", SlidingUpPanelLayout.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.progress_seek_bar, "field 'progressSeekBar'", SeekBar.class);
    // Untyped lookup; the field receives the plain View with no class check.
    target.mainContainer = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer'");
    target.contentContainerLayout = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainerLayout'");
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'refreshButton'", Button.class);
    target.myArchive = Utils.findRequiredViewAsType(source, R.id.my_archive, "field 'myArchive'", Button.class);
    target.loadingErrorLayout = Utils.findRequiredView(source, R.id.loading_error_layout, "field 'loadingErrorLayout'");
    target.loadingErrorTextView = Utils.findRequiredViewAsType(source, R.id.loading_error_text_view, "field 'loadingErrorTextView'", TextView.class);
    target.contentProgressLayout = Utils.findRequiredView(source, R.id.content_progress_layout, "field 'contentProgressLayout'");
    target.bgAlbumImageView = Utils.findRequiredViewAsType(source, R.id.bg_album_image_view, "field 'bgAlbumImageView'", ImageView.class);
    target.miniPlayerLayout = Utils.findRequiredView(source, R.id.mini_player_layout, "field 'miniPlayerLayout'");
    target.miniPlayerLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.mini_player_loading_progress_bar, "field 'miniPlayerLoadingProgressBar'", ProgressBar.class);
    // Clickable controls are found untyped first, so the same view can be cast for the field and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.mini_play_button, "field 'miniPlayButton' and method 'onClick'");
    // castView checks that the view is a TextView and throws, naming the field, if it is not.
    target.miniPlayButton = Utils.castView(view, R.id.mini_play_button, "field 'miniPlayButton'", TextView.class);
    viewMiniPlayButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread. As a result, quick repeat taps on this or any other debounced control yield one
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Same pattern as the play control: lookup, cast, keep for unbind, then a listener that
    // forwards to onClick.
    view = Utils.findRequiredView(source, R.id.mini_pause_button, "field 'miniPauseButton' and method 'onClick'");
    target.miniPauseButton = Utils.castView(view, R.id.mini_pause_button, "field 'miniPauseButton'", TextView.class);
    viewMiniPauseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound without a listener, so taps here never reach onClick through this binding.
    target.miniTrackTitleTextView = Utils.findRequiredViewAsType(source, R.id.mini_track_title_text_view, "field 'miniTrackTitleTextView'", TextView.class);
    target.miniTrackArtistTextView = Utils.findRequiredViewAsType(source, R.id.mini_track_artist_text_view, "field 'miniTrackArtistTextView'", TextView.class);
    target.miniAlbumImageView = Utils.findRequiredViewAsType(source, R.id.mini_album_image_view, "field 'miniAlbumImageView'", ImageView.class);
    // Layout containers are bound as plain View, with no class check.
    target.playerHeaderLayout = Utils.findRequiredView(source, R.id.full_player_header_layout, "field 'playerHeaderLayout'");
    target.queueContainerLayout = Utils.findRequiredView(source, R.id.queueLayout, "field 'queueContainerLayout'");
    target.fullPlayerLayout = Utils.findRequiredView(source, R.id.full_player_layout, "field 'fullPlayerLayout'");
    target.playerControlsContainerLayout = Utils.findRequiredView(source, R.id.full_player_controls_container_layout, "field 'playerControlsContainerLayout'");
    // The close control also uses the shared onClick; only the view passed in differs.
    view = Utils.findRequiredView(source, R.id.full_player_close_button, "field 'playerCloseButton' and method 'onClick'");
    target.playerCloseButton = Utils.castView(view, R.id.full_player_close_button, "field 'playerCloseButton'", TextView.class);
    viewPlayerCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // playerLoadingProgressBar must be a ProgressBar, or the lookup throws.
    target.playerLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.full_player_loading_progress_bar, "field 'playerLoadingProgressBar'", ProgressBar.class);
    // Play and pause are separate views, each with its own listener and its own reference kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.full_player_play_button, "field 'playButton' and method 'onClick'");
    target.playButton = Utils.castView(view, R.id.full_player_play_button, "field 'playButton'", TextView.class);
    viewPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_player_pause_button, "field 'pauseButton' and method 'onClick'");
    target.pauseButton = Utils.castView(view, R.id.full_player_pause_button, "field 'pauseButton'", TextView.class);
    viewPauseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.trackTitleTextView = Utils.findRequiredViewAsType(source, R.id.full_player_track_title_text_view, "field 'trackTitleTextView'", TextView.class);
    target.trackArtistTextView = Utils.findRequiredViewAsType(source, R.id.full_player_track_artist_text_view, "field 'trackArtistTextView'", TextView.class);
    // This clickable control is cast to ImageView rather than TextView, so the layout must hold an
    // ImageView or a subclass here.
    view = Utils.findRequiredView(source, R.id.full_player_album_image_view, "field 'albumImageView' and method 'onClick'");
    target.albumImageView = Utils.castView(view, R.id.full_player_album_image_view, "field 'albumImageView'", ImageView.class);
    viewAlbumImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The time and duration labels are plain typed bindings with no listener.
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.full_player_duration_text_view, "field 'durationTextView'", TextView.class);
    target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.full_player_current_time_text_view, "field 'currentTimeTextView'", TextView.class);
    // The transport controls from here down to the repeat control follow the same bind, store and
    // listen sequence.
    view = Utils.findRequiredView(source, R.id.full_player_next_button, "field 'nextButton' and method 'onClick'");
    target.nextButton = Utils.castView(view, R.id.full_player_next_button, "field 'nextButton'", TextView.class);
    viewNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Previous mirrors next: it is found, cast to TextView, stored and given a forwarding
    // listener.
    view = Utils.findRequiredView(source, R.id.full_player_prev_button, "field 'prevButton' and method 'onClick'");
    target.prevButton = Utils.castView(view, R.id.full_player_prev_button, "field 'prevButton'", TextView.class);
    viewPrevButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Shuffle is bound like the other transport controls; no state is read or set here.
    view = Utils.findRequiredView(source, R.id.full_player_shuffle_button, "field 'shuffleButton' and method 'onClick'");
    target.shuffleButton = Utils.castView(view, R.id.full_player_shuffle_button, "field 'shuffleButton'", TextView.class);
    viewShuffleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Share forwards to the same onClick as every other control in this binding.
    view = Utils.findRequiredView(source, R.id.full_player_share_button, "field 'shareButton' and method 'onClick'");
    target.shareButton = Utils.castView(view, R.id.full_player_share_button, "field 'shareButton'", TextView.class);
    viewShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_player_track_plus_button, "field 'trackPlusButton' and method 'onClick'");
    target.trackPlusButton = Utils.castView(view, R.id.full_player_track_plus_button, "field 'trackPlusButton'", TextView.class);
    viewTrackPlusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The field name and the id differ here: the id ends in dropdown_button while the field is
    // trackExtraButton, and the error text names the field.
    view = Utils.findRequiredView(source, R.id.full_player_track_extra_dropdown_button, "field 'trackExtraButton' and method 'onClick'");
    target.trackExtraButton = Utils.castView(view, R.id.full_player_track_extra_dropdown_button, "field 'trackExtraButton'", TextView.class);
    viewTrackExtraButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The repeat control is clickable; its repeat-one label below is not.
    view = Utils.findRequiredView(source, R.id.full_player_repeat_button, "field 'repeatButton' and method 'onClick'");
    target.repeatButton = Utils.castView(view, R.id.full_player_repeat_button, "field 'repeatButton'", TextView.class);
    viewRepeatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The repeat-one label is typed but not clickable.
    target.repeatOneTextView = Utils.findRequiredViewAsType(source, R.id.full_player_repeat_one_text_view, "field 'repeatOneTextView'", TextView.class);
    // queuePager must be a ViewPager; it is separate from the show-queue and hide-queue controls
    // below.
    target.queuePager = Utils.findRequiredViewAsType(source, R.id.queue_pager, "field 'queuePager'", ViewPager.class);
    // Show-queue is a TextView control with a forwarding listener.
    view = Utils.findRequiredView(source, R.id.full_player_show_queue_button, "field 'showQueueButton' and method 'onClick'");
    target.showQueueButton = Utils.castView(view, R.id.full_player_show_queue_button, "field 'showQueueButton'", TextView.class);
    viewShowQueueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The hide-queue control is an ImageView, unlike the TextView show-queue control.
    view = Utils.findRequiredView(source, R.id.full_player_hide_queue_button, "field 'hideQueueButton' and method 'onClick'");
    target.hideQueueButton = Utils.castView(view, R.id.full_player_hide_queue_button, "field 'hideQueueButton'", ImageView.class);
    viewHideQueueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Last lookup; reaching this point means every required view was found.
    target.queueRecyclerView = Utils.findRequiredViewAsType(source, R.id.queue_recycler_view, "field 'queueRecyclerView'", RecyclerView.class);
  }

  /**
   * Tears the binding down in two passes: first the activity's fields, then the listeners on the
   * views kept here.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front, so the binding counts as spent from here on.
    this.target = null;

    // Drops every view reference the constructor assigned to the activity, in the same order.
    target.playerLayout = null;
    target.progressSeekBar = null;
    target.mainContainer = null;
    target.contentContainerLayout = null;
    target.refreshButton = null;
    target.myArchive = null;
    target.loadingErrorLayout = null;
    target.loadingErrorTextView = null;
    target.contentProgressLayout = null;
    target.bgAlbumImageView = null;
    target.miniPlayerLayout = null;
    target.miniPlayerLoadingProgressBar = null;
    target.miniPlayButton = null;
    target.miniPauseButton = null;
    target.miniTrackTitleTextView = null;
    target.miniTrackArtistTextView = null;
    target.miniAlbumImageView = null;
    target.playerHeaderLayout = null;
    target.queueContainerLayout = null;
    target.fullPlayerLayout = null;
    target.playerControlsContainerLayout = null;
    target.playerCloseButton = null;
    target.playerLoadingProgressBar = null;
    target.playButton = null;
    target.pauseButton = null;
    target.trackTitleTextView = null;
    target.trackArtistTextView = null;
    target.albumImageView = null;
    target.durationTextView = null;
    target.currentTimeTextView = null;
    target.nextButton = null;
    target.prevButton = null;
    target.shuffleButton = null;
    target.shareButton = null;
    target.trackPlusButton = null;
    target.trackExtraButton = null;
    target.repeatButton = null;
    target.repeatOneTextView = null;
    target.queuePager = null;
    target.showQueueButton = null;
    target.hideQueueButton = null;
    target.queueRecyclerView = null;

    // Each clickable view loses its listener before its reference here is cleared. The listeners
    // capture target, so removing them also releases the activity from them.
    viewMiniPlayButton.setOnClickListener(null);
    viewMiniPlayButton = null;
    viewMiniPauseButton.setOnClickListener(null);
    viewMiniPauseButton = null;
    viewPlayerCloseButton.setOnClickListener(null);
    viewPlayerCloseButton = null;
    viewPlayButton.setOnClickListener(null);
    viewPlayButton = null;
    viewPauseButton.setOnClickListener(null);
    viewPauseButton = null;
    viewAlbumImage.setOnClickListener(null);
    viewAlbumImage = null;
    // The full player's next control; MainActivity's nextButton field was already nulled above, so
    // only this reference can still reach it.
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
    viewPrevButton.setOnClickListener(null);
    viewPrevButton = null;
    viewShuffleButton.setOnClickListener(null);
    viewShuffleButton = null;
    viewShareButton.setOnClickListener(null);
    viewShareButton = null;
    viewTrackPlusButton.setOnClickListener(null);
    viewTrackPlusButton = null;
    viewTrackExtraButton.setOnClickListener(null);
    viewTrackExtraButton = null;
    viewRepeatButton.setOnClickListener(null);
    viewRepeatButton = null;
    viewShowQueueButton.setOnClickListener(null);
    viewShowQueueButton = null;
    // Last listener removed; afterwards the binding holds no views.
    viewHideQueueButton.setOnClickListener(null);
    viewHideQueueButton = null;
  }
}
