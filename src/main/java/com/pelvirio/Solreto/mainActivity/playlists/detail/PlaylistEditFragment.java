/*
 * Edits an existing playlist or creates a new one, and the playlist passed to setPlaylist picks
 * the mode: a null id means creation, and a present id means update or delete. onCreateView fills
 * the title field and the public switch, loads the playlist's tracks through DBAdapter off the
 * main thread, and sets up a RecyclerView whose rows can be dragged to reorder. The toolbar
 * actions send the title, privacy flag and ordered track ids to the server through ApiClient, then
 * store the result in PreferenceData and the Realm-backed DBAdapter. Back presses are intercepted
 * to confirm discarding changes, and the closeFragment flag lets the final back navigation
 * through.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.callbacks.BackPressListener;
import com.pelvirio.Solreto.mainActivity.playlists.detail.Helper.DragStartListener;
import com.pelvirio.Solreto.mainActivity.playlists.detail.Helper.SimpleItemTouchHelperCallback;
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.PlaylistTracksRecyclerViewAdapter;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.rx.AppSchedulerProvider;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setPlaylist must be called before the fragment is shown, because onCreateOptionsMenu,
 * onCreateView, onBackPressed and every action read playlist without a null check.
 */
public class PlaylistEditFragment extends BaseFragment implements BackPressListener {

    private static final String TAG = LogUtils.getTag(PlaylistEditFragment.class);

    PlaylistTracksRecyclerViewAdapter tracksRecyclerViewAdapter;
    private ProgressDialog progressBar;
    private NVKPlaylist playlist;
    private String playlistId;
    /**
     * Stays false until goBack runs. After that, onBackPressed returns false at once instead of
     * showing another discard dialog.
     */
    private boolean closeFragment = false;
    private ArrayList<NVKTrack> tracks;
    EditText playlistTitleEditText;
    RecyclerView tracksRecyclerView;
    SwitchCompat playlistPrivateSwitch;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Opened in onCreate and closed in onDestroy. The server callbacks below hand it to DBAdapter,
     * so they rely on it still being open when the response arrives.
     */
    private Realm realm;
    /**
     * Holds the track-loading subscription started in onCreateView.
     */
    private CompositeDisposable compositeDisposable;
    private SchedulerProvider schedulerProvider;


