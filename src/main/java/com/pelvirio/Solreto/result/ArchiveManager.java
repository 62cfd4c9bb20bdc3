/*
 * Keeps the local archive of tracks, albums, playlists, videos and artists in step with a remote
 * archive API, and sends single-item add, follow, remove and delete requests. initArchive loads a
 * full snapshot and syncArchive loads the changes since a stored sync token; each writes its rows
 * in one async Realm transaction. The per-item methods call the server first and change the local
 * row only in the success handler. Local deletions clear cached files, record a deleted-item row,
 * push a result to trackSubject or videoSubject, and then report every pending deleted item
 * through DeleteLogSender. withActivity must run before any other method, because activity and
 * client are set only there.
 */
package com.pelvirio.Solreto.result;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.logging.DeleteLogSender;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKDelete;
import com.pelvirio.Solreto.data.model.Entities.NVKDeletedItem;
import com.pelvirio.Solreto.data.model.Entities.NVKInit;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKSync;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import io.realm.Realm;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Usually reached through getInstance, but the constructor is public, so other instances with
 * their own subjects and listeners can also exist.
 */
public class ArchiveManager {


    /**
     * Created on the first getInstance call and reused after that; each withActivity call replaces
     * its activity and client.
     */
    private static ArchiveManager instance;

    /**
     * Used for network checks, toasts, string lookups, preferences, and the application context
     * passed to OfflineCache and DeleteLogSender; it is null until withActivity runs.
     */
    private Activity activity;

    /**
     * Rebuilt from the current activity on every withActivity call; every server request in this
     * class goes through it.
     */
    private ApiClient client;

    /**
     * Returns the shared instance without binding an activity, so callers chain withActivity
     * before calling anything else.
     */
    public static ArchiveManager getInstance() {
        if (instance == null) {
            instance = new ArchiveManager();
        }
        return instance;


    }

    /**
     * Carries per-track results to subscribeTracks listeners; as a BehaviorSubject, it hands each
     * new subscriber the most recent result first.
     */
    private final io.reactivex.subjects.BehaviorSubject<OperationResult> trackSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Same role as trackSubject, but for video results and subscribeVideos listeners.
     */
    private final io.reactivex.subjects.BehaviorSubject<OperationResult> videoSubject;

