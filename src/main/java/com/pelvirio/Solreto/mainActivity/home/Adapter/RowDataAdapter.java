/*
 * Streams one JSON object into an NVKRowData with Gson's JsonReader. read hands off to
 * readRowData, which fills the row's scalar fields and options, then reads each element of the
 * "data" array with the entity reader chosen by the row's "model" string. Every other reader
 * (album, artist, genre, option, playlist, radio, track, user, video) only walks the names of an
 * object its caller has already opened, so the caller calls beginObject before it and endObject
 * after it. Null values and unknown keys never reach a setter, so absent or extra keys leave each
 * object's defaults in place. The track and album readers call each other for nested values, so
 * parse depth follows the JSON.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter;

import androidx.annotation.NonNull;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKGenre;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKRadio;
import com.pelvirio.Solreto.data.model.Entities.NVKRowData;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;

import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so each read builds fresh objects and nothing carries over from one row to the
 * next.
 */
public class RowDataAdapter extends TypeAdapter {

    /**
     * Fills a new NVKAlbum from the names of an object the caller opened and will close. It
     * returns with the reader on that object's END_OBJECT, which is what lets the caller's
     * endObject succeed.
     */
    @NonNull
    private NVKAlbum readAlbum(JsonReader reader) throws IOException {
        NVKAlbum album = new NVKAlbum();
        while (hasNextName(reader)) {

            switch (reader.nextName()) {
                case "_id":
                    // The NULL check matters because nextString throws IllegalStateException on a
                    // JSON null. The unread null is then consumed by hasNextName at the top of the
                    // next loop turn, and the album keeps its default title, id and so on.
                    if (reader.peek() != JsonToken.NULL) {
                        album.set_id(reader.nextString());
                    }
                    break;
                case "title":
                    if (reader.peek() != JsonToken.NULL) {
                        album.setTitle(reader.nextString());
                    }
                    break;
                case "releaseDate":
                    if (reader.peek() != JsonToken.NULL) {
                        album.setReleaseDate(reader.nextString());
                    }
                    break;
                case "tracksNum":
                    if (reader.peek() != JsonToken.NULL) {
                        // nextInt throws NumberFormatException for a value such as 3.5 or one
                        // beyond int range, and that aborts the whole row rather than just this
                        // field.
                        album.setTracksNum(reader.nextInt());
                    }
                    break;
                case "premium":
                    if (reader.peek() != JsonToken.NULL) {
                        album.setPremium(reader.nextBoolean());
                    }
                    break;
                case "single":
                    if (reader.peek() != JsonToken.NULL) {
                        album.setSingle(reader.nextBoolean());
                    }
                    break;
                case "duration":
                    if (reader.peek() != JsonToken.NULL) {
                        album.setDuration(reader.nextInt());
                    }
                    break;
                case "jReleaseDate":
                    if (reader.peek() != JsonToken.NULL) {
                        album.setjReleaseDate(reader.nextString());
                    }
                    break;
                case "permanentDownloadEnabled":
                    if (reader.peek() != JsonToken.NULL) {
                        album.setPermanentDownloadEnabled(reader.nextBoolean());
                    }
                    break;
                case "_artists":
                    // Each array element is an object. This loop opens and closes it around
                    // readArtist, which only walks names. An empty array still sets an empty,
                    // non-null RealmList, while a null leaves the artists unset.
                    if (reader.peek() != JsonToken.NULL) {
                        reader.beginArray();
                        RealmList<NVKArtist> artists = new RealmList<>();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            NVKArtist artist = readArtist(reader);
                            artists.add(artist);
                            reader.endObject();
                        }
                        album.set_artists(artists);
                        reader.endArray();
                    }
                    break;
                case "_tracks":
                    // Album tracks are collected into a RealmList and set only after the closing
                    // bracket is consumed. An empty array sets an empty list.
                    if (reader.peek() != JsonToken.NULL) {
                        final RealmList<NVKTrack> _tracks = new RealmList<NVKTrack>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            final NVKTrack track = readTrack(reader);
                            _tracks.add(track);
                            reader.endObject();
                        }
                        reader.endArray();
                        album.set_tracks(_tracks);
                    }
                    break;
                // skipValue drops the whole value, including a nested object or array, so the loop
                // lands on the next name no matter how deep the unknown value was.
                default:
                    reader.skipValue();
                    break;
            }
        }
        return album;
    }

    /**
     * Reads only the id, display name and follower count; every other artist key is skipped. Used
     * for every artist list in the document and for rows whose model is "Artist".
     */
    @NonNull
    private NVKArtist readArtist(JsonReader reader) throws IOException {
        NVKArtist artist = new NVKArtist();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "_id":
                    if (reader.peek() != JsonToken.NULL) {
                        artist.set_id(reader.nextString());
                    }
                    break;

                case "displayName":
                    if (reader.peek() != JsonToken.NULL) {
                        artist.setDisplayName(reader.nextString());
                    }
                    break;

                case "followersNum":
                    if (reader.peek() != JsonToken.NULL) {
                        // followersNum goes through nextInt, so a count above Integer.MAX_VALUE
                        // throws NumberFormatException instead of wrapping.
                        artist.setFollowersNum(reader.nextInt());
                    }
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        return artist;
    }

    /**
     * Reads a genre's id and two title strings. It is used only for rows whose model is "Genre",
     * not for the genre values inside radios.
     */
    @NonNull
    private NVKGenre readGenre(JsonReader reader) throws IOException {
        NVKGenre genre = new NVKGenre();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "_id":
                    if (reader.peek() != JsonToken.NULL) {
                        genre.set_id(reader.nextString());
                    }
                    break;
                case "title":
                    if (reader.peek() != JsonToken.NULL) {
                        genre.setTitle(reader.nextString());
                    }
                    break;

                case "titleFa":
                    if (reader.peek() != JsonToken.NULL) {
                        genre.setTitleFa(reader.nextString());
                    }
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        return genre;
    }

    /**
     * Unlike the entity readers, this one opens and closes its own object, so read can pass a
     * reader that sits right before the row's opening brace.
     */
    @NonNull
    private NVKRowData readRowData(JsonReader reader) throws IOException {
        NVKRowData rowData = new NVKRowData();
        reader.beginObject();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "id":
                    if (reader.peek() != JsonToken.NULL) {
                        rowData.setId(reader.nextString());
                    }
                    break;
                case "title":
                    if (reader.peek() != JsonToken.NULL) {
                        rowData.setTitle(reader.nextString());
                    }
                    break;
                case "slug":
                    if (reader.peek() != JsonToken.NULL) {
                        rowData.setSlug(reader.nextString());
                    }
                    break;

                case "model":
                    if (reader.peek() != JsonToken.NULL) {
                        rowData.setModel(reader.nextString());
                    }
                    break;

                case "options":
                    // Options arrive as a single object. This case owns its braces and readOption
                    // only walks the names between them.
                    if (reader.peek() != JsonToken.NULL) {
                        reader.beginObject();
                        NVKRowData.Option option = readOption(reader);
                        rowData.setOption(option);
                        reader.endObject();
                    }
                    break;

                case "data":
                    if (reader.peek() != JsonToken.NULL) {
                        // Each model branch below loops until hasNext is false, which leaves the
                        // reader on the closing bracket so the endArray after the switch succeeds.
                        reader.beginArray();
                        // the element type follows the row's model, which must already have been read
                        switch (rowData.getModel()) {
                            case "Radio":
                                // Every branch builds a List<Object> holding one entity class
                                // picked by model. For example, "data":[{"_id":"a"},{"_id":"b"}]
                                // with model "Radio" gives two NVKRadio objects with ids a and b.
                                List<Object> radios = new ArrayList<>();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    NVKRadio radio = readRadio(reader);
                                    radios.add(radio);
                                    reader.endObject();
                                }
                                rowData.setData(radios);
                                break;

                            case "Album":
                                List<Object> albums = new ArrayList<>();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    NVKAlbum album = readAlbum(reader);
                                    albums.add(album);
                                    reader.endObject();
                                }
                                rowData.setData(albums);
                                break;

                            case "Playlist":
                                List<Object> playlists = new ArrayList<>();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    NVKPlaylist playlist = readPlaylist(reader);
                                    playlists.add(playlist);
                                    reader.endObject();
                                }
                                rowData.setData(playlists);
                                break;

                            case "Video":
                                List<Object> videos = new ArrayList<>();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    NVKVideo video = readVideo(reader);
                                    videos.add(video);
                                    reader.endObject();
                                }
                                rowData.setData(videos);
                                break;

                            case "Artist":
                                // Artist rows reuse readArtist, so only its three fields are kept
                                // per artist here too.
                                List<Object> artist = new ArrayList<>();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    NVKArtist temp = readArtist(reader);
                                    artist.add(temp);
                                    reader.endObject();
                                }
                                rowData.setData(artist);
                                break;

                            case "Genre":
                                List<Object> genres = new ArrayList<>();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    NVKGenre temp = readGenre(reader);
                                    genres.add(temp);
                                    reader.endObject();
                                }
                                rowData.setData(genres);
                                break;
                        }
                        reader.endArray();
                    }
                    break;

                default:
                    // Keys other than the six handled above are skipped wholesale, whatever their
                    // type.
                    reader.skipValue();
                    break;
            }
        }
        // endObject succeeds here because the loop only exits when hasNext reports the row's
        // END_OBJECT.
        reader.endObject();
        return rowData;
    }

    @NonNull
    private NVKRowData.Option readOption(JsonReader reader) throws IOException {
        NVKRowData.Option option = new NVKRowData.Option();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "query":
                    if (reader.peek() != JsonToken.NULL) {
                        option.query = reader.nextString();
                    }
                    break;

                case "showAllEnabled":
                    if (reader.peek() != JsonToken.NULL) {
                        // nextBoolean accepts only a JSON true or false literal. A quoted "true"
                        // makes it throw IllegalStateException.
                        option.showAllEnabled = reader.nextBoolean();
                    }
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        return option;
    }

    @NonNull
    private NVKPlaylist readPlaylist(JsonReader reader) throws IOException {
        NVKPlaylist playlist = new NVKPlaylist();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "_id":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.set_id(reader.nextString());
                    }
                    break;
                case "title":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setTitle(reader.nextString());
                    }
                    break;

                case "description":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setDescription(reader.nextString());
                    }
                    break;
                case "created":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setCreated(reader.nextString());
                    }
                    break;
                case "updated":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setUpdated(reader.nextString());
                    }
                    break;
                case "tracksNum":
                    if (reader.peek() != JsonToken.NULL) {
                        // Integer counts all go through nextInt, so each must be an integral JSON
                        // number or numeric string that fits in an int.
                        playlist.setTracksNum(reader.nextInt());
                    }
                    break;
                case "duration":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setDuration(reader.nextInt());
                    }
                    break;
                case "followersNum":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setFollowersNum(reader.nextInt());
                    }
                    break;
                case "commentsNum":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setCommentsNum(reader.nextInt());
                    }
                    break;
                case "userRateNum":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setUserRateNum(reader.nextInt());
                    }
                    break;
                case "averageUserRate":
                    if (reader.peek() != JsonToken.NULL) {
                        // nextString also accepts a JSON number and returns its text, so both 4.5
                        // and "4.5" become 4.5f. Float.valueOf throws NumberFormatException if the
                        // text is not numeric.
                        playlist.setAverageUserRate(Float.valueOf(reader.nextString()));
                    }
                    break;

                case "isPrivate":
                    if (reader.peek() != JsonToken.NULL) {
                        playlist.setIsPrivate(reader.nextBoolean());
                    }
                    break;
                case "_user":
                    // _user is a single object, not an array, so it is opened here and handed to
                    // readUser for its names.
                    if (reader.peek() != JsonToken.NULL) {
                        reader.beginObject();
                        NVKUser user = readUser(reader);
                        playlist.set_user(user);
                        reader.endObject();
                    }
                    break;

                case "_tracks":
                    // Tracks are read exactly as in readAlbum. Any track that carries an _album
                    // reads that album and its own tracks in turn.
                    if (reader.peek() != JsonToken.NULL) {
                        final RealmList<NVKTrack> _tracks = new RealmList<NVKTrack>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            final NVKTrack track = readTrack(reader);
                            _tracks.add(track);
                            reader.endObject();
                        }
                        reader.endArray();
                        playlist.set_tracks(_tracks);
                    }
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        return playlist;
    }

    /**
     * Reads a radio from an opened object. Tags and genres are plain string arrays, and tracks are
     * full track objects.
     */
    private NVKRadio readRadio(JsonReader reader) throws IOException {
        NVKRadio radio = new NVKRadio();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "_id":
                    if (reader.peek() != JsonToken.NULL) {
                        radio.set_id(reader.nextString());
                    }
                    break;
                case "title":
                    if (reader.peek() != JsonToken.NULL) {
                        radio.setTitle(reader.nextString());
                    }
                    break;
                case "description":
                    if (reader.peek() != JsonToken.NULL) {
                        radio.setDescription(reader.nextString());
                    }
                    break;
                case "duration":
                    if (reader.peek() != JsonToken.NULL) {
                        radio.setDuration(reader.nextInt());
                    }
                    break;
                case "tracksNum":
                    if (reader.peek() != JsonToken.NULL) {
                        radio.setTracksNum(reader.nextInt());
                    }
                    break;
                case "bold":
                    if (reader.peek() != JsonToken.NULL) {
                        radio.setBold(reader.nextBoolean());
                    }
                    break;
                case "enabled":
                    if (reader.peek() != JsonToken.NULL) {
                        radio.setEnabled(reader.nextBoolean());
                    }
                    break;
                case "featured":
                    if (reader.peek() != JsonToken.NULL) {
                        radio.setFeatured(reader.nextBoolean());
                    }
                    break;

                case "tags":
                    if (reader.peek() != JsonToken.NULL) {
                        // readStringArray opens and closes the array itself, so no beginArray is
                        // needed here.
                        radio.setTags(readStringArray(reader));
                    }
                    break;
                case "_genres":
                    if (reader.peek() != JsonToken.NULL) {
                        // Genres on a radio arrive as strings and become a String[], not NVKGenre
                        // objects, so readGenre is not involved.
                        radio.setGenres(readStringArray(reader));
                    }
                    break;

                case "_tracks":
                    if (reader.peek() != JsonToken.NULL) {
                        // A radio's tracks go into a plain ArrayList, whereas the album and
                        // playlist readers build a RealmList.
                        final List<NVKTrack> _tracks = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            final NVKTrack track = readTrack(reader);
                            _tracks.add(track);
                            reader.endObject();
                        }
                        reader.endArray();
                        radio.set_tracks(_tracks);
                    }
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        return radio;
    }

    /**
     * Unlike the object readers, this one consumes the array's own brackets. For example,
     * ["pop","live"] gives {"pop","live"}, and [] gives a zero-length array.
     */
    private String[] readStringArray(JsonReader reader) throws IOException {
        reader.beginArray();
        List<String> tags = new ArrayList<>();
        while (reader.hasNext()) {
            // nextString returns a numeric element as its text, so [1,2] gives {"1","2"}.
            tags.add(reader.nextString());
        }
        reader.endArray();
        return tags.toArray(new String[0]);
    }

    @NonNull
    private NVKTrack readTrack(JsonReader reader) throws IOException {
        NVKTrack track = new NVKTrack();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "_id":
                    if (reader.peek() != JsonToken.NULL) {
                        track.set_id(reader.nextString());
                    }
                    break;
                case "title":
                    if (reader.peek() != JsonToken.NULL) {
                        track.setTitle(reader.nextString());
                    }
                    break;
                case "duration":
                    if (reader.peek() != JsonToken.NULL) {
                        track.setDuration(reader.nextInt());
                    }
                    break;
                case "disk":
                    if (reader.peek() != JsonToken.NULL) {
                        // disk is read as text while trackNumber is parsed as an int, so a disk
                        // given as 1 arrives as "1".
                        track.setDisk(reader.nextString());
                    }
                    break;
                case "trackNumber":
                    if (reader.peek() != JsonToken.NULL) {
                        track.setTrackNumber(reader.nextInt());
                    }
                    break;
                case "_artists":
                    if (reader.peek() != JsonToken.NULL) {
                        // Artists are read exactly as in readAlbum. The list is set before the
                        // array is closed, which changes nothing since the list is already
                        // complete.
                        reader.beginArray();
                        RealmList<NVKArtist> artists = new RealmList<>();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            NVKArtist artist = readArtist(reader);
                            artists.add(artist);
                            reader.endObject();
                        }
                        track.set_artists(artists);
                        reader.endArray();
                    }
                    break;
                case "_album":
                    if (reader.peek() != JsonToken.NULL) {
                        // The album object is opened and closed here, around readAlbum. That album
                        // may contain _tracks whose elements carry their own _album, so the
                        // recursion stops only where the JSON stops nesting.
                        reader.beginObject();
                        NVKAlbum album = readAlbum(reader);
                        reader.endObject();
                        track.set_album(album);
                    }
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return track;
    }

    @NonNull
    private NVKUser readUser(JsonReader reader) throws IOException {
        NVKUser user = new NVKUser();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "_id":
                    if (reader.peek() != JsonToken.NULL) {
                        user.set_id(reader.nextString());
                    }
                    break;
                case "displayName":
                    if (reader.peek() != JsonToken.NULL) {
                        user.setDisplayName(reader.nextString());
                    }
                    break;
                case "hasAvatar":
                    if (reader.peek() != JsonToken.NULL) {
                        user.setHasAvatar(reader.nextBoolean());
                    }
                    break;
                case "isPremium":
                    if (reader.peek() != JsonToken.NULL) {
                        // The JSON key isPremium feeds setPremium. A row that uses any other
                        // spelling leaves the flag at its default.
                        user.setPremium(reader.nextBoolean());
                    }
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return user;
    }

    @NonNull
    private NVKVideo readVideo(JsonReader reader) throws IOException {
        NVKVideo video = new NVKVideo();
        while (hasNextName(reader)) {
            switch (reader.nextName()) {
                case "_id":
                    if (reader.peek() != JsonToken.NULL) {
                        video.set_id(reader.nextString());
                    }
                    break;
                case "title":
                    if (reader.peek() != JsonToken.NULL) {
                        video.setTitle(reader.nextString());
                    }
                    break;
                case "description":
                    if (reader.peek() != JsonToken.NULL) {
                        video.setDescription(reader.nextString());
                    }
                    break;
                case "duration":
                    if (reader.peek() != JsonToken.NULL) {
                        video.setDuration(reader.nextInt());
                    }
                    break;
                case "type":
                    if (reader.peek() != JsonToken.NULL) {
                        // type stays a raw string here; it is not matched against any set of
                        // values while parsing.
                        video.setType(reader.nextString());
                    }
                    break;
                case "releaseDate":
                    if (reader.peek() != JsonToken.NULL) {
                        video.setReleaseDate(reader.nextString());
                    }
                    break;
                case "jReleaseDate":
                    if (reader.peek() != JsonToken.NULL) {
                        video.setjReleaseDate(reader.nextString());
                    }
                    break;
                case "_artists":
                    if (reader.peek() != JsonToken.NULL) {
                        // Artist list handling matches the album and track readers. An empty array
                        // gives an empty RealmList and a null leaves the artists unset.
                        RealmList<NVKArtist> artists = new RealmList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            NVKArtist artist = readArtist(reader);
                            artists.add(artist);
                            reader.endObject();
                        }
                        video.set_artists(artists);
                        reader.endArray();
                    }
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return video;
    }

    /**
     * Consumes a null value left behind by the previous key, then reports whether the current
     * object has another name.
     */
    private boolean hasNextName(JsonReader reader) throws IOException {
        // Right after beginObject, or after a name's value is consumed, peek returns NAME or
        // END_OBJECT. So this branch fires only when a field case saw NULL and left it unread.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
        }
        // A false result means the reader sits on END_OBJECT, which ends every reader's loop and
        // lets the caller's endObject pass.
        return reader.hasNext();
    }

    @Override
    public void write(JsonWriter writer, Object value) {
    }

    @Override
    public NVKRowData read(JsonReader reader) throws IOException {
        // The reader must sit just before the row's opening brace, because readRowData calls
        // beginObject itself. Each call returns a new NVKRowData.
        return readRowData(reader);
    }
}
