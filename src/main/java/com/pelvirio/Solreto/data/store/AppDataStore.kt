/*
 * Acts as a single access point for app data. Track and video records are read and written through
 * DBAdapter, and settings and sign-in values go through PreferenceData using the stored context.
 * Device details come from Build and AppUtils, and the local music library is read straight from
 * MediaStore. The token response and the current user are saved as Gson JSON strings, and the
 * token getters parse that JSON back on every read. localTracks runs a fresh MediaStore query each
 * time it is read, and artists and albums each read localTracks again and regroup its tracks, so
 * none of the three keeps a cache or shares state.
 */
package com.pelvirio.Solreto.data.store

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.google.gson.Gson
import com.pelvirio.Solreto.SolretoApplication
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.data.model.Entities.NVKVideo
import com.pelvirio.Solreto.data.model.Entities.NVKVideoDownloadQuality
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SignInAuthResponse
import com.pelvirio.Solreto.utils.Utils.AppUtils
import com.pelvirio.Solreto.utils.Utils.BuildFlavor
import io.reactivex.Single
import io.realm.RealmList
import java.util.ArrayList
import java.util.LinkedHashMap

internal class AppDataStore(private val context: Context, private val database: DBAdapter) {

    /**
     * The nullable result from DBAdapter is passed on unchanged, so callers must handle a missing
     * track; getVideo below does the same for videos.
     */
    fun getTrack(id: String): NVKTrack? = database.getTrack(id)

    fun getVideo(id: String): NVKVideo? = database.getVideo(id)

    /**
     * isDownload and isOffline are forwarded as given; what they change is decided inside
     * DBAdapter.
     */
    fun insertOrUpdateTracks(tracks: List<NVKTrack>, isDownload: Boolean, isOffline: Boolean) {
        database.insertOrUpdateTracks(tracks, isDownload, isOffline)
    }

    /**
     * Delegates to DBAdapter.insertOrUpdateVideo (singular) with the same two flags as the track
     * variant.
     */
    fun insertOrUpdateVideos(videos: List<NVKVideo>, isDownload: Boolean, isOffline: Boolean) {
        database.insertOrUpdateVideo(videos, isDownload, isOffline)
    }

    val countryCode: String
        get() = PreferenceData.getCountryCode(context)

    val mobileNumber: String
        get() = PreferenceData.getMobileNumber(context)

    val prefix: String
        get() = PreferenceData.getPrefix(context)


    val downloadQuality: String
        get() = PreferenceData.getDownloadQuality(context)

    val isFirebaseInstanceIdSent: Boolean
        get() = PreferenceData.isFirebaseInstanceIdSent(context)

    fun setCountryCode(countryCode: String) {
        PreferenceData.setCountryCode(context, countryCode)
    }

    fun setPrefix(prefix: String) {
        PreferenceData.setPrefix(context, prefix)
    }


    fun setMobileNumber(phoneNumber: String) {
        PreferenceData.setMobileNumber(context, phoneNumber)
    }

    /**
     * The whole response object is stored as one JSON string, so accessToken and refreshToken
     * return stored values only after this has run.
     */
    fun setToken(tokenData: SignInAuthResponse) {
        val gson = Gson()
        val json = gson.toJson(tokenData)
        PreferenceData.setToken(context, json)
    }

    /**
     * Stored as JSON in the same way as the token, so any reader must parse it back with Gson into
     * NVKCurrentUser.
     */
    fun setCurrentUser(response: NVKCurrentUser) {
        val gson = Gson()
        val json = gson.toJson(response)
        PreferenceData.setCurrentUser(context, json)
    }

    fun setMobileVerified(isVerified: Boolean) {
        PreferenceData.setMobileVerified(context, isVerified)
    }

    fun setIntroShown(isDone: Boolean) {
        PreferenceData.setIntroShown(context, isDone)
    }

    fun setUserRegistered(isRegistered: Boolean) {
        PreferenceData.setUserRegistered(context, isRegistered)
    }

    fun setActivationPending(isActivationPending: Boolean) {
        PreferenceData.setActivationPending(context, isActivationPending)
    }