    public ArchiveManager() {

        trackSubject.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        videoSubject = io.reactivex.subjects.BehaviorSubject.create();
        videoSubject.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Returns this so calls can chain, as in getInstance().withActivity(a).syncArchive(cb).
     */
    public ArchiveManager withActivity(Activity activity) {
        this.activity = activity;
        client = new ApiClient(this.activity);
        return this;
    }

    /**
     * Downloads the full archive from archive/init and writes every item as archived. When
     * offline, the callback gets onError at once; otherwise it gets one call from the HTTP
     * outcome.
     */
    public void initArchive(final ArchiveCallback callback) {
        // Every request method starts with this offline check: it shows a toast and calls onError
        // synchronously, and no request is sent.
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        client.sendGet("archive/init", new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Gson gson = new GsonBuilder().create();
                // The whole body is parsed as one NVKInit, and its lists are read later inside the
                // transaction.
                final NVKInit init = gson.fromJson(new String(responseBody), NVKInit.class);
                Realm realm = Realm.getDefaultInstance();
                // Obtained here so the transaction body can ask the cache whether each track's and
                // video's files are already on the device.
                final OfflineCache offlineCache = OfflineCache.getInstance(activity.getApplicationContext());
                // All five entity loops run in one background write. This call does not wait for
                // it, so the sync token is stored and onSuccess fires before the rows are written.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {


                        DBAdapter adapter = new DBAdapter(realm);
                        // Starts one hour (3,600,000 ms) in the past and goes up by one after
                        // every stamp, so each item gets a distinct, ordered time. With now =
                        // 10,000,000, the first track gets downloadedAt 6,400,000 and archivedAt
                        // 6,400,001, and the second gets 6,400,002 and 6,400,003.
                        long refTime = System.currentTimeMillis() - 3600000; // back time for 1 hour
                        for (NVKTrack track : init.get_tracks()) {
                            // File availability comes from the local cache, not from the server's
                            // data.
                            track.setFileAvailable(offlineCache.hasTrackFiles(track));
                            track.setDownloadedAt(refTime);
                            refTime++;
                            track.setArchived(true);
                            track.setArchivedAt(refTime);
                            refTime++;
                            adapter.insertOrUpdateTrack(track, true, false, realm);
                        }

                        // Albums, playlists, videos and artists keep using the same counter, one
                        // tick per item, so their archivedAt values come after the last track's.
                        for (NVKAlbum album : init.get_albums()) {
                            album.setArchived(true);
                            album.setArchivedAt(refTime);
                            adapter.insertOrUpdateAlbum(album, true, realm);
                            refTime++;
                        }

                        for (NVKPlaylist playlist : init.get_playlists()) {
                            playlist.setArchived(true);
                            playlist.setArchivedAt(refTime);
                            adapter.insertOrUpdatePlaylist(playlist, true, realm);
                            refTime++;
                        }
                        for (NVKVideo video : init.get_videos()) {
                            video.setFileAvailable(offlineCache.hasVideoFiles(video));
                            video.setArchived(true);
                            video.setArchivedAt(refTime);
                            adapter.insertOrUpdateVideo(video, true, false, realm);
                            refTime++;
                        }


                        for (NVKArtist artist : init.get_artists()) {
                            artist.setArchived(true);
                            artist.setArchivedAt(refTime);
                            adapter.insertOrUpdateArtist(artist, true, realm);
                            refTime++;
                        }

                    }
                });

                // Stores the server's token so that syncArchive asks only for changes made after
                // this snapshot.
                PreferenceData.setLastSyncTime(activity, init.getLastSync());

