/*
 * Lists downloaded videos from Realm, newest first by downloadedAt, together with the videos still
 * in the download queue and their progress, and lets the user select and delete downloaded videos.
 * onCreate opens Realm and runs the query. onCreateView wires both lists and the edit, delete and
 * select-all controls, then copies the video entries out of the download queue. onResume rebuilds
 * that queue copy and subscribes to DownloadQueueManager's progress and queue streams and to Realm
 * changes. onPause drops those subscriptions, so events that arrive while paused are not applied.
 * checkVideoTabVisibilities decides which headers, controls and the empty-state container are
 * shown, based on which lists are empty. Deletion goes through a confirm dialog and then
 * ArchiveManager.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.Adapters.VideoDownloadQueueAdapter;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadQueueListener;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.DownloadManager.VideoProgressEvent;
import com.pelvirio.Solreto.data.DownloadManager.VideoTypeEvent;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.archive.adapters.DownloadedVideosRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.utils.Libraries.CustomSimpleRealmRecyclerView;

import io.reactivex.disposables.Disposable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the edit and delete controls, with onClick telling them
 * apart by view id.
 */
public class DownloadedVideosFragment extends Fragment implements DownloadQueueListener, View.OnClickListener
{
    //Views
    private boolean isVideoEditMode = false;
    /**
     * These are assigned in onCreateView. Any earlier call to checkVideoTabVisibilities hits null
     * views and ends in its NullPointerException catch.
     */
    private TextView videoQueueTextView, downloadedVideosTextView, downloadVideoEditListTextView, downloadVideoDeleteTextView;
    private View noDownloadedVideosContainer;
    private RecyclerView videoQueueRecyclerView;
    private CheckBox downloadVideoSelectAllCheckBox;

    private CustomSimpleRealmRecyclerView downloadedVideosRecyclerView;
    private DownloadedVideosRecyclerViewAdapter downloadedVideosAdapter;
    /**
     * Live results tied to realm, so they cannot be used after onDestroy closes it. A change
     * listener is attached to them in onResume and removed in onPause.
     */
    private RealmResults<NVKVideo> downloadedVideos;

    private Realm realm;
    /**
     * The whole download queue, which can mix tracks and videos. onCreateView replaces it with the
     * list returned by the queue manager.
     */
    private ArrayList<Object> itemsInDownloadQueueList = new ArrayList<>();
    /**
     * Holds only the NVKVideo entries of itemsInDownloadQueueList. setItemsInDownloadQueue clears
     * and refills this same object, and this object is the one given to the queue adapter.
     */
    private ArrayList<NVKVideo> videosInQueueList = new ArrayList<>();
    private VideoDownloadQueueAdapter videoQueueAdapter;
    /**
     * The first two are assigned in setupDownloadObserver during onResume. onPause disposes
     * whichever of the three are set.
     */
    private Disposable downloadEventDisposable, downloadQueueEventDisposable, archiveEventDisposable;



