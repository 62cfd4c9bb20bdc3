/*
 * Hosts the app's main screen: a fragment area swapped through switchFragment and the back stack,
 * a right-side sliding menu, and a slide-up player panel with mini and full views, a queue pager
 * and a queue list. In onStart a MediaBrowserCompat connects to MusicService; once connected, a
 * MediaControllerCompat is built from its session token, and the controller callback pushes
 * metadata and playback state into the views. Playback commands, seeking and seek-bar timing go to
 * the PlayerPresenter, which calls back through the PlayerView2 methods. onCreate must bind views
 * and attach the view before presenter.initialize. onResume registers the download broadcast
 * receiver and the archive subscription, and onPause removes both. The activity also handles
 * payment, camera, gallery and crop results, and opens screens from incoming VIEW intents and
 * download notifications.
 */
package com.pelvirio.Solreto.mainActivity;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.azimolabs.keyboardwatcher.KeyboardWatcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelvirio.Solreto.BaseSlidingFragmentActivity;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.billing.InAppPurchaseHelper;
import com.pelvirio.Solreto.data.model.Entities.NVKAd;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.Test.NewFeatureDialogFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.callbacks.BackPressListener;
import com.pelvirio.Solreto.mainActivity.callbacks.NavigationTag;
import com.pelvirio.Solreto.mainActivity.callbacks.ScreenTag;
import com.pelvirio.Solreto.mainActivity.home.HomeFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistsDialogFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.PlaylistTracksRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.premium.PremiumAcceptFragment;
import com.pelvirio.Solreto.mainActivity.premium.PremiumPackagesDialogFragment;
import com.pelvirio.Solreto.mainActivity.queueViewPagerAdapter.QueueViewPagerAdapter;
import com.pelvirio.Solreto.mainActivity.users.ContextAware;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.result.OperationResult;
import com.pelvirio.Solreto.utils.AppUpdater;
import com.pelvirio.Solreto.utils.Libraries.FixedSpeedScroller;
import com.pelvirio.Solreto.utils.PermissionHelper;
import com.pelvirio.Solreto.utils.Player.MusicService;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.ShareHelper;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.pelvirio.Solreto.utils.scanner.LibraryScanner;
import com.pelvirio.Solreto.widget.WidgetProvider;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import dagger.Lazy;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The PlayerView2 methods are how the presenter updates this screen. The listener interfaces let
 * the panel, the seek bar and the keyboard watcher report to the activity directly.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements PlayerView2, SlidingUpPanelLayout.PanelSlideListener, SeekBar.OnSeekBarChangeListener, KeyboardWatcher.OnKeyboardToggleListener {

    private static final String TAG = LogUtils.getTag(MainActivity.class);
    /**
     * Shared by all instances because it is static. Before each switch or back press it is set to
     * lastFragment, so it holds the name of the screen shown before the current one.
     */
    private static String lastLoadedFragment = "";
    /**
     * Checked in onActivityResult only after paymentHelper has declined the result.
     */
    public static final int WEB_PAYMENT_REQUEST_CODE = 1;
    /**
     * In onResume, an intent carrying this action or the track one opens the archive on the
     * matching downloads tab.
     */
    public static final String VIDEO_DOWNLOAD_NOTIFICATION_ACTION = "VIDEO_DOWNLOAD_NOTIFICATION";
    public static final String TRACK_DOWNLOAD_NOTIFICATION_ACTION = "TRACK_DOWNLOAD_NOTIFICATION";
    @BindView(R.id.btnRefresh)
    Button refreshButton;
    @BindView(R.id.btnArchive)
    Button myArchive;
    HomeFragment homeFragment;
    /**
     * Placed in menu_frame. updateSlidingMenu and updateUserImage pass their work to it.
     */
    SlidingMenuFragment slidingMenuFragment;
    /**
     * onConnected needs mMediaBrowser to be connected, because both connectToSession and
     * initWidget read its session token. Every exception is caught and printed, so a failed
     * controller setup leaves the panel as it was.
     */
    private MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                connectToSession(mMediaBrowser.getSessionToken());
                initWidget();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectionSuspended() {
            super.onConnectionSuspended();
        }
    };
    /**
     * The menu fragment in menu_frame: on a fresh start it is slidingMenuFragment, and after a
     * restore it is the instance the fragment manager already holds.
     */
    protected Fragment mFrag;
    /**
     * The fragment last passed to switchFragment, or the one restored from the saved state under
     * key "mContent".
     */
    private Fragment mContent;
    @BindView(R.id.container)
    View mainContainer;
    @BindView(R.id.miniTrackTitleTextView)
    TextView miniTrackTitleTextView;
    @BindView(R.id.miniTrackArtistTextView)
    TextView miniTrackArtistTextView;
    @BindView(R.id.miniAlbumImageView)
    ImageView miniAlbumImageView;
    @BindView(R.id.bgAlbumImageView)
    ImageView bgAlbumImageView;
    @BindView(R.id.awesomeLayout)
    public SlidingUpPanelLayout playerLayout;
    /**
     * The x position of the last ACTION_DOWN. IsSwipeAllowed compares later move events against
     * it.
     */
    private float initialXValue;
    @BindView(R.id.fullPlayerLayout)
    View fullPlayerLayout;
    @BindView(R.id.miniPlayerLayout)
    View miniPlayerLayout;
    @BindView(R.id.albumImageView)
    ImageView albumImageView;
    @BindView(R.id.trackTitleTextView)
    TextView trackTitleTextView;
    @BindView(R.id.trackArtistTextView)
    TextView trackArtistTextView;
    @BindView(R.id.trackExtraButton)
    TextView trackExtraButton;
    @BindView(R.id.playerCloseButton)
    TextView playerCloseButton;
    @BindView(R.id.showQueueView)
    TextView showQueueButton;
    @BindView(R.id.hideQueueView)
    ImageView hideQueueButton;
    @BindView(R.id.miniPlayerLoadingProgressBar)
    ProgressBar miniPlayerLoadingProgressBar;
    @BindView(R.id.miniPlayView)
    TextView miniPlayButton;
    @BindView(R.id.miniPauseView)
    TextView miniPauseButton;
    @BindView(R.id.progressSeekBar)
    public SeekBar progressSeekBar;
    @BindView(R.id.currentTimeTextView)
    TextView currentTimeTextView;
    @BindView(R.id.durationTextView)
    TextView durationTextView;
    @BindView(R.id.prevView)
    TextView prevButton;
    @BindView(R.id.repeatView)
    TextView repeatButton;
    @BindView(R.id.nextView)
    TextView nextButton;
    @BindView(R.id.trackPlusView)
    TextView trackPlusButton;
    @BindView(R.id.shuffleView)
    TextView shuffleButton;
    @BindView(R.id.playerLoadingProgressBar)
    ProgressBar playerLoadingProgressBar;
    @BindView(R.id.playView)
    TextView playButton;
    @BindView(R.id.pauseView)
    TextView pauseButton;
    @BindView(R.id.shareButton)
    TextView shareButton;
    @BindView(R.id.OtoTextView)
    TextView repeatOneTextView;
    @BindView(R.id.fullControlsContainerLayout)
    View playerControlsContainerLayout;
    @BindView(R.id.queueContainerLayout)
    View queueContainerLayout;
    @BindView(R.id.llHead_full)
    View playerHeaderLayout;
    @BindView(R.id.primaryLoadingLayout)
    View contentProgressLayout;
    @BindView(R.id.primaryLoadingErrorLayout)
    View loadingErrorLayout;
    @BindView(R.id.primaryLoadingErrorTextView)
    TextView loadingErrorTextView;
    @BindView(R.id.queueRecyclerView)
    RecyclerView queueRecyclerView;
    @BindView(R.id.full_player_pager)
    ViewPager queuePager;
    QueueViewPagerAdapter queuePagerAdapter;
    public PlayerPresenter presenter;
    /**
     * The pager position of the current track as of the last metadata update. onPageSelected
     * compares the newly selected page with it to choose between next and previous.
     */
    int currentIndex;
    PlaylistTracksRecyclerViewAdapter queueRecyclerViewAdapter;
    /**
     * Set by playTracks so that the first page change after a new list loads is ignored instead of
     * being read as a user swipe.
     */
    private boolean playingListReloaded = false;
    private ContextAware userProfileImageUpdateListener;
    private ArrayList<NavigationTag> iUpdateViewListenerArrayList;
    private ArrayList<ScreenTag> iUserImageCapturedArrayList;
    private Timer adTimer;
    private MediaBrowserCompat mMediaBrowser;
    private List<NVKTrack> currentShuffledPlaylist;
    private List<NVKTrack> currentVisiblePlaylist;
    private io.reactivex.disposables.Disposable archiveEventDisposable;
    @BindView(R.id.nav_search_view)
    View contentContainerLayout;
    private KeyboardWatcher keyboardWatcher;
    /**
     * Defaults to blocking leftward drags in IsSwipeAllowed.
     */
    private SwipeDirection direction = SwipeDirection.left;
    /**
     * dagger.Lazy builds the fragment on the first get() and returns that same instance
     * afterwards, so every archive entry point shows and configures one object.
     */
    Lazy<MyArchiveFragment> myArchiveFragment;
    /**
     * Registered in onResume for the download-finish broadcast and unregistered in onPause. It
     * refreshes both queue adapters, so it needs setupQueueRecyclerView and
     * setupFullPlayerViewPager to have run.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queueRecyclerViewAdapter.notifyDataSetChanged();
            queuePagerAdapter.notifyDataSetChanged();
        }
    };
    private InAppPurchaseHelper paymentHelper;
    /**
     * The class name of the fragment last switched to. After a back press it holds the name of the
     * back-stack entry just below the top.
     */
    private String lastFragment = "";

    /**
     * Its parameters match DialogInterface.OnClickListener so it can serve as a button callback.
     * It ignores both of them.
     */
    private void showPremiumPackagesDialog(DialogInterface dialog, int which) {
        PremiumPackagesDialogFragment premiumPackagesDialog = new PremiumPackagesDialogFragment();
        premiumPackagesDialog.show(getSupportFragmentManager(), "premiumPackagesDialog");
    }

    /**
     * A day count of 0 picks one fixed message, and any other count is placed inside a second
     * message. The positive button opens the premium packages dialog, and the negative button only
     * dismisses.
     */
    private void alertUserForPremiumEnding(long day) {
        String message;
        if (day == 0)
            message = "\u062d\u0633\u0627\u0628 \u0627\u0634\u062a\u0631\u0627\u06a9\u06cc \u0634\u0645\u0627 \u0627\u0645\u0631\u0648\u0632 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0645\u06cc\u0631\u0633\u062f";
        else
            message = "\u062d\u0633\u0627\u0628 \u0627\u0634\u062a\u0631\u0627\u06a9\u06cc \u0634\u0645\u0627 " + day + "\u0631\u0648\u0632 \u062f\u06cc\u06af\u0631 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0645\u06cc\u0631\u0633\u062f";
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton(R.string.title_dialog_btn_buyPremium, (dialog, which) -> showPremiumPackagesDialog(dialog, which))
                .setNegativeButton(R.string.title_dialog_btn_cancel, null)
                .show();
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     * customizeSlidingMenu calls it when the menu opens.
     */
    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Copies the file at inputPath into the outputPath directory, keeping its file name.
    public boolean copyFile(String inputPath, String outputPath) {
        // Splits inputPath at its last '/' into folder and name, then writes that name under
        // outputPath. For example, "/a/b/pic.jpg" with output "/c" becomes "/c/pic.jpg". A path
        // with no '/' makes substring(0, -1) throw, and the method returns false. A missing source
        // copies nothing and still returns true.
        try {
            int lastSlashInFilePathLastIndex = inputPath.toString().lastIndexOf("/");
            String inputFilePath = inputPath.toString().substring(0, lastSlashInFilePathLastIndex);
            String inputFileName = inputPath.toString().substring(lastSlashInFilePathLastIndex + 1, inputPath.length());
            File dir = new File(inputFilePath, inputFileName);
            File pic = new File(outputPath, inputFileName);
            if (dir.exists()) {
                FileInputStream inStream = new FileInputStream(dir);
                FileOutputStream outStream = new FileOutputStream(pic);

                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();

                // Copies the whole source, from position 0 up to its current size, in one channel
                // transfer.
                outChannel.transferFrom(inChannel, 0, inChannel.size());

                inStream.close();
                outStream.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void hideLoadingError() {
        AppUtils.fadeOut(loadingErrorLayout);
    }

    /**
     * Queues the tracks through the presenter first, then shows a short confirmation toast.
     */
    public void addListToQueue(ArrayList<NVKTrack> tracks) {
        presenter.addToQueue(tracks);
        Toast.makeText(
                MainActivity.this,
                "\u0628\u0647 \u0644\u06cc\u0633\u062a \u062f\u0631 \u062d\u0627\u0644 \u067e\u062e\u0634 \u0627\u0641\u0632\u0648\u062f\u0647 \u0634\u062f", Toast.LENGTH_SHORT
        ).show();
    }

    public boolean isForeground() {
        return presenter.isForeground();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation in this activity passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void collapsePanelState() {
        playerLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Names the horizontal drag to block: left blocks drags toward smaller x, right blocks drags
     * toward larger x, all allows every drag and none blocks every drag.
     */
    public enum SwipeDirection {
        all, left, right, none;
    }

    /**
     * ACTION_DOWN only records the x position and allows the event. On ACTION_MOVE the sign of the
     * x change is checked against direction. For example, a down at x=200 and a move to x=150
     * gives diffX=-50, which returns false when direction is left. All other actions return true.
     */
    private boolean IsSwipeAllowed(MotionEvent event) {
        if (this.direction == SwipeDirection.all) return true;

        if (direction == SwipeDirection.none)//disable any swipe
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialXValue = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float diffX = event.getX() - initialXValue;
                if (diffX > 0 && direction == SwipeDirection.right)
                    return false;
                else if (diffX < 0 && direction == SwipeDirection.left)
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Null arguments are ignored. The Timer fires after 500 ms and its task runs on the UI thread,
     * where it cancels the timer on its first run. type selects the detail screen and value
     * becomes its id. A type that matches no branch does nothing.
     */
    public void handleIntentUrl(final String type, final String value) {
        if (type == null || value == null)
            return;

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        timer.cancel();
                        if (type.equals("artist")) {
                            NVKArtist artist = new NVKArtist();
                            artist.set_id(value);
                            ArtistDetailFragment artistDetailFragment = new ArtistDetailFragment();
                            artistDetailFragment.setArtist(artist);
                            switchFragment(artistDetailFragment);
                        }
                        if (type.equals("album")) {
                            AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                            albumDetailFragment.setAlbumId(value);
                            switchFragment(albumDetailFragment);
                        }
                        if (type.equals("playlist")) {
                            PlaylistDetailFragment playlistDetailFragment = new PlaylistDetailFragment();
                            playlistDetailFragment.setPlaylistId(value);
                            switchFragment(playlistDetailFragment);
                        }
                        if (type.equals("user")) {
                            UserProfileFragment userProfileFragment = new UserProfileFragment();
                            userProfileFragment.setUserId(value);
                            switchFragment(userProfileFragment);
                        }
                        if (type.equals("video")) {
                            VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
                            videoDetailFragment.setVideoId(value);
                            switchFragment(videoDetailFragment);
                        }
                        if (type.equals("webURL")) {
                            Uri webUri = Uri.parse(value);
                            String scheme = webUri.getScheme();
                            // Only http and https links, matched without regard to case, start an
                            // outside ACTION_VIEW. Any other scheme is dropped.
                            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                Intent intent_url = new Intent(Intent.ACTION_VIEW,
                                        webUri);
                                startActivity(intent_url);
                            }
                        }
                    }
                });
            }
        }, 500, 500);
    }

    @Override
    public void hidePanelState() {
        playerLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Sends the media session token to WidgetProvider as extra "tkn" with action "TOKEN". It reads
     * the token from mMediaBrowser, so it only works once the browser is connected.
     */
    public void initWidget() {
        Intent intent = new Intent(getApplicationContext(), WidgetProvider.class);
        intent.setAction("TOKEN");
        intent.putExtra("tkn", mMediaBrowser.getSessionToken());
        sendBroadcast(intent);
    }

    @Override
    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(getApplicationContext());
    }

    public void launchPurchaseFlow(NVKPremiumPackage premiumPackages) {
        paymentHelper.selectPackage(premiumPackages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (paymentHelper != null && paymentHelper.handleActivityResult(requestCode, resultCode, data))
            return;
        if (requestCode == WEB_PAYMENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // When the payment succeeds, the confirmation dialog fragment with this tag is
                // closed if it is still attached.
                DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dorsaConfirmation");
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {

                    // A canceled web payment carries a "result" extra. "fail" shows an error
                    // alert. "login" shows a message chosen by build flavor, and it stays empty
                    // when neither flavor flag is set.
                    String result = data.getStringExtra("result");
                    if ("fail".equals(result)) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage("\u062f\u0631 \u0641\u0631\u0627\u06cc\u0646\u062f \u067e\u0631\u062f\u0627\u062e\u062a \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a")
                                .setPositiveButton(R.string.title_dialog_btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                })
                                .show();
                    }
                    if ("login".equals(result)) {
                        String message = "";
                        if (BuildFlavor.isMyket) {
                            message = "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u0627\u06a9\u0627\u0646\u062a \u0645\u0627\u06cc\u06a9\u062a \u062e\u0648\u062f \u0634\u0648\u06cc\u062f \u0648 \u0633\u067e\u0633 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
                        }
                        if (BuildFlavor.isCafeBazaar) {
                            message = "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u0627\u06a9\u0627\u0646\u062a \u06a9\u0627\u0641\u0647 \u0628\u0627\u0632\u0627\u0631 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f \u0648 \u0633\u067e\u0633 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
                        }
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage(message)
                                .setPositiveButton(R.string.title_dialog_btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .show();
                    }
                }
            }
        }
        if (requestCode == SlidingMenuFragment.IMAGE_FROM_CAMERA && resultCode == RESULT_OK) {
            // The camera path takes the image URI stored in SessionData instead of reading it from
            // the result intent.
            AppUtils.startImageCrop(this, SessionData.getInstance().getSharedUri());
        }
        if (requestCode == SlidingMenuFragment.IMAGE_FROM_GALLERY && resultCode == RESULT_OK) {
            // A gallery result without data passes a null URI to the cropper.
            AppUtils.startImageCrop(this, (data == null ? null : data.getData()));
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // On success the cropped URI goes into SessionData, is copied toward the cache path,
            // and the presenter uploads the file at that cache path. A crop error is only logged.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                SessionData.getInstance().setSharedUri(resultUri);
                copyFile(String.valueOf(SessionData.getInstance().getSharedUri()), OfflineCache.getInstance(getApplicationContext()).getCacheDirectory() + "/" + "user.jpg");
                presenter.uploadUserImage(OfflineCache.getInstance(getApplicationContext()).getCacheDirectory() + "/" + "user.jpg");
                LogUtils.logDebugNoop(TAG, resultUri.toString());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                LogUtils.logDebugNoop(TAG, error.toString());
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (playerLayout != null && playerLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || playerLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            collapsePanelState();
        } else {
            final int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 1) {
                moveTaskToBack(true);
            } else {
                String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
                Fragment curFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                setLastLoadedFragment(lastFragment);
                lastFragment = getSupportFragmentManager().getBackStackEntryAt(count - 2).getName();
                // The top fragment can handle the back press itself through BackPressListener. The
                // stack is popped only when it does not implement that interface or returns false.
                if (!(curFragment instanceof BackPressListener) || !((BackPressListener) curFragment).onBackPressed()) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }
    }

    @OnClick({R.id.shareButton, R.id.repeatView, R.id.shuffleView, R.id.trackPlusView, R.id.prevView, R.id.playView, R.id.miniPlayView,
            R.id.pauseView, R.id.miniPauseView, R.id.nextView, R.id.playerCloseButton, R.id.showQueueView, R.id.hideQueueView,
            R.id.trackExtraButton})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mini_play_button:
            case R.id.full_player_play_button:
                presenter.playMusic();
                updateWidget();
                break;
            case R.id.mini_pause_button:
            case R.id.full_player_pause_button:
                presenter.pauseMusic();
                break;
            case R.id.full_player_share_button:
                presenter.shareCurrentTrack();
                break;
            case R.id.full_player_repeat_button:
                presenter.toggleRepeat();
                break;
            case R.id.full_player_shuffle_button:
                presenter.toggleShuffle();
                break;
            case R.id.full_player_track_plus_button:
                presenter.onTrackPlusClicked();
                break;
            case R.id.full_player_prev_button:
                // The bar's progress is in milliseconds, so this passes true when playback is
                // under 3 s. For example, 2500 gives true and 10000 gives false.
                presenter.skipToPrevious(progressSeekBar.getProgress() < 3000);
                break;
            case R.id.full_player_next_button:
                presenter.skipToNext();
                break;
            case R.id.full_player_close_button:
                presenter.onPlayerCloseClicked();
                break;
            case R.id.full_player_show_queue_button:
                presenter.onShowQueueClicked();
                break;
            case R.id.full_player_hide_queue_button:
                presenter.onHideQueueClicked();
                break;
            case R.id.full_player_track_extra_dropdown_button:
                presenter.onTrackExtraClicked();
                break;
        }
    }

    /**
     * A downloadType of -1 keeps the archive's current tab. Any other value selects that tab
     * before the fragment is shown.
     */
    public void switchFragmentArchive(int downloadType) {
        if (downloadType !=  -1) {
            myArchiveFragment.get().setCurrentItem(downloadType);
        }
        switchFragment(myArchiveFragment.get());
    }

    /**
     * Replaces any earlier click listeners on both buttons. The archive button opens the archive.
     * Refresh calls the listener, fetches the current user again and refreshes the menu.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        myArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFragment(myArchiveFragment.get());
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRefresh();
                SessionData.getInstance().fetchCurrentUser(getApplicationContext(),null);
                updateSlidingMenu();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moveOldFiles();
        paymentHelper = new InAppPurchaseHelper(this);
        setBehindContentView(R.layout.sliding_menu_frame);
        // On a fresh start the injected menu fragment goes into menu_frame. After a restore, the
        // fragment manager already holds one, so it is looked up instead.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = slidingMenuFragment;
            t.replace(R.id.menu_frame, mFrag);
            t.commit();
        } else {
            mFrag = this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        ArchiveManager.getInstance().withActivity(this);
        // The injected fields were set in super.onCreate; this activity is recorded as the current
        // one, which logout finishes.
        SolretoApplication.setCurrentActivity(this);
        customizeSlidingMenu();
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        presenter.attachView(this);

        // Bottom padding equal to the navigation bar height keeps content above that bar.
        mainContainer.setPadding(0, 0, 0, AppUtils.getNavigationBarHeight(this));

        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);

        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }
        // The home screen is shown only when no content fragment was restored.
        if (mContent == null) {
            mContent = homeFragment;

            switchFragment(mContent);
        }

        setTitle(R.string.app_name);
        setupSideMenu();
        setupFullPlayerViewPager();
        playerHeaderLayout.setEnabled(false);
        hideQueueButton.setVisibility(View.GONE);
        presenter.initialize();
        playerLayout.addPanelSlideListener(this);

        // Starts with the queue hidden and without animation. The panel stays hidden until
        // connectToSession finds something to control.
        showQueue(false, false);
        hidePanelState();
        LibraryScanner libraryScanner = new LibraryScanner(getApplicationContext());
        libraryScanner.scan();

        PermissionHelper.requestStoragePermission(this, true);
        // The new-feature dialog appears only for one specific stored app version, and only when
        // the preferences report an update to it.
        if (PreferenceData.appVersion(this).equals("1.5.2") &&
                PreferenceData.isAppUpdated(getApplicationContext(), PreferenceData.appVersion(this))) {
            showNewFeatureDialog();
        }

        AppUpdater updater = new AppUpdater(this);
        updater.checkForUpdate();
        mMediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class),
                mConnectionCallback, null);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        keyboardWatcher.destroy();
        if (paymentHelper != null) {
            paymentHelper.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onKeyboardClosed() {
        showPlayerLayout(true);
    }

    @Override
    public void onKeyboardShown(int nVirtualKeysHeight) {
        showPlayerLayout(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        float miniAlpha = 1f - (5 * slideOffset);
        miniPlayerLayout.setAlpha(miniAlpha);
        playerHeaderLayout.setAlpha(slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            showQueueButton.setClickable(false);
            hideQueueButton.setClickable(false);
            playerCloseButton.setClickable(false);
            miniPlayButton.setClickable(true);
            miniPauseButton.setClickable(true);
        } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            showQueueButton.setClickable(true);
            hideQueueButton.setClickable(true);
            playerCloseButton.setClickable(true);
            miniPlayButton.setClickable(false);
            miniPauseButton.setClickable(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.setForeground(false);
        presenter.setPaused(true);
        presenter.onViewPaused();
        if (adTimer != null) {
            adTimer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        if (archiveEventDisposable != null && !archiveEventDisposable.isDisposed()) {
            archiveEventDisposable.dispose();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String timeElapsed = DateUtils.formatElapsedTime((progress) / 1000);
        currentTimeTextView.setText(String.valueOf(timeElapsed));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.logDebugNoop(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                LogUtils.logDebugNoop(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
                switch (requestCode) {
                    case 0:
                        Toast.makeText(this, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062f\u0648\u0631\u0628\u06cc\u0646 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Toast.makeText(this, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(this, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0644\u06cc\u0633\u062a \u0645\u062e\u0627\u0637\u0628\u0627\u0646 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("com.pelvirio.Solreto.Download.Finish"));
        updateSlidingMenu();
        if (presenter.isPaused())
            presenter.setPaused(false);
        if (!PreferenceData.isLoggedIn(getApplicationContext())) {
            showInitialPage();
        }
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                List<String> params = data.getPathSegments();
                if (params.size() > 1)
                    handleIntentUrl(params.get(0), params.get(1));
                String host = data.toString();
                String[] parsedData = host.split("/");
                if (parsedData.length > 3)
                    handleIntentUrl(parsedData[2], parsedData[3]);

            }
            if (action != null && (action.equals(TRACK_DOWNLOAD_NOTIFICATION_ACTION) || action.equals(VIDEO_DOWNLOAD_NOTIFICATION_ACTION))) {
                // The notification action chooses the track or video downloads position before the
                // archive is shown.
                myArchiveFragment.get().setDownloadType(action.equals(TRACK_DOWNLOAD_NOTIFICATION_ACTION) ? DownloadListFragment.Companion.getTRACK_DOWNLOADS_POSITION() : DownloadListFragment.Companion.getVIDEO_DOWNLOADS_POSITION());
                switchFragment(myArchiveFragment.get());
            }
        }
        // Overwrites the action so the same intent is not handled again on the next resume.
        getIntent().setAction("null");

        setupQueueObserver();
        // Runs 5 s later. It only acts when the old-files-moved flag is set, and the background
        // move started in onCreate writes that flag.
        new Handler().postDelayed(() -> syncAfterFileMove(), 5000);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        if (current != null)
            getSupportFragmentManager().putFragment(out, "mContent", current);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mMediaBrowser.isConnected()) {
            mMediaBrowser.connect();
        }
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(MainActivity.this);
        if (mediaController != null) {
            mediaController.registerCallback(mCallback);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        presenter.setSeeking(true);
    }

    @Override
    protected void onStop() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.unregisterCallback(mCallback);
        }
        mMediaBrowser.disconnect();
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        presenter.setSeeking(false);
        presenter.seekTo(progressSeekBar.getProgress());
        presenter.stopSeekBarUpdate();
        presenter.scheduleSeekBarUpdate();
    }

    /**
     * Creates the list on first use. Repeated registrations are kept as duplicates.
     */
    public void registerOnBackClickedListener(NavigationTag navigationTag) {
        if (iUpdateViewListenerArrayList == null)
            iUpdateViewListenerArrayList = new ArrayList<NavigationTag>();
        iUpdateViewListenerArrayList.add(navigationTag);
    }

    /*
                    Register Listener For When User Image Change
                */
    public void registerOnUserImageCroppedListener(ScreenTag navigationTag) {
        if (iUserImageCapturedArrayList == null)
            iUserImageCapturedArrayList = new ArrayList<ScreenTag>();
        iUserImageCapturedArrayList.add(navigationTag);
    }

    public void PremiumApproved() {
        PremiumAcceptFragment premiumDialog = new PremiumAcceptFragment();
        premiumDialog.show(getSupportFragmentManager(), "premiumDialog");

    }

    /**
     * The flag is set before the presenter loads the list, so the pager change the reload causes
     * is skipped in onPageSelected.
     */
    public void playTracks(List<NVKTrack> tracks, int trackIndex, boolean shuffle, String playType, String playTypeId, String playTypeName) {
        this.playingListReloaded = true;
        presenter.playTracks(tracks, trackIndex, shuffle, playType, playTypeId, playTypeName);
    }

    @Override
    public boolean playerLayoutExpandedState() {
        return playerLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    /**
     * Casts to PlayerPresenter, so any other type throws ClassCastException.
     */
    public void setPresenter(Object presenter1) {
        this.setPresenter((PlayerPresenter) presenter1);
    }

    public void setPresenter(PlayerPresenter presenter) {
    }

    /*
           set userImageListener listener
          */
    public void setUserProfileImageUpdateListener(ContextAware listener) {
        userProfileImageUpdateListener = listener;
    }

    @Override
    public void setupQueueRecyclerView() {
        queueRecyclerView.setHasFixedSize(true);
        queueRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        queueRecyclerView.setItemAnimator(animator);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        queueRecyclerView.setLayoutManager(layoutManager);
        queueRecyclerViewAdapter = new PlaylistTracksRecyclerViewAdapter(this, false, false,
                (view, position) -> onQueueItemClicked(view, position)
        );
        queueRecyclerView.setAdapter(queueRecyclerViewAdapter);
    }

    @Override
    public void shareTrack(NVKTrack track) {
        ShareHelper helper = new ShareHelper(getApplicationContext());
        helper.share(track);
    }

    /**
     * Returns false when there is no controller, metadata or playback state, or when the state is
     * NONE, STOPPED or ERROR. Any other state, such as playing, paused or buffering, returns true.
     */
    protected boolean shouldShowControls() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
        if (mediaController == null ||
                mediaController.getMetadata() == null ||
                mediaController.getPlaybackState() == null) {
            return false;
        }
        switch (mediaController.getPlaybackState().getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR:
                return false;
            default:
                return true;
        }
    }

    @Override
    public void showAddToPlayListDialog(ArrayList<NVKTrack> track) {
        PlaylistsDialogFragment playlistsDialogFragment = new PlaylistsDialogFragment();
        playlistsDialogFragment.updateData(track);
        playlistsDialogFragment.show(getSupportFragmentManager(), "playlists");
    }

    /**
     * Showing progress also fades out the error layout so the two never overlap. Hiding touches
     * only the progress layout.
     */
    public void showContentProgress(boolean show) {
        if (show) {
            AppUtils.fadeOut(loadingErrorLayout);
            AppUtils.fadeIn(contentProgressLayout);
        } else {
            AppUtils.fadeOut(contentProgressLayout);
        }
    }

    public void showLoadingError(String message) {
        loadingErrorTextView.setText(message);
        AppUtils.fadeIn(loadingErrorLayout);
        AppUtils.fadeOut(contentProgressLayout);
    }

    @Override
    public void showLoadingProgress(boolean show) {
        miniPlayerLoadingProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        playerLoadingProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQueue(boolean visible, boolean animated) {
        if (visible) {
            if (animated) {
                AppUtils.fadeIn(hideQueueButton);
                AppUtils.fadeIn(queueContainerLayout);
                AppUtils.fadeOut(showQueueButton);
                AppUtils.fadeOut(fullPlayerLayout);
                playerControlsContainerLayout.animate().translationY(AppUtils.dpToPx(this, 54)).setDuration(150).scaleX(0.75f).scaleY(0.75f);
            } else {
                hideQueueButton.setVisibility(View.VISIBLE);
                queueContainerLayout.setVisibility(View.VISIBLE);
                showQueueButton.setVisibility(View.GONE);
                fullPlayerLayout.setVisibility(View.GONE);
            }
        } else {
            if (animated) {
                AppUtils.fadeIn(showQueueButton);
                AppUtils.fadeIn(fullPlayerLayout);
                AppUtils.fadeOut(hideQueueButton);
                AppUtils.fadeOut(queueContainerLayout);
                playerControlsContainerLayout.animate().scaleX(1f).scaleY(1f).translationY(0);
            } else {
                showQueueButton.setVisibility(View.VISIBLE);
                fullPlayerLayout.setVisibility(View.VISIBLE);
                hideQueueButton.setVisibility(View.GONE);
                queueContainerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRepeatOneLabel(boolean show) {
        repeatOneTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTrackExtraDialog(NVKTrack track) {
        TrackExtraDialogFragment extraFragment = new TrackExtraDialogFragment();
        extraFragment.updateData(track);
        extraFragment.show(getSupportFragmentManager(), "trackPlus");
    }

    /**
     * Each fragment is tagged and added to the back stack under its class name, which lets
     * onBackPressed find it by entry name. Committing with state loss allowed permits calls after
     * state is saved, such as from the delayed deep-link task. The menu is closed, and the panel
     * collapses when a track is loaded.
     */
    public void switchFragment(Fragment fragment) {
        setLastLoadedFragment(lastFragment);
        lastFragment = fragment.getClass().getName();
        hideLoadingError();
        showContentProgress(false);
        mContent = fragment;
        String tag = fragment.getClass().getName();
        this.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim._animation_slide_in_left, R.anim._animation_slide_out_left, R.anim._animation_slide_in_right, R.anim._animation_slide_out_right).replace(R.id.main_fragment, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        getSlidingMenu().showContent();
        if (playerLayout != null && presenter.getCurrentTrack() != null)
            playerLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void toggleSlidingMenu() {
        getSlidingMenu().toggle(true);
    }

    /**
     * Receives the buffered position in the same millisecond units as the bar's maximum.
     */
    private void updateSecondaryProgress(Long buffered) {
        progressSeekBar.setSecondaryProgress(buffered.intValue());
    }

    @Override
    public void updateCurrentTimeView(int currentTime) {
    }

    /**
     * Converts milliseconds to whole seconds before formatting.
     */
    public void updateDuration(int duration) {
        String timeElapsed = DateUtils.formatElapsedTime((duration) / 1000);
        durationTextView.setText(timeElapsed);
    }

    //set Fabric Users Information
    @Override
    public void updateFabricUserInfo() {

        // Sets the crash-report user id and three custom keys from the current user and build
        // flavor. With no current user it does nothing.
        NVKCurrentUser currentUser = SessionData.getInstance().getCurrentUser();
        if (currentUser != null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId(currentUser.get_id());

            crashlytics.setCustomKey(getString(R.string.fabric_id), currentUser.getDisplayName());

            crashlytics.setCustomKey(getString(R.string.fabric_email), currentUser.getEmail());

            crashlytics.setCustomKey(getString(R.string.fabric_tag), BuildFlavor.getFlavor());
        }
    }

    @Override
    public void updateLastPlaybackState(PlaybackStateCompat lastPlaybackState) {
        mLastPlaybackState = lastPlaybackState;
    }

    @Override
    public void updateMediaDescription(MediaMetadataCompat metadata) {
        // Metadata updates reset the seek bar to the new duration and set the mini and full
        // titles. The queue views are refreshed only when the presenter's queue is not empty.
        if (metadata == null) {
            return;
        }
        updateDuration((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        initMediaSeekBar2(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        MediaDescriptionCompat description = metadata.getDescription();
        miniTrackTitleTextView.setText(description.getTitle());
        miniTrackArtistTextView.setText(description.getSubtitle());
        trackTitleTextView.setText(description.getTitle());
        trackArtistTextView.setText(description.getSubtitle());

        if (presenter.getQueue().size() > 0) {
            queueRecyclerViewAdapter.updateData(presenter.getQueue());
            queueRecyclerViewAdapter.setCurrentTrackIndex(presenter.getTrackIndex(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
            queuePagerAdapter.updateData(presenter.getPagerTracks());
            currentIndex = presenter.getCurrentIndex();
            LogUtils.logDebugNoop(TAG, String.valueOf(currentIndex));
            queuePager.setCurrentItem(currentIndex);
        }

        // An art URI containing "content" takes the onlineMode branch and is loaded as given.
        // Otherwise the album id stored under a custom key is used to build image URLs.
        boolean onlineMode = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).contains("content");
        String artUri = onlineMode ? metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI) : metadata.getString("com.pelvirio.Solreto.album.id");
        updatePlayerAlbumImage(onlineMode, artUri);
    }

    @Override
    public void updateMusicSeekBar(long progress) {
        long currentPosition;
        if (mLastPlaybackState == null) {
            return;
        }
        currentPosition = mLastPlaybackState.getPosition();
        if (mLastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Calculate the elapsed time between the last position update and now and unless
            // paused, we can assume (delta * speed) + current position is approximately the
            // latest position.
            long timeDelta = SystemClock.elapsedRealtime() -
                    mLastPlaybackState.getLastPositionUpdateTime();
            currentPosition += (int) timeDelta * mLastPlaybackState.getPlaybackSpeed();
        }
        progressSeekBar.setProgress((int) currentPosition);
        ((SolretoApplication) getApplicationContext()).getTracker().getBufferedPosition().subscribe(aLong -> updateSecondaryProgress(aLong));
    }

    /**
     * In onlineMode the given URI fills the mini art and the hide-queue button, and the background
     * is cleared. Otherwise the background uses a large album image, preferring "<id>-bg.jpg" in
     * the offline cache over the remote URL, and the small images use the default size. The
     * placeholder and error images are the default artwork.
     */
    public void updatePlayerAlbumImage(boolean onlineMode, String data) {
        if (onlineMode) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.getApplicationContext()).load(data).placeholder(R.drawable.default_playing_artwork)).error(R.drawable.default_playing_artwork)).transition(DrawableTransitionOptions.withCrossFade()).into(miniAlbumImageView);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.getApplicationContext()).load(data).placeholder(R.drawable.default_playing_artwork)).error(R.drawable.default_playing_artwork)).transition(DrawableTransitionOptions.withCrossFade()).into(hideQueueButton);
            bgAlbumImageView.setImageDrawable(null);
        } else {
            String bigUrl = AppUtils.getImageUrl(this.getApplicationContext(), "album", data, "bold-iphone");

            File existingFile = new File(OfflineCache.getInstance(this.getApplicationContext()).getCacheDirectory() + "/" + data + "-bg.jpg");
            if (existingFile.exists()) {
                Uri bigBgUri = Uri.fromFile(existingFile);
                ((RequestBuilder) Glide.with(this.getApplicationContext()).load(bigBgUri).dontAnimate()).transition(DrawableTransitionOptions.withCrossFade()).into(bgAlbumImageView);
            } else {
                ((RequestBuilder) Glide.with(this.getApplicationContext()).load(bigUrl).dontAnimate()).transition(DrawableTransitionOptions.withCrossFade()).into(bgAlbumImageView);
            }
            String smallUrl = AppUtils.getImageUrl(this.getApplicationContext(), "album", data, "default");
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.getApplicationContext()).load(smallUrl).placeholder(R.drawable.default_playing_artwork)).error(R.drawable.default_playing_artwork)).transition(DrawableTransitionOptions.withCrossFade()).into(miniAlbumImageView);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.getApplicationContext()).load(smallUrl).placeholder(R.drawable.default_playing_artwork)).error(R.drawable.default_playing_artwork)).transition(DrawableTransitionOptions.withCrossFade()).into(hideQueueButton);
        }
    }

    /**
     * Builds both image URLs from the ad id, adding a "-bold-iphone" suffix for the large
     * background image.
     */
    public void updatePlayerAlbumImageForAd(NVKAd ad) {
        String bigUrl = "http://static.tunebox.example/images/ads/" + ad.get_id() + "/" + ad.get_id() + "-bold-iphone.jpg";
        ((RequestBuilder) Glide.with(this.getApplicationContext()).load(bigUrl).dontAnimate()).transition(DrawableTransitionOptions.withCrossFade()).into(bgAlbumImageView);
        String smallUrl = "http://static.tunebox.example/images/ads/" + ad.get_id() + "/" + ad.get_id() + ".jpg";
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.getApplicationContext()).load(smallUrl).placeholder(R.drawable.default_playing_artwork)).error(R.drawable.default_playing_artwork)).transition(DrawableTransitionOptions.withCrossFade()).into(miniAlbumImageView);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.getApplicationContext()).load(smallUrl).placeholder(R.drawable.default_playing_artwork)).error(R.drawable.default_playing_artwork)).transition(DrawableTransitionOptions.withCrossFade()).into(hideQueueButton);
    }

    @Override
    public void updatePlayerLayout() {
        queueRecyclerViewAdapter.updateData(presenter.getQueue());
    }

    @Override
    public void updatePlayingUiState(boolean isPlaying) {
        miniPlayButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        miniPauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        prevButton.setEnabled(!presenter.isQueueLocked());
        showQueueButton.setVisibility(presenter.isQueueLocked() ? View.GONE : View.VISIBLE);
        shuffleButton.setVisibility(presenter.isQueueLocked() ? View.GONE : View.VISIBLE);
        repeatButton.setVisibility(presenter.isQueueLocked() ? View.GONE : View.VISIBLE);
        repeatOneTextView.setVisibility(presenter.isQueueLocked() ? View.GONE : repeatOneTextView.getVisibility());
        shareButton.setVisibility(presenter.isSharingDisabled() ? View.GONE : View.VISIBLE);
        trackPlusButton.setVisibility(presenter.isSharingDisabled() ? View.GONE : View.VISIBLE);
        progressSeekBar.setEnabled(!presenter.isSeekDisabled());
    }

    @Override
    public void updateRepeatButtonColor(boolean isRepeatMode) {
        repeatButton.setTextColor(getResources().getColor(isRepeatMode ? R.color.colorSecondary : android.R.color.white));
    }

    @Override
    public void updateShuffleButtonColor(boolean isShuffleMode) {
        shuffleButton.setTextColor(getResources().getColor(isShuffleMode ? R.color.colorSecondary : android.R.color.white));
    }

    public void updateSlidingMenu() {
        slidingMenuFragment.updateContent();
    }

    @Override
    public void updateUserImage() {
        slidingMenuFragment.updateUserImage();
        if (userProfileImageUpdateListener != null)
            userProfileImageUpdateListener.attachContext(getApplicationContext());
    }

    public void updateQueuePager(List<NVKTrack> tracks) {
    }

    @Override
    public void showLoading(boolean isLoading) {
    }

    /**
     * A 50 px side padding with clipToPadding off leaves the edges of neighbouring pages visible.
     */
    private void setupFullPlayerViewPager() {
        queuePager.setClipToPadding(false);
        final int MARGIN = 0;
        final int MARGIN_1 = 50;
        queuePager.setPadding(MARGIN_1, 0, MARGIN_1, 0);
        queuePager.setPageMargin(MARGIN);
        queuePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (playingListReloaded) {
                    playingListReloaded = false;
                    return;
                }
                // A swipe forward skips to the next track. With currentIndex 4 and a locked queue,
                // swiping to 3 jumps back to 4; that second selection equals currentIndex, so
                // neither branch runs again.
                if (position > currentIndex) {
                    presenter.skipToNext();
                } else if (position < currentIndex) {
                    if (presenter.isQueueLocked()) {
                        queuePager.setCurrentItem(position + 1);
                    } else {
                        presenter.skipToPrevious(true);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Slows down the pager's page change animation
        try {

            // Uses reflection to replace ViewPager's private scroller with one fixed at 500 ms. If
            // the field cannot be found or set, the exception is ignored and the default scroller
            // stays.
            Field mScroller = null;

            mScroller = ViewPager.class.getDeclaredField("mScroller");

            mScroller.setAccessible(true);

            FixedSpeedScroller scroller = new FixedSpeedScroller(queuePager.getContext());
            scroller.setFixedDuration(500);

            mScroller.set(queuePager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        queuePager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // For a locked queue, pages to the left fade quickly: a position of -0.2 already
                // gives alpha 0.
                if (presenter.isQueueLocked() && position < 0f) {
                    page.setAlpha(1f - (Math.abs(position) * 5));
                } else {
                    page.setAlpha(1f);
                }

                // Album art fades as the page moves away from center: at position 0.5 its alpha is
                // 1 - 0.8 = 0.2. Pages beyond ±1 are hidden, and the art moves at half the page
                // offset in the opposite direction.
                View albumArt = page.findViewById(R.id.albumImageHolder);
                if ((position < -1) || (position > 1)) {
                    albumArt.setAlpha(0);
                } else {
                    albumArt.setAlpha(1 - (Math.abs(position) * 1.6f));
                }
                page.findViewById(R.id.albumImageHolder).setTranslationX(page.getWidth() * position * -0.5f);
            }
        });
        queuePagerAdapter = new QueueViewPagerAdapter(this);
        queuePager.setAdapter(queuePagerAdapter);
    }

    private void setupQueueObserver() {
        // The disposable is kept so onPause can end the subscription before onResume creates a new
        // one.
        archiveEventDisposable = ArchiveManager.getInstance().subscribeTracks(
                new io.reactivex.functions.Consumer<OperationResult>() {
                    @Override
                    public void accept(OperationResult operationResult) {
                        // result type 0 carries a track whose file was removed
                        if (queueRecyclerViewAdapter != null && operationResult.getType() == 0) {
                            queueRecyclerViewAdapter.removeTrackFile((NVKTrack) operationResult.getPayload());
                        }
                    }
                });
    }

    private void setupSideMenu() {
        setBehindContentView(R.layout.sliding_menu_frame);
        getSupportFragmentManager().
                beginTransaction()
                .replace(R.id.menu_frame, slidingMenuFragment, "SLIDING_MENU")
                .commit();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Setting the controller on the activity lets MediaControllerCompat.getMediaController in
     * onStart, onStop and shouldShowControls find it. The panel is collapsed when there is
     * playback to control and hidden otherwise.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController =
                new MediaControllerCompat(MainActivity.this, token);
        MediaControllerCompat.setMediaController(MainActivity.this, mediaController);
        mediaController.registerCallback(mCallback);
        if (shouldShowControls()) {
            collapsePanelState();
        } else {
            hidePanelState();
        }
    }

    /**
     * Opens the menu from the right, and only from the screen margin. The behind offset from
     * resources is then replaced by screen width minus menu width, floored at 0. For example, 1080
     * px minus 300 px gives 780.
     */
    private void customizeSlidingMenu() {
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.95f);
        sm.setMode(SlidingMenu.RIGHT);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setSecondaryOnOpenListner(() -> {
            hideKeyboard();
        });
        int menuBehindOffsetPixel = getResources().getDimensionPixelSize(R.dimen.slidingmenu_width);
        sm.setBehindOffset(Math.max(0, getScreenWidthInPixel() - menuBehindOffsetPixel));
    }

    /**
     * Only on SDK Q or lower, each file in the old folder is moved into the offline cache
     * directory and the folder is deleted. File.delete fails on a folder that still holds files,
     * and then the moved flag is saved as false. A missing folder or a newer SDK saves it as true.
     */
    private void moveOldFilesToStorage(){
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            String oldPodPath = "/storage/emulated/0/solreto/";
            OfflineCache cache = OfflineCache.getInstance(getApplicationContext());
            File oldPathFile = new File(oldPodPath);
            if (oldPathFile.exists()) {
                    File[] oldFiles = oldPathFile.listFiles();
                if (oldFiles != null) {
                    String newPath = cache.getCacheDirectory() + "/";
                    for (File oldFile : oldFiles) {
                        cache.moveFile(oldPodPath, oldFile.getName(), newPath);
                    }
                }
                if (oldPathFile.delete()) {
                    LogUtils.logDebugNoop("tunebox_", "Old File Move Succeeded");
                    PreferenceData.setOldFilesMoved(getApplicationContext(),true);
                } else {
                    LogUtils.logDebugNoop("tunebox_", "Old File Move Failed");
                    PreferenceData.setOldFilesMoved(getApplicationContext(),false);
                }
            } else {
                PreferenceData.setOldFilesMoved(getApplicationContext(),true);
            }
        } else {
            PreferenceData.setOldFilesMoved(getApplicationContext(),true);
        }
    }
    public static String getLastLoadedFragment() {
        return lastLoadedFragment;
    }
    /**
     * Returns the default display's width in pixels.
     */
    private int getScreenWidthInPixel() {
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    private void moveOldFiles() {
        // AsyncTask.execute runs the move on a background executor, off the main thread.
        AsyncTask.execute(() -> moveOldFilesToStorage());

    }

    /**
     * Only acts when 0 to 5 days of premium remain. Among its checks, the stored date must differ
     * from today as a yyyyMMdd string, and today is saved after the alert is shown.
     */
    private void notifyUsersPremiumEnding() {
        NVKCurrentUser user = SessionData.getInstance().getCurrentUser();
        if (user != null) {

            long remainingRemiumTime = AppUtils.daysFromNow(user.getCurrentPremiumPackage().getPackageExpireDate());
            if (remainingRemiumTime >= 0 && remainingRemiumTime <= 5) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Date lastSavedDate = PreferenceData.getLastSavedDate(getApplicationContext());
                Date today = new Date();
                if (lastSavedDate.after(today)
                        && !dateFormat.format(today).equals(dateFormat.format(lastSavedDate))) {
                    alertUserForPremiumEnding(remainingRemiumTime);
                    PreferenceData.saveTodaysDate(getApplicationContext(), today);
                }
            }
        }
    }

    private void onQueueItemClicked(View view, int index) {
        presenter.playQueueItem(index);
    }

    /**
     * Clears the seeking flag even when the bar is missing. Then sets the maximum to the duration
     * in milliseconds, resets progress to 0 and attaches this activity as the listener.
     */
    private void initMediaSeekBar2(long duration) {
        presenter.setSeeking(false);
        if (progressSeekBar == null) {
            return;
        }
        progressSeekBar.setMax((int) duration);
        progressSeekBar.setProgress(0);
        progressSeekBar.setOnSeekBarChangeListener(MainActivity.this);
    }

    public static void setLastLoadedFragment(String lastFragment) {
        MainActivity.lastLoadedFragment = lastFragment;
    }

    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole task, and finish() ends this activity.
     */
    private void showInitialPage() {
        startActivity(new Intent(this.getApplicationContext(), InitialActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * The dialog is added through a transaction that allows state loss.
     */
    private void showNewFeatureDialog() {
        NewFeatureDialogFragment newFeatureDialog = new NewFeatureDialogFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(newFeatureDialog, "newFeatureDialog");
        transaction.commitAllowingStateLoss();
    }

    private void showPlayerLayout(boolean show) {
        if (playerLayout == null)
            return;
        presenter.setPlayerLayoutVisible(show);
    }

    /**
     * With no widgets placed it only logs. Otherwise it broadcasts an update carrying every widget
     * id.
     */
    private void updateWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetProvider.class));
        if (appWidgetIds.length == 0) {
            LogUtils.logDebugNoop(TAG, "AppWidgetManager not initialized from MusicService");
        } else {
            Intent intent = new Intent(getApplicationContext(), WidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            sendBroadcast(intent);
        }
    }

    /**
     * Registered in connectToSession and onStart and removed in onStop. Playing schedules seek-bar
     * updates. Buffering keeps the pause button and shows the spinner only when the network is up.
     * Paused, stopped and error stop the updates and show play. Other states are only stored.
     */
    private MediaControllerCompat.Callback mCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                updateMediaDescription(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (state == null) {
                return;
            }
            mLastPlaybackState = state;
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    presenter.scheduleSeekBarUpdate();
                    showLoadingProgress(false);
                    updatePlayingUiState(true);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    presenter.stopSeekBarUpdate();
                    showLoadingProgress(false);
                    updatePlayingUiState(false);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    presenter.stopSeekBarUpdate();
                    showLoadingProgress(false);
                    updatePlayingUiState(false);
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    presenter.stopSeekBarUpdate();
                    if (isNetworkAvailable()) {
                        showLoadingProgress(true);
                    } else {
                        showLoadingProgress(false);
                    }
                    updatePlayingUiState(true);
                    break;
                case PlaybackStateCompat.STATE_ERROR:
                    presenter.stopSeekBarUpdate();
                    showLoadingProgress(false);
                    updatePlayingUiState(false);
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            super.onRepeatModeChanged(repeatMode);
            Log.i(TAG, "onRepeatModeChanged: " + repeatMode);
        }

        @Override
        public void onShuffleModeChanged(int shuffleMode) {
            super.onShuffleModeChanged(shuffleMode);
            Log.i(TAG, "onShuffleModeChanged: " + shuffleMode);
        }
    };
    /**
     * Written by the controller callback and updateLastPlaybackState, and read by
     * updateMusicSeekBar for extrapolation.
     */
    private PlaybackStateCompat mLastPlaybackState;

    /**
     * Runs only after the old-file move has succeeded. With no stored sync time the archive is
     * built from scratch; otherwise it is synced. Deleted items are synced after that.
     */
    private void syncAfterFileMove() {
        if (PreferenceData.isOldFilesMoved(getApplicationContext())) {
            presenter.syncOfflineFiles(getApplicationContext());
            if (PreferenceData.getLastSyncTime(getApplicationContext())==null)
                ArchiveManager.getInstance().initArchive(null);
            else
                ArchiveManager.getInstance().syncArchive(null);
            ArchiveManager.getInstance().syncDeletedItems();
        }
    }

}