                if (callback != null)
                    callback.onSuccess();
                LogUtils.logDebug("solreto_", "Archive Succeded");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 404 resets the stored token to "0"; any other failure leaves it unchanged.
                if (statusCode == 404) {
                    PreferenceData.setLastSyncTime(activity, "0");
                }
                if (callback != null)
                    callback.onError();
                LogUtils.logDebug("solreto_", "Archive Failed");
                Toast.makeText(activity, activity.getString(R.string.error_list), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fetches the changes since the stored token and applies the added, removed and edited models
     * locally. Offline handling matches initArchive.
     */
    public void syncArchive(final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        // Read once before the request and appended to the path as the lastSync query value; the
        // RequestParams stay empty.
        final String lastSync = PreferenceData.getLastSyncTime(activity);
        client.sendGet("archive/sync?lastSync=" + lastSync, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Gson gson = new GsonBuilder().create();
                // Parsed before the status check, because the 206 branch also needs the new token
                // from the body.
                final NVKSync sync = gson.fromJson(new String(responseBody), NVKSync.class);
                // A 206 response only advances the token. No rows are changed, and the callback
                // reports onSuccess.
                if (statusCode == 206) {
                    PreferenceData.setLastSyncTime(activity, sync.getLastSync());
                    if (callback != null)
                        callback.onSuccess();
                    return;
                }

                // Reached for every success status except 206.
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {


                        DBAdapter adapter = new DBAdapter(realm);
                        // Unlike initArchive, the counter starts at the current time rather than
                        // an hour earlier.
                        long refTime = System.currentTimeMillis();

                        NVKTrack existingTrack;
                        for (NVKTrack track : sync.getAddedModels().get_tracks()) {
                            // Looks up the local copy so its download state survives the server's
                            // replacement row: quality, file availability and the trial flag are
                            // copied over, and downloadedAt is stamped again. An existing track
                            // uses two counter ticks and a new one uses one. With now = T, an
                            // existing track gets downloadedAt T and archivedAt T+1, and a
                            // following new track gets archivedAt T+2.
                            existingTrack = adapter.getTrack(track.get_id());
                            if (existingTrack != null) {
                                track.setDownloadedQuality(existingTrack.getDownloadedQuality());
                                track.setFileAvailable(existingTrack.isFileAvailable());
                                track.setDownloadedAt(refTime);
                                track.setTrialDownload(existingTrack.isTrialDownload());
                                refTime++;
                            }

                            track.setArchived(true);
                            track.setArchivedAt(refTime);
                            adapter.insertOrUpdateTrack(track, true, false, realm);
                            refTime++;
                        }

                        for (NVKAlbum album : sync.getAddedModels().get_albums()) {
                            album.setArchived(true);
                            album.setArchivedAt(refTime);
                            adapter.insertOrUpdateAlbum(album, true, realm);
                            refTime++;
                        }



                        for (NVKArtist artist : sync.getAddedModels().get_artists()) {
                            artist.setArchived(true);
                            artist.setArchivedAt(refTime);
                            adapter.insertOrUpdateArtist(artist, true, realm);
                            refTime++;
                        }

                        for (NVKPlaylist playlist : sync.getAddedModels().get_playlists()) {
                            playlist.setArchived(true);
                            playlist.setArchivedAt(refTime);
                            adapter.insertOrUpdatePlaylist(playlist, true, realm);
                            refTime++;
                        }
                        NVKVideo existingVideo;
                        // Videos keep their quality and file availability from the local copy.
                        // Unlike tracks, they get no downloadedAt or trial flag, and the counter
                        // moves once per video whether or not a local copy exists.
                        for (NVKVideo video : sync.getAddedModels().get_videos()) {
                            existingVideo = adapter.getVideo(video.get_id());
                            if (existingVideo != null) {
                                video.setDownloadedQuality(existingVideo.getDownloadedQuality());
                                video.setFileAvailable(existingVideo.isFileAvailable());
                            }
                            video.setArchivedAt(refTime);
                            video.setArchived(true);
                            refTime++;
                            adapter.insertOrUpdateVideo(video, true, false, realm);
                        }

                        // Removed models arrive as bare ids, and each is passed with false to the
                        // matching update...Archived method inside the same transaction.
                        for (String trackId : sync.getRemovedModels().get_tracks()) {
                            adapter.updateTrackArchived(trackId, false, realm);
                        }
                        for (String albumId : sync.getRemovedModels().get_albums()) {
                            adapter.updateAlbumArchived(albumId, false, realm);
                        }


                        // The artist and playlist updates take two boolean flags, and both are
                        // false here, as in unfollowArtist and unfollowPlaylist.
                        for (String artistId : sync.getRemovedModels().get_artists()) {
                            adapter.updateArtistArchived(artistId,false, false,  realm);
                        }

                        for (String playlistId : sync.getRemovedModels().get_playlists()) {
                            adapter.updatePlaylistArchived(playlistId,false, false,  realm);
                        }
                        for (String vidId : sync.getRemovedModels().get_videos()) {
                            adapter.updateVideoArchived(vidId, false, realm);
                        }
                        // Edited playlists are written back as archived. Their archivedAt is not
                        // set here, so whatever value the server model carries is stored.
                        for (NVKPlaylist playlist : sync.getEditedModels().get_playlists()) {
                            playlist.setArchived(true);
                            adapter.insertOrUpdatePlaylist(playlist, true, realm);
                        }
                    }
                });
                // As in initArchive, the token is saved and onSuccess fires without waiting for
                // the async write to finish.
                PreferenceData.setLastSyncTime(activity, sync.getLastSync());
                if (callback != null)
                    callback.onSuccess();
                LogUtils.logDebug("solreto_", "Archive Succeded");


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null)
                    callback.onError();
                LogUtils.logDebug("solreto_", "Archive Failed");
                Toast.makeText(activity, activity.getString(R.string.error_list), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Each public request method calls one of these: onError when offline or when the HTTP call
     * fails, and onSuccess after the local row has been updated.
     */
    public interface ArchiveCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Posts to artists/{id}/follow with no parameters. Only after the server succeeds is the local
     * artist marked archived and following and stamped with the current time.
     */
    public void followArtist(final NVKArtist artist, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(SolretoApplication.getContext(), SolretoApplication.getContext().getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        RequestParams params = new RequestParams();
        client.sendPost("artists/" + artist.get_id() + "/follow", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Toast.makeText(activity, artist.getDisplayName() + " " + activity.getString(R.string.success_added), Toast.LENGTH_LONG).show();
                artist.setArchived(true);
                artist.setArchivedAt(System.currentTimeMillis());
                artist.setUserFollowing(true);
                // Unlike the sync paths, this write uses the no-argument adapter and the shorter
                // insert overload instead of running inside an async transaction.
                DBAdapter adapter = new DBAdapter();
                adapter.insertOrUpdateArtist(artist);
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(activity, R.string.error_add, Toast.LENGTH_LONG).show();
                if (callback != null)
                    callback.onError();
            }
        });
    }