    fun disableSamsungInitialDialog() {
        PreferenceData.disableSamsungInitialDialog(context)
    }

    fun setLoggedInState(isLoggedIn: Boolean) {
        AppUtils.clearAppData(context, false)
    }

    fun setCodeLength(codeLengthValue: Int) {
        PreferenceData.setCodeLength(context, codeLengthValue)
    }


    fun setFreeDownloadCount(count: Int) {
        PreferenceData.setFreeDownloadCount(context, count)
    }


    fun setFirebaseInstanceIdSentStatus(isSent: Boolean) {
        PreferenceData.setFirebaseInstanceIdSentStatus(context, isSent)
    }

    /**
     * When nothing is stored, the result is an empty string, not null; it can still be null if the
     * stored JSON lacks an accessToken field.
     */
    val accessToken: String?
        get() {
            if (PreferenceData.getToken(context) != null) {
                // A new Gson instance parses the stored JSON on every read, so a changed token is
                // seen at once without any cached copy.
                val json = PreferenceData.getToken(context)
                val gson = Gson()
                val token = gson.fromJson(
                        json.toString(),
                        SignInAuthResponse::class.java
                )
                return token.accessToken
            }
            return ""
        }

    /**
     * Mirrors accessToken but returns the refreshToken field from the same stored JSON, with an
     * empty string when nothing is stored.
     */
    val refreshToken: String?
        get() {
            if (PreferenceData.getToken(context) != null) {
                val json = PreferenceData.getToken(context)
                val gson = Gson()
                val token = gson.fromJson(
                        json.toString(),
                        SignInAuthResponse::class.java
                )
                return token.refreshToken
            }
            return ""

        }

    /**
     * Read from the app's string resources, so the value is fixed for a given build.
     */
    val clientSecret: String
        get() = context.getString(R.string.client_secret)

    val clientId: String
        get() = AppUtils.getClientType(context)

    val deviceId: String
        get() = AppUtils.getAndroidId(context)

    /**
     * toLowerCase() without an argument uses the device's default locale; deviceModel below is
     * lowercased the same way.
     */
    val manufacturer: String?
        get() = android.os.Build.MANUFACTURER?.toLowerCase()

    val deviceModel: String?
        get() = android.os.Build.MODEL?.toLowerCase()

    /**
     * The safe call lets a null sales code pass through as null instead of throwing.
     */
    val networkOperator: String?
        get() = AppUtils.getSalesCode(context)?.toLowerCase()

    val store: String
        get() = BuildFlavor.getFlavor()

    val deviceName: String
        get() = AppUtils.getDeviceName()

    /**
     * Returns the same value as deviceId, since both come from AppUtils.getAndroidId.
     */
    val deviceIdString: String
        get() = AppUtils.getAndroidId(context)

    val offlineTracks: List<NVKTrack>
        get() = database.offlineTracks

    val offlineVideos: List<NVKVideo>
        get() = database.offlineVideos

    val isSamsungInitialDialogEnabled: Boolean
        get() = PreferenceData.isSamsungInitialDialogEnabled(context)

    val timeZone: String
        get() = AppUtils.getTimeZoneOffsetSeconds()

    val applicationKey: String
        get() = SolretoApplication.getOneSignalPlayerId()

    val applicationSecret: String
        get() = SolretoApplication.getOneSignalPushToken()

    /**
     * Always null; tokenType below always returns the constant "Bearer".
     */
    val noValue: String?
        get() = null

    val tokenType: String?
        get() = "Bearer"