    //Default constructor
    public DownloadedVideosFragment() {setRetainInstance(true);}



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /////////// Realm init ///////////
        realm = Realm.getDefaultInstance();
        DBAdapter dbAdapter = new DBAdapter(realm);
        // Descending order puts the largest downloadedAt at index 0. openVideoDetail uses the same
        // indexes.
        downloadedVideos = dbAdapter.getRealmOfflineVideos().sort("downloadedAt", Sort.DESCENDING); //fetch downloaded videos
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.fragment_videos_archive, container, false);

        videoQueueTextView = fragmentView.findViewById(R.id.videoQueueTextView);
        downloadedVideosTextView = fragmentView.findViewById(R.id.downloadVideoListTextView); //this is actually more like "Downloaded list"

        downloadVideoEditListTextView = fragmentView.findViewById(R.id.downloadVideoEditListTextView);
        downloadVideoDeleteTextView = fragmentView.findViewById(R.id.downloadVideoDeleteListTextView);
        downloadVideoSelectAllCheckBox = fragmentView.findViewById(R.id.downloadVideoSelectAllListCheckBox);

        noDownloadedVideosContainer = fragmentView.findViewById(R.id.noVideoDownloadsContainer);

        //Setup the video queue (in progress)
        videoQueueAdapter = new VideoDownloadQueueAdapter(videosInQueueList);

        videoQueueRecyclerView = fragmentView.findViewById(R.id.videoDownloadRecyclerView); //Video queue RecyclerView
        videoQueueRecyclerView.setNestedScrollingEnabled(false);
        videoQueueRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoQueueRecyclerView.setItemAnimator(new DefaultItemAnimator());
        videoQueueRecyclerView.setAdapter(videoQueueAdapter); //Set video queue's adapter here
        ((SimpleItemAnimator) videoQueueRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        //Setup downloaded videos
        downloadedVideosRecyclerView = fragmentView.findViewById(R.id.downloadedVideosRecyclerView);
        downloadedVideosRecyclerView.setNestedScrollingEnabled(false);
        downloadedVideosRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Taps go to openVideoDetail with the tapped position, which indexes downloadedVideos.
        downloadedVideosAdapter = new DownloadedVideosRecyclerViewAdapter(realm, getActivity(), downloadedVideos, true, false, (view, position) -> openVideoDetail(view, position));
        downloadedVideosRecyclerView.setAdapter(downloadedVideosAdapter); //Set downloaded video's adapter here

        downloadVideoEditListTextView.setOnClickListener(this);
        downloadVideoDeleteTextView.setOnClickListener(this);
        downloadVideoSelectAllCheckBox.setOnClickListener(this);
        //Select all handler
        downloadVideoSelectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));

        //Setup the download queue list items
        itemsInDownloadQueueList = DownloadQueueManager.getInstance().getQueue();
        // The queue adapter was built on videosInQueueList before the refill, so it sees the same
        // list object once this call fills it.
        setItemsInDownloadQueue(); //Set videos from queue list to videoList (progress video queue RecyclerView)
        checkVideoTabVisibilities(); //This should always be checked after checking item positions

        return fragmentView;
    }



    //Called when the fragment is destroyed
    @Override public void onDestroy()
    {
        super.onDestroy();
        // Closing here invalidates downloadedVideos and any managed objects taken from it. It
        // happens in onDestroy because the retained instance keeps the query across view rebuilds.
        realm.close();
    }



    @Override public void onDestroyView()
    {
        super.onDestroyView();
    }



    @Override
    public void onPause()
    {
        super.onPause();
        // The null checks let this run whether or not each subscription was ever created.
        if (downloadEventDisposable != null && !downloadEventDisposable.isDisposed()) downloadEventDisposable.dispose();
        if (downloadQueueEventDisposable != null && !downloadQueueEventDisposable.isDisposed()) downloadQueueEventDisposable.dispose();
        if (archiveEventDisposable != null && !archiveEventDisposable.isDisposed()) archiveEventDisposable.dispose();
        // This removes every listener on the results, including the one onResume adds, so each
        // resume leaves exactly one listener attached.
        downloadedVideos.removeAllChangeListeners();
    }



    @Override
    public void onResume()
    {
        super.onResume();
        // Queue events are not received while paused, so the video list is rebuilt from the queue.
        setItemsInDownloadQueue();
        // A full refresh, because the rebuilt list can differ from before in any position.
        videoQueueAdapter.notifyDataSetChanged();
        checkVideoTabVisibilities();
        // Subscriptions start only after the list is rebuilt, so incoming events apply to current
        // contents.
        setupDownloadObserver();
        // Fires when the stored set of offline videos changes, for example after a deletion, and
        // recomputes visibility.
        downloadedVideos.addChangeListener(videoRealmResults -> onVideosChanged(videoRealmResults));
    }



    @Override
    public void onDownloadQueueItemAdded(Object item) {
        // Tracks are ignored. The null check covers calls before onCreateView. An
        // IndexOutOfBoundsException is printed and the list is left as it was.
        if (item instanceof NVKVideo && videoQueueAdapter != null)
            try {
                videoQueueAdapter.insertItem((NVKVideo) item);
            } catch (IndexOutOfBoundsException e) {e.printStackTrace();}
    }



    @Override
    public void onDownloadQueueItemRemoved(Object item) {
        // Removal is skipped when no video is queued, but visibility is rechecked either way.
        if (item instanceof NVKVideo && !videosInQueueList.isEmpty() && videoQueueAdapter != null)
            try {
                videoQueueAdapter.removeItem((NVKVideo) item);
            } catch (IndexOutOfBoundsException e) {e.printStackTrace();}
        checkVideoTabVisibilities();
    }



    @Override
    public void onClick(View view)
    {
        // The select-all box has no case here; its effect comes from the checked-change listener
        // set in onCreateView.
        switch (view.getId())
        {
            case R.id.downloadVideoEditListTextView:
                //Toggle EditList mode for videos
                toggleVideoEditModeEnabled();
                break;


            case R.id.downloadVideoDeleteListTextView:
                //Delete selected video items
                if (downloadedVideosAdapter != null)
                {
                    // An empty edit list skips the dialog and shows a toast instead.
                    if (!downloadedVideosAdapter.getEditList().isEmpty()) //edit list holds the selected videos
                    {
                        //Copy the selected videos out of Realm
                        ArrayList<NVKVideo> videosToBeDeleted = new ArrayList<>(realm.copyFromRealm(downloadedVideosAdapter.getEditList()));
                        // Nothing is deleted at this point; deletion waits for the user's
                        // confirmation in the dialog.
                        getActivity().runOnUiThread(() -> confirmDeleteVideos(videosToBeDeleted));
                    }
                    else Toast.makeText(getActivity(), "\u0648\u06cc\u062f\u06cc\u0648\u06cc\u06cc \u0628\u0631\u0627\u06cc \u062d\u0630\u0641 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a", Toast.LENGTH_SHORT).show();
                }
        }
    }



    /**
     * Runs on every checked change of the select-all box, including changes made from code, and
     * passes the new state to the adapter.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked)
    {
        //Check or uncheck all videos
        downloadedVideosAdapter.setAllChecked(isChecked);
    }



    //Video tab visibility checker on video list changes
    private void onVideosChanged(RealmResults<NVKVideo> videoRealmResults)
    {
        // The results argument goes unused, because visibility is recomputed from the fields.
        checkVideoTabVisibilities();
    }



    //Handle download progress events
    private void onDownloadProgress(VideoProgressEvent videoProgressEvent)
    {
        // This also skips events that arrive before onCreateView has built the adapter.
        if (itemsInDownloadQueueList.size() == 0 || videoQueueAdapter == null) return; //Ignore progress events while the download queue is empty
        //////////// Progress events handling switch statement ////////////
        switch (videoProgressEvent.getType())
        {
            // Every case passes index 0 as the last argument. Progress 40 updates that item to 40
            // with the flag true, finishing sets 100 with the flag false, and an error sets 0 with
            // the flag false. Any other type changes nothing.
            case 0: //Download progress
                videoQueueAdapter.updateItem(videoProgressEvent.getProgress(), true, 0);
                break;

            case 1: //Finished downloading
                videoQueueAdapter.updateItem(100, false, 0);
                break;

            case 2: //Error
                videoQueueAdapter.updateItem(0, false, 0);
                break;
        }
    }



    //Handle download queue changes (videos added to/removed from the video queue)
    private void onDownloadQueueChanged(VideoTypeEvent videoTypeEvent)
    {
        if (videoQueueAdapter == null) return;
        switch (videoTypeEvent.getType())
        {
            //A video was added to the download queue
            case 0:
                // Insert comes before the visibility check, so the queue header appears as soon as
                // the first video is added.
                try { videoQueueAdapter.insertItem(videoTypeEvent.getVideo());}
                catch (IndexOutOfBoundsException e) {e.printStackTrace();}
                checkVideoTabVisibilities();
                break;

            //A video was removed from the download queue
            case 1:
                // The visibility check after this block runs even when the queue list was empty.
                if (!videosInQueueList.isEmpty())
                {
                    try { videoQueueAdapter.removeItem(videoTypeEvent.getVideo()); }
                    catch (IndexOutOfBoundsException e) { e.printStackTrace(); }
                } checkVideoTabVisibilities();
                break;
        }
    }



    //Toggle video list mode from Edit to Normal and vice versa
    private void toggleVideoEditModeEnabled()
    {
        // confirmDeleteVideos also calls this, so a confirmed delete flips the mode as well.
        if (isVideoEditMode) //Disable edit mode
        {
            isVideoEditMode = false;
            downloadVideoDeleteTextView.setVisibility(View.GONE);
            downloadVideoSelectAllCheckBox.setVisibility(View.GONE);
            downloadedVideosAdapter.enableEditMode(isVideoEditMode);
        }
        else //Enable edit mode
        {
            isVideoEditMode = true;
            downloadVideoDeleteTextView.setVisibility(View.VISIBLE);
            downloadVideoSelectAllCheckBox.setVisibility(View.VISIBLE);
            downloadedVideosAdapter.enableEditMode(isVideoEditMode);
        }
    }



    //Checks video views/list status and updates their visibility
    private void checkVideoTabVisibilities()
    {
        // Before onCreateView the views are null. The first setVisibility on one of them then
        // throws into the catch, leaving every view unchanged.
        try
        {
            if (noDownloadedVideosContainer != null) //Null check
            {
                // The empty state appears only when there is neither a downloaded video nor a
                // queued one.
                if (downloadedVideos.isEmpty() && videosInQueueList.isEmpty()) noDownloadedVideosContainer.setVisibility(View.VISIBLE);
                else noDownloadedVideosContainer.setVisibility(View.GONE);
            }

            //While the user is in the video queue list, disable "Edit list" functionality
            videoQueueTextView.setVisibility(videosInQueueList.isEmpty() ? View.GONE : View.VISIBLE);
            // With 3 downloaded and none queued this becomes !(false || true), so GONE. With both
            // lists non-empty it becomes !(false || false), so VISIBLE.
            downloadedVideosTextView.setVisibility( !(downloadedVideos.isEmpty() || videosInQueueList.isEmpty()) ? View.VISIBLE : View.GONE);
            // This reduces to VISIBLE only when something is downloaded and nothing is queued. For
            // example, 2 downloaded with an empty queue gives VISIBLE, while any queued video
            // gives GONE.
            downloadVideoEditListTextView.setVisibility( !(!downloadedVideos.isEmpty() && videosInQueueList.isEmpty()) ? View.GONE : View.VISIBLE);
        } catch (NullPointerException e) { e.printStackTrace(); }
    }



    //Copies JUST video items from the whole download queue (which may include tracks) to videosInQueueList
    private void setItemsInDownloadQueue()
    {
        // Clearing first means repeated calls, such as one per resume, do not pile up duplicates.
        // Queue order is kept.
        videosInQueueList.clear();
        if (!itemsInDownloadQueueList.isEmpty())
            for (int i = 0; i < itemsInDownloadQueueList.size(); i++)
                if (itemsInDownloadQueueList.get(i) instanceof NVKVideo) videosInQueueList.add((NVKVideo) itemsInDownloadQueueList.get(i));
    }



    //Observes on download changes
    private void setupDownloadObserver()
    {
        //Obtaining event stream and subscribing
        downloadEventDisposable = DownloadQueueManager.getInstance().subscribeToVideoStatus(progressEvent -> onDownloadProgress(progressEvent));
        // Both fields are overwritten on each resume. The previous subscriptions were already
        // disposed in onPause.
        downloadQueueEventDisposable = DownloadQueueManager.getInstance().subscribeToVideoQueue(typeEvent -> onDownloadQueueChanged(typeEvent));
    }



    //Shows a confirm dialog before deleting selected videos list
    private void confirmDeleteVideos(ArrayList<NVKVideo> videosToBeDeleted)
    {
        // Cancel does nothing, so the selection and edit mode stay as they were.
        new AlertDialog.Builder(getActivity())
                .setTitle("\u062d\u0630\u0641 \u0648\u06cc\u062f\u06cc\u0648\u0647\u0627").setMessage("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644\u06cc\u062f \u0648\u06cc\u062f\u06cc\u0648\u0647\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0631\u0627 \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f\u061f")
                .setPositiveButton(R.string.dialogButtonOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Receives the unmanaged copies made in onClick.
                        ArchiveManager.getInstance().deleteVideos(videosToBeDeleted);

                        //Disabling the edit mode
                        toggleVideoEditModeEnabled();
                        // Clears every selection in the adapter after the delete.
                        downloadedVideosAdapter.setAllChecked(false); //Resetting check all
                        checkVideoTabVisibilities(); //Checking visibility of components
                    }
                }).setNegativeButton(R.string.dialogButtonCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) { }
        }).show();
    }



    //Switch to videoDetailFragment
    private void openVideoDetail(View view, int position)
    {
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        // The detail screen gets an unmanaged copy that does not depend on this fragment's Realm
        // staying open.
        videoDetailFragment.setVideo(realm.copyFromRealm(downloadedVideos.get(position)));
        ((MainActivity) getActivity()).switchFragment(videoDetailFragment);
    }



    public static DownloadedVideosFragment newInstance() { return new DownloadedVideosFragment(); }


}