    public PlaylistEditFragment() {
        schedulerProvider = new AppSchedulerProvider();
        screenName = "PlaylistEdit";
        // Keeps this instance, with its playlist field and open Realm, across activity
        // re-creation, so the setter values are not lost on rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        realm = Realm.getDefaultInstance();
        compositeDisposable = new CompositeDisposable();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu first so that only this screen's actions appear.
        menu.clear();
        // Item ids 4 (delete) and 5 (save) must match the cases in onOptionsItemSelected. Delete
        // is offered only for a playlist that already has a server id.
        if (playlist.get_id() != null)
            menu.add(Menu.NONE, 4, Menu.NONE, "حذف")
                    .setIcon(R.drawable.abc_ic_clear_mtrl_alpha)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 5, Menu.NONE, "ذخیره")
                .setIcon(R.drawable.abc_ic_commit_search_api_mtrl_alpha)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_playlist_edit, container, false);
        setupProgressLayout();

        Toolbar toolbar = (Toolbar) convertView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.playlistDetail);


        playlistTitleEditText = (EditText) convertView.findViewById(R.id.playlistTitleEditText);
        playlistPrivateSwitch = (SwitchCompat) convertView.findViewById(R.id.playlistPrivateSwitch);
        playlistPrivateSwitch.setSwitchPadding(40);
        // the switch is on for a public playlist
        if (playlist.get_id() != null) {
            playlistTitleEditText.setText(playlist.getTitle());
            // The switch shows "public", so it stores the inverse of isPrivate: a private playlist
            // (isPrivate true) gives an unchecked switch.
            playlistPrivateSwitch.setChecked(!playlist.isPrivate());
        } else {
            // A new playlist starts as public.
            playlistPrivateSwitch.setChecked(true);
        }

        tracksRecyclerView = (RecyclerView) convertView.findViewById(R.id.tracksRecyclerView);
        tracksRecyclerView.setHasFixedSize(true);
        tracksRecyclerView.setNestedScrollingEnabled(false);
        tracksRecyclerView.setItemAnimator(new DefaultItemAnimator());
        tracksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tracksRecyclerViewAdapter = new PlaylistTracksRecyclerViewAdapter(getActivity(), false, true, null);
        // getMergedTracks runs on the io scheduler and the adapter is filled on the ui scheduler.
        // A missing playlist or track list ends in the error branch, which only prints the stack
        // trace and leaves the list empty.
        compositeDisposable.add(getMergedTracks(playlist)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(trackList -> {
                        tracksRecyclerViewAdapter.addTracks(trackList);
                    }, throwable -> throwable.printStackTrace()));
        // The adapter reports a drag handle press here. The listener reads mItemTouchHelper when
        // it is called, not when it is registered, so it uses the helper assigned a few lines
        // below.
        tracksRecyclerViewAdapter.setOnDragListener(new DragStartListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
        tracksRecyclerView.setAdapter(tracksRecyclerViewAdapter);
        // The callback works directly on the adapter, so drag moves reorder the list that save
        // later reads through getTracks.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(tracksRecyclerViewAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(tracksRecyclerView);
        // The save and delete actions use this client, so they depend on onCreateView having run.
        client = new ApiClient(getActivity());

        return convertView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // If the playlist has no id, there is nothing on the server to delete, so the action
            // just leaves the screen without asking.
            case 4:
                if (playlist.get_id() != null)
                    new AlertDialog.Builder(getActivity()).setMessage("با حذف این لیست تمامی اطلاعات و آهنگ های آن هم حذف خواهد شد." +
                            " آیا مایلید این لیست حذف شود؟")
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deletePlaylist();
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
                else
                    goBack();
                return true;

            case 5:
                // Save updates when the playlist has an id and creates it otherwise.
                if (playlist.get_id() != null) {
                    updatePlaylist();
                } else {
                    createPlaylist();
                }
                return true;
            // The toolbar up arrow goes through the same unsaved-changes check as the hardware
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with Realm.getDefaultInstance in onCreate.
        realm.close();
    }

    /**
     * Hides the soft keyboard for the window that holds this fragment's view.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(convertView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onBackPressed() {

        // Set by goBack, so a back press started from goBack passes straight through.
        if (closeFragment)
            return false;

        // Returns true when a dialog was shown and the press was handled here, and false when
        // leaving without a prompt.
        if (playlist.get_id() != null) {
            // Nothing has changed when the adapter reports no edits, the title text equals the
            // stored title, and the switch still equals the inverse of isPrivate. For example, a
            // private playlist with the switch still unchecked gives false != true, so the check
            // passes and no prompt is shown.
            if (!tracksRecyclerViewAdapter.isEdited() && String.valueOf(playlistTitleEditText.getText()).equals(playlist.getTitle()) &&
                    playlistPrivateSwitch.isChecked() != playlist.isPrivate()) {

                goBack();

                return false;
            } else {
                new AlertDialog.Builder(getActivity()).setMessage("با بازگشت از این صفحه تغییرات در لیست شما ذخیره نخواهد شد." +
                        " آیا مایلید بدون ذخیره کردن لیست از این صفحه خارج شوید؟")
                        .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                goBack();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();

                return true;
            }
        } else {
            // A playlist that was never saved always asks for confirmation, even if nothing was
            // typed.
            new AlertDialog.Builder(getActivity()).setMessage("با بازگشت از این صفحه لیست جدید شما ذخیره نخواهد شد." +
                    " آیا مایلید بدون ذخیره کردن لیست از این صفحه خارج شوید؟")
                    .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            goBack();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();

            return true;
        }
    }

    /**
     * Same keyboard hiding as closeKeyboard, followed by navigation.
     */
    private void goBack() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(convertView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The flag must be set before the activity's back handling runs, or onBackPressed here
        // would show the discard dialog again.
        closeFragment = true;
        getActivity().onBackPressed();
    }

    private void updatePlaylist() {
        // An empty title stops the save before the progress view appears.
        if (AppUtils.isTextEmpty(playlistTitleEditText)) {
            Toast.makeText(getActivity(), "عنوان لیست را وارد کنید", Toast.LENGTH_LONG).show();
            return;
        }
        // On the success and failure callbacks, and when the network is missing, the progress view
        // is hidden again.
        showContentProgress();

        if (AppUtils.isNetworkAvailable(getActivity())) {

            try {
                // Track ids are sent in the adapter's current order, so a dragged order is saved.
                // For example, rows a, b, c moved to c, a, b send ["c","a","b"].
                ArrayList<NVKTrack> tracks = tracksRecyclerViewAdapter.getTracks();
                JSONArray jsonTracks = new JSONArray();
                for (int i = 0; i < tracks.size(); i++)
                    jsonTracks.put(tracks.get(i).get_id());

                JSONObject playlistJsonObject = new JSONObject();
                playlistJsonObject.put("title", playlistTitleEditText.getText());
                // The server flag is the switch inverted: a checked switch sends private false.
                playlistJsonObject.put("private", !playlistPrivateSwitch.isChecked());
                playlistJsonObject.put("trackIds", jsonTracks);


                LogUtils.logDebug(TAG, "playlist: " + playlistJsonObject.toString());
                if (playlist.get_id() != null) {
                    // The update uses a PUT to playlists/<id>/update, and the reordered ids go
                    // under trackIds.
                    client.sendPutJson("playlists/" + playlist.get_id() + "/update", playlistJsonObject.toString(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {

                            try {
                                JSONObject jsonObject = new JSONObject(new String(bytes));

                                // The server's copy under "playlist" replaces the local one in
                                // both PreferenceData and Realm. A JSON error skips this storage,
                                // but the steps after it still run.
                                NVKPlaylist newPlaylist = new GsonBuilder().create().fromJson(jsonObject.getJSONObject("playlist").toString(), NVKPlaylist.class);
                                PreferenceData.updateNVKPlaylist(getActivity().getApplicationContext(), newPlaylist);
                                new DBAdapter(realm).insertOrUpdatePlaylist(newPlaylist);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            hideContentProgress();
                            Toast.makeText(getActivity(), "به روز رسانی اطلاعات با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                            // goBack runs only after a successful response, so the editor stays
                            // open for a retry after a failure.
                            goBack();
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            Toast.makeText(getActivity(), R.string.error_unknown, Toast.LENGTH_LONG).show();
                            hideContentProgress();
                            throwable.printStackTrace();
                        }
                    });
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }

        } else {
            hideContentProgress();
            Toast.makeText(getActivity(), R.string.error_no_internet, Toast.LENGTH_LONG).show();
        }
    }

    private void deletePlaylist() {
        showContentProgress();

        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (playlist.get_id() != null) {
                // DELETE on playlists/<id>. Local copies are changed only after the server
                // confirms.
                client.sendDelete("playlists/" + playlist.get_id(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        hideContentProgress();
                        // Removes the playlist from PreferenceData and changes its archived state
                        // in Realm, then asks SessionData to fetch the current user again so the
                        // user's playlist list is refreshed.
                        PreferenceData.removePlaylist(getActivity().getApplicationContext(), playlist);
                        DBAdapter dbAdapter = new DBAdapter(realm);
                        dbAdapter.updatePlaylistArchived(playlist.get_id(), false, false);
                        Toast.makeText(getActivity(), "لیست با موفقیت حذف شد", Toast.LENGTH_LONG).show();
                        SessionData.getInstance().fetchCurrentUser(getContext(), null);

                        // pop this screen and the one below it
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        hideContentProgress();
                        Toast.makeText(getActivity(), R.string.error_unknown, Toast.LENGTH_LONG).show();
                        throwable.printStackTrace();
                    }
                });
            }
        } else {
            hideContentProgress();
            Toast.makeText(getActivity(), R.string.error_no_internet, Toast.LENGTH_LONG).show();
        }
    }
    private Single<List<NVKTrack>> getMergedTracks(NVKPlaylist playlist) {
        // fromCallable runs nothing until subscription, so the null checks and the DBAdapter
        // lookup happen on the io scheduler chosen in onCreateView.
        return Single.<List<NVKTrack>>fromCallable(() -> {
            Objects.requireNonNull(playlist, "NVKPlaylist must not be null!");
            Objects.requireNonNull(playlist.get_tracks(), "get_tracks() on NVKPlaylist return null value!");

            // A new ArrayList holding the playlist's tracks is passed on, not the playlist's own
            // list.
            ArrayList<NVKTrack> tracks = new ArrayList<>(playlist.get_tracks());
            return new DBAdapter().getMergedTracks(tracks);
        });
    }
    private void createPlaylist() {
        if (AppUtils.isTextEmpty(playlistTitleEditText)) {
            Toast.makeText(getActivity(), "عنوان لیست را وارد کنید", Toast.LENGTH_LONG).show();
            return;
        }
        showContentProgress();

        if (AppUtils.isNetworkAvailable(getActivity())) {
            try {
                ArrayList<NVKTrack> tracks = tracksRecyclerViewAdapter.getTracks();
                JSONArray jsonTracks = new JSONArray();
                for (int i = 0; i < tracks.size(); i++)
                    jsonTracks.put(tracks.get(i).get_id());

                JSONObject playlistJsonObject = new JSONObject();
                playlistJsonObject.put("title", playlistTitleEditText.getText());
                playlistJsonObject.put("private", !playlistPrivateSwitch.isChecked());

                if (playlist.get_id() == null) {
                    // The create request sends the ordered ids under "_tracks".
                    playlistJsonObject.put("_tracks", jsonTracks);

                    client.sendPostJson("playlists", playlistJsonObject.toString(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // The progress view is hidden before parsing, so it goes away even if
                            // the response JSON is malformed.
                            hideContentProgress();

                            try {
                                JSONObject jsonObject = new JSONObject(new String(bytes));
                                NVKPlaylist newPlaylist = new GsonBuilder().create().fromJson(jsonObject.getString("playlist"), NVKPlaylist.class);
                                // The new playlist is added to the in-memory current user, then
                                // marked archived with the current time in milliseconds before it
                                // is written to Realm.
                                SessionData.getInstance().getCurrentUser().get_playlists().add(newPlaylist);
                                DBAdapter dbAdapter = new DBAdapter(realm);
                                newPlaylist.setArchived(true);
                                newPlaylist.setArchivedAt(System.currentTimeMillis());
                                dbAdapter.insertOrUpdatePlaylist(newPlaylist);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Toast.makeText(getActivity(), "لیست جدید با موفقیت ایجاد شد", Toast.LENGTH_LONG).show();
                            goBack();
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            hideContentProgress();
                            Toast.makeText(getActivity(), R.string.error_unknown, Toast.LENGTH_LONG).show();

                            throwable.printStackTrace();
                        }
                    });
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }

        } else {
            hideContentProgress();
            Toast.makeText(getActivity(), R.string.error_no_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must be called before the fragment's menu or view is created.
     */
    public void setPlaylist(NVKPlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * Stores the id only; nothing else shown here reads it.
     */
    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics each time the fragment resumes, including when it comes
        // back from the background.
        AnalyticsManager.getSharedInstance().trackScreen(getActivity(), "PlaylistEditFragment");
    }

}