    /**
     * The list is built eagerly when the getter runs, and Single.just only wraps the finished
     * list, so the MediaStore query runs on the calling thread at that moment, not on
     * subscription. Only rows with IS_MUSIC not zero are read, ordered by album id descending.
     */
    val localTracks: Single<List<NVKTrack>>
        get() {
            val tempTracks = ArrayList<NVKTrack>()
            val cursor = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!=0",
                    null, MediaStore.Audio.Media.ALBUM_ID + " DESC"
            )
            // A null cursor or a query with no rows skips the loop and gives an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                // Keyed by album id as a string, so every track of one album shares a single
                // NVKAlbum instance whatever order the rows come in.
                val seenAlbums = LinkedHashMap<String, NVKAlbum>()
                do {
                    // Each row has its own try, so a row that throws is logged and skipped while
                    // the rest are still read.
                    try {
                        val trackId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                        val artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID))
                        val artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST))
                        val trackTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
                        val albumTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM))
                        val durationMillis = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                        val trackData = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                        val trackDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))
                        val trackMimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE))
                        val trackSize = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE))
                        val albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                        val albumArtUri = Uri.parse("content://media/external/audio/albumart")
                        val imagePath = ContentUris.withAppendedId(albumArtUri, albumId).toString()
                        val track = NVKTrack()
                        track._id = trackId.toString()
                        track.title = trackTitle
                        track.isTrackLocal = true
                        track.localImageUrl = imagePath
                        // Integer division turns milliseconds into whole seconds and drops the
                        // remainder; for example 185999 ms becomes 185.
                        track.duration = durationMillis / 1000
                        track.localSourcePath = trackData
                        track.displayName = trackDisplayName
                        track.mimeType = trackMimeType
                        track.fileSize = trackSize
                        val album: NVKAlbum
                        // For an album already seen, the track is appended and tracksNum goes up
                        // by one; putting the same object back keeps its original place in the
                        // LinkedHashMap.
                        if (seenAlbums.containsKey(albumId.toString())) {
                            album = seenAlbums[albumId.toString()]!!
                            album._tracks.add(track)
                            album.tracksNum = album.tracksNum + 1
                            seenAlbums.put(albumId.toString(), album)
                        } else {
                            // The first row seen for an album decides the album's title and its
                            // single artist.
                            album = NVKAlbum()
                            album._id = albumId.toString()
                            album.title = albumTitle
                            album._artists = RealmList()
                            val artist = NVKArtist()
                            artist._id = artistId.toString()
                            artist.displayName = artistName
                            album._artists.add(artist)
                            album._tracks = RealmList()
                            album._tracks.add(track)
                            album.tracksNum = 1
                            seenAlbums.put(albumId.toString(), album)
                        }
                        // Each track points to the shared album, so that album's track list keeps
                        // growing as later rows for it are read.
                        track._album = album
                        // Each track gets its own one-artist list with a new NVKArtist, separate
                        // from the artist object held by the album.
                        val trackArtists = RealmList<NVKArtist>()
                        val artist = NVKArtist()
                        artist._id = artistId.toString()
                        artist.displayName = artistName
                        trackArtists.add(artist)
                        track._artists = trackArtists
                        tempTracks.add(track)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } while (cursor.moveToNext())
                cursor.close()
            }
            return Single.just(tempTracks)
        }

    /**
     * Reads localTracks again and groups the result. flatMapIterable emits each artist, and toList
     * gathers them back into a Single in first-seen order.
     */
    val artists: Single<List<NVKArtist>>
        get() = localTracks.toObservable()
                .flatMapIterable<NVKArtist> { tracks ->
                    // Groups the tracks by their first artist's id, falling back to the track id
                    val artistMap = LinkedHashMap<String, NVKArtist>()
                    for (track in tracks) {
                        // The key is the first artist's id, or the track id when there is no first
                        // artist or its id is null.
                        val artistKey = track._artists.firstOrNull()?._id ?: track._id
                        if (artistMap.containsKey(artistKey)) {
                            val artist = artistMap[artistKey]
                            var hasAlbum = false
                            // An album is added to an existing artist only once. Example: two
                            // tracks on album A and one on album B by the same artist give albums
                            // A and B, and the first A track already brings in both A tracks, so
                            // topTracks ends with 3 tracks.
                            artist?._albums?.forEach {
                                if (it._id == track._album._id) {
                                    hasAlbum = true
                                }
                            }
                            if (!hasAlbum) {
                                artist?._albums?.add(track._album)
                                // Every track of the album is added, not just the current one; by
                                // this point localTracks has finished, so the album's track list
                                // is complete.
                                track._album._tracks.forEach {
                                    artist?._topTracks?.add(it)
                                }
                            }
                            continue
                        }
                        // A new artist takes its id and name from the track's first artist and
                        // starts with this track's album and all of that album's tracks.
                        val newArtist = NVKArtist()
                        newArtist._id = track._artists[0]?._id
                        newArtist.displayName = track._artists[0]?.displayName
                        newArtist._albums = ArrayList()
                        newArtist._albums.add(track._album)
                        newArtist._topTracks = ArrayList()
                        track._album._tracks.forEach {
                            newArtist._topTracks.add(it)
                        }
                        artistMap[artistKey] = newArtist
                    }
                    artistMap.values.toList()
                }
                .toList()

    /**
     * Reads localTracks again and builds new NVKAlbum objects, so changing them does not touch the
     * album objects that the tracks point to.
     */
    val albums: Single<List<NVKAlbum>>
        get() = localTracks.toObservable()
                .flatMapIterable<NVKAlbum> { tracks ->
                    // Groups the tracks by album id, keeping the order in which albums are first seen
                    val albumMap = LinkedHashMap<String, NVKAlbum>()
                    for (track in tracks) {
                        // Later tracks of a known album are appended in list order; re-putting the
                        // same object does not move it in the map.
                        if (albumMap.containsKey(track._album._id)) {
                            val album = albumMap[track._album._id]!!
                            album._tracks.add(track)
                            albumMap[track._album._id] = album
                            continue
                        }
                        val album = NVKAlbum()
                        album._id = track._album._id
                        album.title = track._album.title
                        album._artists = RealmList()
                        val artist = NVKArtist()
                        artist._id = track._artists[0]?._id
                        // The artist name is taken from track.artistsString of the first track
                        // seen for the album, not from the artist's displayName.
                        artist.displayName = track.artistsString
                        album._artists.add(artist)
                        album._tracks = RealmList()
                        album._tracks.add(track)
                        // Copied from the shared album built by localTracks, which already holds
                        // the final count for that album, not the number of tracks added so far
                        // here.
                        album.tracksNum = track._album.tracksNum
                        albumMap[track._album._id] = album
                    }
                    albumMap.values.toList()
                }
                .toList()


    val codeLength: Int
        get() = PreferenceData.getCodeLength(context)


    var oldUserWithEmail: Boolean
        get() = PreferenceData.getOldUserWithEmail(context)
        set(oldUserWithEmail) {
            PreferenceData.setOldUserWithEmail(context, oldUserWithEmail)
        }

    /**
     * Reads and writes go straight to PreferenceData each time, with no field kept in this class;
     * the same holds for the other var properties below.
     */
    var remainingFreeDownloadCount: Int
        set(remainingFreeDownloadCount) {
            PreferenceData.setRemainingFreeDownloadCount(context, remainingFreeDownloadCount)
        }
        get() = PreferenceData.getRemainingFreeDownloadCount(context)


    var secondsToCall: Int
        get() = PreferenceData.getSecondsToCall(context)
        set(value) {
            PreferenceData.setSecondsToCall(context, value)
        }

    var secondsToResend: Int
        get() = PreferenceData.getSecondsToResend(context)
        set(value) {
            PreferenceData.setSecondsToResend(context, value)
        }

    var smsSenderNumbers: String
        get() {
            return PreferenceData.getSmsSenderNumbers(context)
        }
        set(value) {
            PreferenceData.setSmsSenderNumbers(context, value)
        }

    /**
     * All arguments are forwarded unchanged, including a null filePath; the effect of isAvailable
     * and isLocal is decided by DBAdapter.
     */
    fun updateTrackFileAvailability(trackIds: List<String>, isAvailable: Boolean, isLocal: Boolean, filePath: String?) {
        database.updateTrackFileAvailability(trackIds, isAvailable, isLocal, filePath)
    }

    /**
     * A null videoQuality is forwarded to DBAdapter as is.
     */
    fun updateVideoFileAvailability(videoIds: List<String>, isAvailable: Boolean, videoQuality: NVKVideoDownloadQuality?) {
        database.updateVideoFileAvailability(videoIds, isAvailable, videoQuality)
    }
}
