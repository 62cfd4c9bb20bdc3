/*
 * Shows the current user's playlists in a list and adds the tracks given through updateData to the
 * one tapped. Tapping position 0 makes no request: the tracks are turned into a new playlist model
 * and the edit screen opens. Any other position posts the track ids to that playlist when the
 * network is available. On success it raises the playlist's track count and saves it to
 * preferences; on failure a toast shows a server message or a generic text.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.PlaylistHeaderAdapter;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistsDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = LogUtils.getTag(PlaylistsDialogFragment.class);
    NVKCurrentUser user;
    ApiClient client;
    PlaylistHeaderAdapter adapter;
    /**
     * Set through updateData and must be non-null before an item is tapped.
     */
    ArrayList<NVKTrack> tracks;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, since the AlertDialog supplies the container.
        @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(R.layout.dialog_playlist_select, null);
        // A current user is required; its playlists fill the list.
        user = SessionData.getInstance().getCurrentUser();
        ListView list = dialogView.findViewById(R.id.playlists_dialog_list);
        adapter = new PlaylistHeaderAdapter(getActivity(), layoutInflater);
        list.setAdapter(adapter);
        adapter.addPlaylists(user.get_playlists());
        builder.setView(dialogView);
        client = new ApiClient(getActivity());

        list.setOnItemClickListener(this);

        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Tapping outside cancels the dialog, and its window background is made transparent.
        this.getDialog().setCanceledOnTouchOutside(true);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position goes straight through, so adapter position 0 is the special entry.
        sendToServer(i);
    }

    public void sendToServer(final int which) {
        if (which == 0) {
            // Dismisses first, since the edit screen replaces this dialog.
            dismissAllowingStateLoss();

            JSONObject playlist = new JSONObject();

            Gson gson2 = new Gson();
            JSONArray trackArray = new JSONArray();
            try {
                for (NVKTrack track : tracks) {
                    // Clears each track's album track list so the JSON holds no nested album
                    // tracks. This changes the caller's track objects too.
                    track.get_album().set_tracks(null);
                    trackArray.put(new JSONObject(gson2.toJson(track)));
                }

                // Only _tracks is written, so the model parsed from it carries just the tracks.
                playlist.put("_tracks", trackArray);

                PlaylistEditFragment fragment = new PlaylistEditFragment();
                gson2 = new GsonBuilder().create();
                NVKPlaylist model = gson2.fromJson(playlist.toString(), NVKPlaylist.class);
                fragment.setPlaylist(model);
                ((MainActivity) getActivity()).switchFragment(fragment);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (AppUtils.isNetworkAvailable(getActivity())) {
            // The request body is a JSON array of track ids; for example, two tracks give a
            // two-element array.
            final NVKPlaylist playlist = adapter.getItem(which);
            try {
                JSONArray ids = new JSONArray();
                for (int i = 0; i < tracks.size(); i++) {
                    ids.put(tracks.get(i).get_id());
                }

                // Posts to playlists/<id>/tracks. An UnsupportedEncodingException from building
                // the request is only printed.
                client.sendPostJson("playlists/" + playlist.get_id() + "/tracks", ids.toString(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        // no body when the request got no response
                        String body = responseBody != null ? new String(responseBody) : "";
                        LogUtils.logError(TAG, statusCode + " : " + body + " : " + error.getMessage());
                        try {
                            JSONObject jsonErrorObject = new JSONObject(body);
                            // The server's errors.email.msg, with dashes turned to underscores, is
                            // looked up as a string resource name in the app.nvk.Solreto package;
                            // an unknown name throws NotFoundException and the generic toast is
                            // shown.
                            String message = getString(
                                    getResources().getIdentifier(
                                            jsonErrorObject.getJSONObject("errors")
                                                    .getJSONObject("email")
                                                    .getString("msg")
                                                    .replaceAll("-", "_")
                                            , "string"
                                            , "app.nvk.Solreto")
                            );

                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        } catch (JSONException | Resources.NotFoundException e) {
                            // error parsing json data or invalid key from server

                            Toast.makeText(getActivity(), "در فرایند افزودن به لیست خطایی رخ داده است", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        // Analytics is sent only when a single track was added.
                        if (PlaylistsDialogFragment.this.tracks.size() == 1) {
                            //add to playlist
                            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.addToPlaylist(tracks.get(0).get_id()));
                        }
                        if (getActivity() != null && getActivity().getApplicationContext() != null) {
                            Toast.makeText(getActivity(), "افزودن به لیست با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                        }
                        // The local count grows by the number of ids sent, for example 12 plus 3
                        // gives 15.
                        playlist.setTracksNum(playlist.getTracksNum() + ids.length());
                        // Preferences are updated only while the fragment still has an activity.
                        if (getActivity() != null && getActivity().getApplicationContext() != null) {
                            PreferenceData.updateNVKPlaylist(getActivity().getApplicationContext(), playlist);
                        }
                        // The dialog stays open until success; a failure only shows a toast.
                        dismissAllowingStateLoss();
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Offline: only a toast is shown, and the dialog stays open.
            Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must be called before an item is tapped; the list is kept by reference, not copied.
     */
    public void updateData(ArrayList<NVKTrack> tracks) {
        this.tracks = tracks;
    }

}