    /**
     * Follows the same steps as followArtist, using the playlists/{id}/follow path and the
     * playlist insert.
     */
    public void followPlaylist(final NVKPlaylist playlist, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(SolretoApplication.getContext(), SolretoApplication.getContext().getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        RequestParams params = new RequestParams();
        client.sendPost("playlists/" + playlist.get_id() + "/follow", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The message joins a fixed prefix, the playlist title and the success string
                // resource.
                Toast.makeText(SolretoApplication.getContext(), "لیست " + playlist.getTitle() + " " + SolretoApplication.getContext().getString(R.string.success_added), Toast.LENGTH_LONG).show();
                playlist.setArchived(true);
                playlist.setArchivedAt(System.currentTimeMillis());
                playlist.setUserFollowing(true);
                DBAdapter adapter = new DBAdapter();
                adapter.insertOrUpdatePlaylist(playlist);
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SolretoApplication.getContext(), R.string.error_add, Toast.LENGTH_LONG).show();
                if (callback != null)
                    callback.onError();
            }
        });
    }

    /**
     * Posts the album id to archive/albums. The album row is marked archived and stamped only on
     * success, and its tracks are not changed here. The toast appears after the callback.
     */
    public void archiveAlbum(final NVKAlbum album, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(SolretoApplication.getContext(), SolretoApplication.getContext().getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        RequestParams params = new RequestParams();
        // The server reads the id from the albumId form field; archiveTrack and archiveVideo use
        // trackId and videoId.
        params.put("albumId", album.get_id());
        client.sendPost("archive/albums", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                album.setArchived(true);
                album.setArchivedAt(System.currentTimeMillis());
                DBAdapter adapter = new DBAdapter();
                adapter.insertOrUpdateAlbum(album);

                if (callback != null)
                    callback.onSuccess();
                // The prefix depends on isSingle, so single-track albums get a different label.
                Toast.makeText(SolretoApplication.getContext(), (album.isSingle() ? "تک آهنگ" : "آلبوم") + " " + album.getTitle() + " " + SolretoApplication.getContext().getString(R.string.success_added), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null)
                    callback.onError();
                Toast.makeText(SolretoApplication.getContext(), R.string.error_add, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the track id to archive/tracks and, on success, marks the track archived with the
     * current time before calling the callback.
     */
    public void archiveTrack(final NVKTrack track, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(SolretoApplication.getContext(), SolretoApplication.getContext().getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("trackId", track.get_id());
        client.sendPost("archive/tracks", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                track.setArchived(true);
                track.setArchivedAt(System.currentTimeMillis());
                DBAdapter adapter = new DBAdapter();
                adapter.insertOrUpdateTrack(track, false);

                if (callback != null)
                    callback.onSuccess();
                Toast.makeText(SolretoApplication.getContext(), "آهنگ " + track.getTitle() + " " + SolretoApplication.getContext().getString(R.string.success_added), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null)
                    callback.onError();
                Toast.makeText(SolretoApplication.getContext(), R.string.error_add, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the video id to archive/videos. It is like archiveTrack, but the offline toast and the
     * success toast use the activity rather than the application context.
     */
    public void archiveVideo(final NVKVideo video, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("videoId", video.get_id());
        client.sendPost("archive/videos", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                video.setArchived(true);
                video.setArchivedAt(System.currentTimeMillis());
                DBAdapter adapter = new DBAdapter();
                adapter.insertOrUpdateVideo(video, false);

                if (callback != null)
                    callback.onSuccess();
                Toast.makeText(activity, "ویدیو " + video.getTitle() + " " + activity.getString(R.string.success_added), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null)
                    callback.onError();
                Toast.makeText(activity, R.string.error_add, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends DELETE archive/albums/{id}, and on success clears the album's archived flag. When
     * deleteLocally is true, the local deletion starts right after the request is queued, without
     * waiting for the response.
     */
    public void unarchiveAlbum(final NVKAlbum album, boolean deleteLocally, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(SolretoApplication.getContext(), SolretoApplication.getContext().getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        client.sendDeleteWithParams("archive/albums/" + album.get_id(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Toast.makeText(SolretoApplication.getContext(), (album.isSingle() ? "تک آهنگ" : "آلبوم") + " " + album.getTitle() + " " + SolretoApplication.getContext().getString(R.string.success_deleted), Toast.LENGTH_LONG).show();
                DBAdapter adapter = new DBAdapter();
                adapter.updateAlbumArchived(album.get_id(), false);
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SolretoApplication.getContext(), R.string.error_delete, Toast.LENGTH_LONG).show();
                if (callback != null)
                    callback.onError();
            }
        });

        // Runs whatever the server later answers; the only early exit that skips it is the offline
        // return above.
        if (deleteLocally)
            deleteAlbum(album);
    }

    /**
     * Sends DELETE artists/{id}/follow and, on success, clears the local flags through
     * updateArtistArchived. There is no local file deletion option for artists.
     */
    public void unfollowArtist(final NVKArtist artist, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        client.sendDelete("artists/" + artist.get_id() + "/follow", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Toast.makeText(activity, artist.getDisplayName() + " " + activity.getString(R.string.success_deleted), Toast.LENGTH_LONG).show();
                DBAdapter adapter = new DBAdapter();
                adapter.updateArtistArchived(artist.get_id(), false, false);
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(activity, R.string.error_delete, Toast.LENGTH_LONG).show();
                if (callback != null)
                    callback.onError();
            }
        });
    }

    /**
     * Sends DELETE playlists/{id}/follow; on success it clears the local flags with two false
     * values. With deleteLocally, deletePlaylist runs at once, without waiting for the reply.
     */
    public void unfollowPlaylist(final NVKPlaylist playlist, boolean deleteLocally, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(SolretoApplication.getContext(), SolretoApplication.getContext().getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        client.sendDelete("playlists/" + playlist.get_id() + "/follow", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Toast.makeText(SolretoApplication.getContext(), "لیست " + playlist.getTitle() + " " + SolretoApplication.getContext().getString(R.string.success_deleted), Toast.LENGTH_LONG).show();
                DBAdapter adapter = new DBAdapter();
                adapter.updatePlaylistArchived(playlist.get_id(), false, false);
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SolretoApplication.getContext(), R.string.error_delete, Toast.LENGTH_LONG).show();
                if (callback != null)
                    callback.onError();
            }
        });

        if (deleteLocally)
            deletePlaylist(playlist);
    }

    /**
     * Sends DELETE archive/tracks/{id} and clears the track's archived flag on success. With
     * deleteLocally, deleteTrack runs synchronously first, so subscribers see its success result
     * before the result pushed when the server replies.
     */
    public void unarchiveTrack(final NVKTrack track, boolean deleteLocally, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(SolretoApplication.getContext(), SolretoApplication.getContext().getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        client.sendDeleteWithParams("archive/tracks/" + track.get_id(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Toast.makeText(SolretoApplication.getContext(), "آهنگ " + track.getTitle() + " " + SolretoApplication.getContext().getString(R.string.success_deleted), Toast.LENGTH_LONG).show();
                DBAdapter adapter = new DBAdapter();
                adapter.updateTrackArchived(track.get_id(), false);
                trackSubject.onNext(OperationResult.failure(track));
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SolretoApplication.getContext(), R.string.error_delete, Toast.LENGTH_LONG).show();
                if (callback != null)
                    callback.onError();
            }
        });

        if (deleteLocally)
            deleteTrack(track);
    }

    /**
     * Does the same as unarchiveTrack for videos, using archive/videos/{id}, videoSubject and
     * deleteVideo.
     */
    public void unarchiveVideo(final NVKVideo video, boolean deleteLocally, final ArchiveCallback callback) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_404), Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onError();
            return;
        }

        client.sendDeleteWithParams("archive/videos/" + video.get_id(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Toast.makeText(activity, video.getTitle() + " " + activity.getString(R.string.success_deleted), Toast.LENGTH_LONG).show();
                DBAdapter adapter = new DBAdapter();
                adapter.updateVideoArchived(video.get_id(), false);
                videoSubject.onNext(OperationResult.failure(video));

                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(activity, R.string.error_delete, Toast.LENGTH_LONG).show();
                if (callback != null)
                    callback.onError();
            }
        });

        if (deleteLocally)
            deleteVideo(video);
    }

    /**
     * Removes a downloaded track's local copy and queues a deletion report. A trial download
     * returns one free download slot, so a remaining count of 2 becomes 3.
     */
    public void deleteTrack(final NVKTrack track) {
        if (track.isTrialDownload()) {
            int count = PreferenceData.getRemainingFreeDownloadCount(activity);
            PreferenceData.setRemainingFreeDownloadCount(activity, ++count);
        }

        DBAdapter adapter = new DBAdapter();
        // Marks the row as having no file before the cache is cleared, so the stored flag does not
        // point at removed files.
        adapter.updateTrackFileAvailability(track.get_id(), false, false, null);
        final OfflineCache offlineCache = OfflineCache.getInstance(activity.getApplicationContext());
        offlineCache.deleteTrackCache(track);
        // Queued with type "tracks" and an empty quality; syncDeletedItems reads these rows back
        // by type.
        adapter.insertOrUpdateDeletedItem(track.get_id(), "tracks", "");
        trackSubject.onNext(OperationResult.success(track));
        // Reports every deleted item the adapter returns, not just this track.
        syncDeletedItems();
    }

    /**
     * Batch form of deleteTrack. File flags are cleared in one removeTrackFiles call, and then
     * each track gets its refund, cache removal, deleted-item row and result. syncDeletedItems
     * runs once at the end, even for an empty list.
     */
    public void deleteTracks(ArrayList<NVKTrack> tracks) {

        DBAdapter adapter = new DBAdapter();
        adapter.removeTrackFiles(tracks);

        final OfflineCache offlineCache = OfflineCache.getInstance(activity.getApplicationContext());
        for (NVKTrack track : tracks) {
            if (track.isTrialDownload()) {
                // The count is read and written again for each trial track, so three trial tracks
                // with 5 remaining leave 8.
                int count = PreferenceData.getRemainingFreeDownloadCount(activity);
                PreferenceData.setRemainingFreeDownloadCount(activity, ++count);
            }
            offlineCache.deleteTrackCache(track);
            adapter.insertOrUpdateDeletedItem(track.get_id(), "tracks", "");
            trackSubject.onNext(OperationResult.success(track));
        }
        syncDeletedItems();
    }

    /**
     * Same steps as deleteTrack, with no trial refund; the deleted-item row uses type "videos".
     */
    public void deleteVideo(final NVKVideo video) {

        DBAdapter adapter = new DBAdapter();
        adapter.updateVideoFileAvailability(video.get_id(), false, null);
        final OfflineCache offlineCache = OfflineCache.getInstance(activity.getApplicationContext());
        offlineCache.deleteVideoCache(video);
        adapter.insertOrUpdateDeletedItem(video.get_id(), "videos", "");
        videoSubject.onNext(OperationResult.success(video));
        syncDeletedItems();
    }

    /**
     * Batch form of deleteVideo, ending with one syncDeletedItems call after every video is
     * processed.
     */
    public void deleteVideos(ArrayList<NVKVideo> videos) {

        DBAdapter adapter = new DBAdapter();
        adapter.removeVideoFiles(videos);
        final OfflineCache offlineCache = OfflineCache.getInstance(activity.getApplicationContext());
        for (NVKVideo video : videos) {
            offlineCache.deleteVideoCache(video);
            adapter.insertOrUpdateDeletedItem(video.get_id(), "videos", "");
            videoSubject.onNext(OperationResult.success(video));

        }
        syncDeletedItems();
    }

    /**
     * Queues the album's own deleted-item row first, so it is already stored when deleteTracks
     * ends with syncDeletedItems and is reported in the same pass.
     */
    public void deleteAlbum(NVKAlbum album) {
        DBAdapter adapter = new DBAdapter();
        adapter.insertOrUpdateDeletedItem(album.get_id(), "albums", "");
        // Copied into a new ArrayList because deleteTracks takes that type; every track of the
        // album is deleted locally.
        deleteTracks(new ArrayList<>(album.get_tracks()));
    }

    /**
     * Same as deleteAlbum, using the "playlists" type and the playlist's tracks.
     */
    public void deletePlaylist(NVKPlaylist playlist) {
        DBAdapter adapter = new DBAdapter();
        adapter.insertOrUpdateDeletedItem(playlist.get_id(), "playlists", "");
        deleteTracks(new ArrayList<>(playlist.get_tracks()));
    }


    /**
     * Turns each stored deleted-item row into an NVKDelete carrying its id. Tracks also carry
     * quality and go through sendDeleteLog; albums, playlists and videos go through
     * sendDeleteLogOnline. Rows of any other type are skipped.
     */
    public void syncDeletedItems() {
        Realm realm = Realm.getDefaultInstance();
        DBAdapter adapter = new DBAdapter(realm);
        DeleteLogSender deleteLogSender = new DeleteLogSender(activity.getApplicationContext());
        ArrayList<NVKDeletedItem> deletedItems = adapter.getDeletedItems();
        for (int j = 0; j < deletedItems.size(); j++) {
            NVKDelete deleted = new NVKDelete();
            deleted.setEntity(deletedItems.get(j).get_id());
            // These type strings must match the ones the delete methods write, or the row is
            // silently skipped.
            if (deletedItems.get(j).getType().equals("tracks")) {
                deleted.setQuality(deletedItems.get(j).getQuality());
                deleteLogSender.sendDeleteLog("tracks", deleted);
            } else if (deletedItems.get(j).getType().equals("albums")) {
                deleteLogSender.sendDeleteLogOnline("albums", deleted);
            } else if (deletedItems.get(j).getType().equals("playlists")) {
                deleteLogSender.sendDeleteLogOnline("playlists", deleted);
            } else if (deletedItems.get(j).getType().equals("videos")) {
                deleteLogSender.sendDeleteLogOnline("videos", deleted);
            }
        }
    }

    /**
     * Returns the Disposable the caller uses to stop listening. A new subscriber first gets the
     * latest track result, if there is one.
     */
    public io.reactivex.disposables.Disposable subscribeTracks(io.reactivex.functions.Consumer<OperationResult> action) {
        return trackSubject.subscribe(action);
    }
    /**
     * Works like subscribeTracks, but for video results from the unarchive and delete video paths.
     */
    public io.reactivex.disposables.Disposable subscribeVideos(io.reactivex.functions.Consumer<OperationResult> action) {
        return videoSubject.subscribe(action);
    }
}
